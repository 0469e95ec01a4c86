package app.alarm.ui2;

import android.graphics.Color;

import jp.cytanex.SmartAlarm.AppearanceSettingsActivity;

/**
 * Buttons of the color picker dialog. Kind 0 (OK) takes the picked color as the custom color of
 * its target, the window background (target 0, choice "5") or the text (target 1, choice "9"),
 * and refreshes the preview; kind 1 (cancel) leaves the settings as they were.
 */
public final class ColorPickerButtonRunnable implements Runnable {
    public final ColorPickerDialog picker;
    public final int kind;

    public ColorPickerButtonRunnable(ColorPickerDialog picker, int kind) {
        this.picker = picker;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ColorPickerDialog picker = this.picker;
        picker.dismissed = true;
        if (kind != 0) {
            return;
        }
        int color = Color.HSVToColor(picker.hsv);
        AppearanceSettingsTarget target = picker.listener;
        AppearanceSettingsActivity activity = target.activity;
        AppearanceSettings settings = activity.settings;
        if (target.target == 0) {
            settings.backgroundKey = "5";
            settings.backgroundIndex = color;
        } else {
            settings.textColorKey = "9";
            settings.customColor = color;
        }
        activity.refreshPreview();
    }
}
