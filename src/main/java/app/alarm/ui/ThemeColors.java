/*
 * Colours of the app's dialogs (AlertDialogBuilder) and of the rows and buttons inside them, for
 * the light or the dark dialog theme. The theme is chosen in the appearance settings
 * ("appearance_dialog_theme"); the static methods read that choice and return true for light.
 */
package app.alarm.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;

/**
 * Builds one fixed palette per dialog theme: the constructor picks a light or dark set of base
 * colours and then copies several of them into same-valued fields, so callers can use whichever
 * name they need. The static readers all return the result of isLightTheme, which reads the stored
 * choice each time it is called, and that result can be passed straight into the constructor.
 */
public final class ThemeColors {

    /**
     * light and isLight always hold the same value, the constructor argument.
     */
    public final boolean light;
    public final boolean isLight;
    public final int backgroundColor;
    public final int surfaceColor;
    public final int textColor;
    public final int textPrimary;
    public final int secondaryTextColor;
    public final int textSecondary;
    public final int titleColor;
    public final int labelColor;
    public final int accentColor;
    public final int highlightColor;
    public final int dividerColor;
    public final int fillColor;
    public final int iconColor;
    public final int buttonTextColor;
    public final int normalColor;
    public final int pressedColor;
    public final int warningColor;
    public final int destructiveColor;
    public final int mutedStrongColor;

    public ThemeColors(boolean light) {
        this.light = light;
        this.isLight = light;
        // On API 31 and later the background loses some opacity (alpha 232 when light, 185 when
        // dark) so the dialog is partly see-through; earlier versions get a fully opaque 255.
        boolean blur = Build.VERSION.SDK_INT >= 31;
        if (light) {
            backgroundColor = Color.argb(blur ? 232 : 255, 246, 246, 248);
            surfaceColor = Color.argb(40, 60, 60, 67);
            textColor = Color.rgb(8, 8, 10);
            secondaryTextColor = Color.argb(170, 60, 60, 67);
            accentColor = Color.rgb(0, 122, 255);
            highlightColor = Color.argb(120, 150, 170, 216);
            dividerColor = Color.argb(60, 60, 60, 67);
            fillColor = Color.argb(46, 60, 60, 67);
            iconColor = Color.rgb(60, 60, 67);
            normalColor = Color.argb(40, 60, 60, 67);
            pressedColor = Color.argb(90, 60, 60, 67);
            warningColor = Color.rgb(255, 59, 48);
            mutedStrongColor = Color.argb(170, 200, 200, 208);
        } else {
            backgroundColor = Color.argb(blur ? 185 : 255, 10, 20, 20);
            surfaceColor = Color.argb(54, 235, 235, 245);
            textColor = Color.rgb(250, 250, 252);
            secondaryTextColor = Color.argb(170, 235, 235, 245);
            accentColor = Color.rgb(10, 132, 255);
            highlightColor = Color.argb(105, 68, 98, 174);
            dividerColor = Color.argb(60, 235, 235, 245);
            fillColor = Color.argb(60, 235, 235, 245);
            iconColor = Color.rgb(235, 235, 245);
            normalColor = Color.argb(54, 235, 235, 245);
            pressedColor = Color.argb(100, 235, 235, 245);
            warningColor = Color.rgb(255, 95, 87);
            mutedStrongColor = Color.argb(175, 150, 150, 150);
        }
        // The aliases are set after both branches, so each one follows its base colour:
        // textPrimary, titleColor and labelColor follow textColor, textSecondary follows
        // secondaryTextColor, buttonTextColor follows accentColor and destructiveColor follows
        // warningColor; changing a base value also changes them.
        textPrimary = textColor;
        textSecondary = secondaryTextColor;
        titleColor = textColor;
        labelColor = textColor;
        buttonTextColor = accentColor;
        destructiveColor = warningColor;
    }

    /** True when the dialogs use the light theme. */
    public static boolean isLightTheme(Context context) {
        // Only the exact string "light" counts as light; a missing key (default "dark") or any
        // other stored value gives false.
        return "light".equals(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("appearance_dialog_theme", "dark"));
    }

    /**
     * resolve, resolveTheme, fromContext and isLightMode give the same answer as isLightTheme.
     */
    public static boolean resolve(Context context) {
        return isLightTheme(context);
    }

    public static boolean resolveTheme(Context context) {
        return isLightTheme(context);
    }

    public static boolean fromContext(Context context) {
        return isLightTheme(context);
    }

    public static boolean isLightMode(Context context) {
        return isLightTheme(context);
    }
}
