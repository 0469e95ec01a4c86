/*
 * Holds an immutable color palette for the custom dialogs, chosen by a light or dark flag. The
 * constructor fills every base color from one of two fixed sets and lowers the background alpha on
 * API 31 and later. It then derives the text, error and button colors from the base ones. Callers
 * pass the result of isLightTheme, which reads the dialog theme preference.
 */
package app.alarm.ui2;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;

public final class DialogTheme {
    public final boolean light;
    /**
     * Every color is a packed ARGB int; Color.rgb gives an alpha of 255.
     */
    public final int backgroundColor;
    public final int overlayColor;
    public final int fillColor;
    public final int accentTint;
    public final int neutralColor;
    public final int neutralSubtle;
    public final int accentColor;
    public final int accentMuted;
    public final int placeholderColor;
    public final int fillSubtle;
    public final int destructiveColor;
    public final int labelColor;
    public final int titleColor;
    public final int mutedColor;
    public final int mutedStrongColor;
    public final int dividerColor;
    public final int placeholderStrongColor;
    /** Main text; the same as titleColor. */
    public final int textColor;
    /** Secondary text such as subtitles and icons of plain buttons. */
    public final int secondaryTextColor;
    /** Validation messages; the same as destructiveColor. */
    public final int errorColor;
    /** Buttons drawn as tiles: fill, pressed fill, selected fill and outline. */
    public final int buttonFillColor;
    public final int buttonPressedColor;
    public final int buttonSelectedColor;
    public final int buttonStrokeColor;

    public DialogTheme(final boolean light) {
        this.light = light;
        if (light) {
            // From API 31 the light background uses alpha 232 of 255, about 91 percent opaque;
            // older versions get a fully opaque background.
            final boolean atLeast = Build.VERSION.SDK_INT >= 31;
            int alpha = 255;
            if (atLeast) {
                alpha = 232;
            }
            this.backgroundColor = Color.argb(alpha, 246, 246, 248);
            this.titleColor = Color.rgb(8, 8, 10);
            this.dividerColor = Color.rgb(0, 0, 0);
            this.fillColor = Color.argb(46, 60, 60, 67);
            this.labelColor = Color.rgb(8, 8, 10);
            this.accentColor = Color.argb(128, 0, 122, 255);
            this.accentTint = Color.argb(180, 100, 200, 250);
            this.mutedColor = Color.argb(118, 150, 150, 167);
            this.mutedStrongColor = Color.argb(170, 200, 200, 208);
            // Placeholder colors take the same values as the muted colors.
            this.placeholderColor = this.mutedColor;
            this.placeholderStrongColor = this.mutedStrongColor;
            this.overlayColor = Color.argb(210, 200, 200, 200);
            this.fillSubtle = Color.argb(40, 60, 60, 67);
            this.accentMuted = Color.argb(120, 150, 170, 216);
            this.neutralColor = Color.argb(150, 185, 185, 193);
            this.neutralSubtle = Color.argb(120, 185, 185, 193);
            this.destructiveColor = Color.rgb(255, 59, 48);
            Color.argb(115, 0, 0, 0);
        }
        else {
            final boolean atLeast2 = Build.VERSION.SDK_INT >= 31;
            // The dark background uses alpha 185, about 73 percent opaque, on API 31 and later,
            // and 255 below it.
            int alpha2 = 185;
            if (!atLeast2) {
                alpha2 = 255;
            }
            this.backgroundColor = Color.argb(alpha2, 10, 20, 20);
            this.titleColor = Color.rgb(250, 250, 252);
            this.dividerColor = Color.rgb(210, 210, 216);
            this.fillColor = Color.argb(60, 235, 235, 245);
            this.labelColor = Color.rgb(250, 250, 252);
            this.accentColor = Color.argb(200, 10, 132, 255);
            this.accentTint = Color.argb(175, 50, 145, 225);
            this.mutedColor = Color.argb(80, 120, 120, 120);
            this.mutedStrongColor = Color.argb(175, 150, 150, 150);
            this.placeholderColor = this.mutedColor;
            this.placeholderStrongColor = this.mutedStrongColor;
            this.overlayColor = Color.argb(210, 50, 50, 54);
            this.fillSubtle = Color.argb(54, 235, 235, 245);
            this.accentMuted = Color.argb(105, 68, 98, 174);
            this.neutralColor = Color.argb(135, 82, 82, 88);
            this.neutralSubtle = Color.argb(50, 152, 152, 158);
            this.destructiveColor = Color.rgb(255, 95, 87);
            Color.argb(145, 0, 0, 0);
        }
        // Derived colors are set after the branch so both palettes share one mapping. Every final
        // field must be assigned on each path, so a new color needs a value in both branches or
        // here.
        this.textColor = this.titleColor;
        // An alpha of 153 of 255 is 60 percent: a dark gray on light dialogs and a pale gray on
        // dark ones.
        this.secondaryTextColor = light ? Color.argb(153, 60, 60, 67) : Color.argb(153, 235, 235, 245);
        this.errorColor = this.destructiveColor;
        this.buttonFillColor = this.fillSubtle;
        this.buttonPressedColor = this.fillColor;
        this.buttonSelectedColor = this.accentMuted;
        this.buttonStrokeColor = this.neutralSubtle;
    }

    public static boolean isLightTheme(final Context context) {
        // Only a stored value of exactly light returns true. A missing key falls back to dark, and
        // any other string also gives false.
        return "light".equals(PreferenceManager.getDefaultSharedPreferences(context).getString("appearance_dialog_theme", "dark"));
    }
}
