/*
 * Applies the settings-screen theme, which follows the text color chosen in the appearance
 * settings: dark text means the light preference theme, light text the dark one. The work is
 * shared with app.alarm.ui2.ThemeColors; this class adds the palette the appearance preview draws
 * with and the color tests its callers name.
 */
package app.alarm.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.alarm.ui2.ThemeColors;

public final class ThemeApplier {
    /** Footer and panel fill. */
    public final int backgroundColor;
    /** Fill of buttons and tabs. */
    public final int buttonColor;
    /** Divider lines; the text color itself (callers change its alpha). */
    public final int dividerColor;

    /** Colors against the given text color. */
    private final ThemeColors colors;

    public ThemeApplier(int textColor) {
        this.colors = new ThemeColors(textColor);
        boolean darkText = ThemeColors.isDarkColor(textColor);
        this.backgroundColor = darkText ? Color.argb(34, 0, 0, 0) : Color.argb(34, 255, 255, 255);
        this.buttonColor = darkText ? Color.argb(48, 0, 0, 0) : Color.argb(48, 255, 255, 255);
        this.dividerColor = textColor;
    }

    /** Palette for the settings text color of context. */
    public ThemeApplier(Context context) {
        this(ui.UiHelper.getSettingsTextColor(
                android.preference.PreferenceManager.getDefaultSharedPreferences(context)));
    }

    /** Sets the preference theme matching the settings text color; call before super.onCreate. */
    public static void apply(Activity activity) {
        ThemeColors.applyTheme(activity);
    }

    /** Colors the surface bars (views tagged "app_surface_bar") and list dividers under root. */
    public void apply(View root) {
        if (root == null) {
            return;
        }
        colors.applySurfaceBackground(root);
        applyDividers(root);
    }

    private void applyDividers(View view) {
        if (view instanceof ListView) {
            colors.applyDividers((ListView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyDividers(group.getChildAt(i));
            }
        }
    }

    /** True for a dark color (weighted luminance below 160 of 255). */
    public static boolean isDarkColor(int color) {
        return ThemeColors.isDarkColor(color);
    }

    /** True for a light color (weighted luminance 160 or more). */
    public static boolean isLightColor(int color) {
        return !ThemeColors.isDarkColor(color);
    }

    /** Same as isLightColor. */
    public static boolean isBrightColor(int color) {
        return isLightColor(color);
    }
}
