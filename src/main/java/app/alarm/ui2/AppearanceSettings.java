/*
 * Holds the appearance preferences and normalizes them on construction. load reads each value from
 * SharedPreferences with a default and builds an instance. isSameAs compares all ten fields, so
 * two loads can be checked for any change. getTransparencyAlpha turns the stored transparency key
 * into an alpha byte.
 */
package app.alarm.ui2;

import android.content.SharedPreferences;
import android.text.TextUtils;

/** 外観設定値を保持し正規化する。 */
public final class AppearanceSettings {
    public String backgroundKey;
    public int backgroundIndex;
    public String transmittanceKey;
    public String textColorKey;
    public int customColor;
    public String backgroundSource;
    public String dialogTheme;
    public boolean dialogBlur;
    public boolean floatingAddButton;
    public int fontScaleStep;

    public AppearanceSettings(String backgroundKey, int backgroundIndex, String transmittanceKey,
                              String textColorKey, int customColor, String backgroundSource,
                              String dialogTheme, boolean dialogBlur, boolean floatingAddButton,
                              int fontScaleStep) {
        this.backgroundKey = backgroundKey;
        this.backgroundIndex = backgroundIndex;
        this.transmittanceKey = transmittanceKey;
        this.textColorKey = textColorKey;
        // Forces the top byte to 0xFF so the color is always opaque; for example, 0x00123456
        // becomes 0xFF123456.
        this.customColor = 0xFF000000 | customColor;
        // Any value but "photo", including null, becomes "wallpaper", so isPhotoBackground sees
        // only two states.
        this.backgroundSource = "photo".equals(backgroundSource) ? "photo" : "wallpaper";
        // Likewise, only "light" survives; every other value becomes "dark".
        this.dialogTheme = "light".equals(dialogTheme) ? "light" : "dark";
        this.dialogBlur = dialogBlur;
        this.floatingAddButton = floatingAddButton;
        // Out-of-range steps fall back to the middle value 6; valid steps are 0..12.
        this.fontScaleStep = fontScaleStep < 0 || fontScaleStep > 12 ? 6 : fontScaleStep;
    }

    /**
     * Pins index into 0..maxValue; for example, clamp(7, 5) is 5 and clamp(-1, 5) is 0.
     */
    public static int clamp(int index, int maxValue) {
        return Math.max(0, Math.min(maxValue, index));
    }

    public static AppearanceSettings load(SharedPreferences preferences) {
        String backgroundKey = preferences.getString("keybackground", "0");
        int backgroundIndex = preferences.getInt("keycustombackground", 0xFF000000);
        String transmittanceKey = preferences.getString("keytransmittance", "3");
        String textColorKey = preferences.getString("keysettingstextcolor", "0");
        int customColor = SettingsUtils.getCustomTextColor(preferences);
        String backgroundSource = preferences.getString("appearance_background_source", "wallpaper");
        String dialogTheme = preferences.getString("appearance_dialog_theme", "dark");
        boolean dialogBlur = preferences.getBoolean("appearance_dialog_background_blur", false);
        boolean floatingAddButton = preferences.getBoolean("appearance_floating_add_button", false);
        int fontScaleStep = 6;
        // SharedPreferences.getInt throws ClassCastException when the key holds another type. That
        // case, like an out-of-range value, falls back to 6.
        try {
            fontScaleStep = preferences.getInt("appearance_font_scale_step", 6);
            if (fontScaleStep < 0 || fontScaleStep > 12) {
                fontScaleStep = 6;
            }
        } catch (ClassCastException ignored) {
            fontScaleStep = 6;
        }
        return new AppearanceSettings(backgroundKey, backgroundIndex, transmittanceKey, textColorKey,
                customColor, backgroundSource, dialogTheme, dialogBlur, floatingAddButton, fontScaleStep);
    }

    public boolean isPhotoBackground() {
        return "photo".equals(backgroundSource);
    }

    /**
     * The index is clamped to 0..5 and each step removes 51 of 255. "2" gives 153, "8" clamps to 5
     * and gives 0, and an unparsable key uses 3 and gives 102.
     */
    public int getTransparencyAlpha() {
        int transparencyIndex;
        try {
            transparencyIndex = Integer.parseInt(transmittanceKey);
        } catch (NumberFormatException ignored) {
            transparencyIndex = 3;
        }
        transparencyIndex = clamp(transparencyIndex, 5);
        return 255 - (transparencyIndex * 51);
    }

    /**
     * A null argument yields false. TextUtils.equals treats two null strings as equal.
     */
    public boolean isSameAs(AppearanceSettings settings) {
        return settings != null
                && fontScaleStep == settings.fontScaleStep
                && TextUtils.equals(backgroundKey, settings.backgroundKey)
                && backgroundIndex == settings.backgroundIndex
                && TextUtils.equals(transmittanceKey, settings.transmittanceKey)
                && TextUtils.equals(textColorKey, settings.textColorKey)
                && customColor == settings.customColor
                && TextUtils.equals(backgroundSource, settings.backgroundSource)
                && TextUtils.equals(dialogTheme, settings.dialogTheme)
                && dialogBlur == settings.dialogBlur
                && floatingAddButton == settings.floatingAddButton;
    }
}
