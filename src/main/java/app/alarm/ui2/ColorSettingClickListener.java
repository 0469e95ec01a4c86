/*
 * Handles a click on one option in a color choice dialog on the appearance settings screen. Kind 0
 * writes backgroundKey and any other kind writes textColorKey. Each click first dismisses the
 * dialog. The option then either opens a color picker seeded with the current color's red, green
 * and blue parts, or is parsed as an index, clamped and stored as a string key before the preview
 * is redrawn.
 */
package app.alarm.ui2;

import android.graphics.Color;
import android.view.View;

import jp.cytanex.SmartAlarm.AppearanceSettingsActivity;
import jp.cytanex.SmartAlarm.R;

public final class ColorSettingClickListener implements View.OnClickListener {

    public final AppearanceSettingsActivity activity;
    public final int kind;

    public ColorSettingClickListener(AppearanceSettingsActivity appearanceSettingsActivity, DialogBuilder dialogBuilder, String value, int i) {
        this.kind = i;
        this.dialog = dialogBuilder;
        this.value = value;
        this.activity = appearanceSettingsActivity;
    }

    public final DialogBuilder dialog;
    public final String value;

    @Override
    public final void onClick(View view) {
        int index = 0;
        int kind = this.kind;
        String value = this.value;
        DialogBuilder dialogBuilder = this.dialog;
        AppearanceSettingsActivity appearanceSettingsActivity = this.activity;
        // Only kind 0 has its own branch; every other kind value falls to the default branch.
        switch (kind) {
            case 0: {
                dialogBuilder.dismiss();
                // "5" opens the custom color picker
                boolean isCustom = "5".equals(value);
                AppearanceSettings appearanceSettings = appearanceSettingsActivity.settings;
                if (isCustom) {
                    // backgroundIndex is read as a packed color here and split into red, green and
                    // blue to seed the picker.
                    int color = appearanceSettings.backgroundIndex;
                    new ColorPickerDialog(appearanceSettingsActivity, appearanceSettingsActivity.palette, appearanceSettingsActivity.getString(R.string.custom_color_setting), new int[]{Color.red(color), Color.green(color), Color.blue(color)}, new AppearanceSettingsTarget(appearanceSettingsActivity, 0)).dialog.show();
                } else {
                    // A non-numeric value leaves index at 0, so 0 is what reaches clamp in that
                    // case.
                    try {
                        index = Integer.parseInt(value);
                    } catch (NumberFormatException ignored) {
                    }
                    // The parsed index goes through AppearanceSettings.clamp with bound 8 and is
                    // kept as its decimal string, e.g. "3" is stored as String.valueOf(clamp(3,
                    // 8)); the preview is redrawn afterwards so the change shows at once.
                    appearanceSettings.backgroundKey = String.valueOf(AppearanceSettings.clamp(index, 8));
                    appearanceSettingsActivity.refreshPreview();
                }
                break;
            }
            default: {
                dialogBuilder.dismiss();
                // "9" opens the custom color picker
                boolean isCustom = "9".equals(value);
                AppearanceSettings appearanceSettings = appearanceSettingsActivity.settings;
                if (isCustom) {
                    // customColor seeds the picker the same way the background branch uses
                    // backgroundIndex, and the picker target is built with 1 instead of 0.
                    int color = appearanceSettings.customColor;
                    new ColorPickerDialog(appearanceSettingsActivity, appearanceSettingsActivity.palette, appearanceSettingsActivity.getString(R.string.custom_color_setting), new int[]{Color.red(color), Color.green(color), Color.blue(color)}, new AppearanceSettingsTarget(appearanceSettingsActivity, 1)).dialog.show();
                } else {
                    try {
                        index = Integer.parseInt(value);
                    } catch (NumberFormatException ignored) {
                    }
                    // Same parse and clamp as kind 0, but with bound 9, and the result goes to
                    // textColorKey.
                    appearanceSettings.textColorKey = String.valueOf(AppearanceSettings.clamp(index, 9));
                    appearanceSettingsActivity.refreshPreview();
                }
                break;
            }
        }
    }
}
