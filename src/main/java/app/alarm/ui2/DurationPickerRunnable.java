/*
 * Either builds the custom alarm duration dialog in mode 0, or resets the duration to -1 in any
 * other mode. Both paths dismiss the dialog held in slot 0 of the shared dialogs array. Durations
 * are integer strings kept in SettingAlarm's static durationValue and customDurationValue, and -1
 * and -2 are handled specially. The dialog pairs two time pickers: hours and minutes in the first,
 * seconds in the minute column of the second. Each picker gets a DurationTimeChangeListener
 * holding the other picker, the heading text and the dialog, and OK hands both pickers to a
 * DeferredTask with code 5.
 */
package app.alarm.ui2;

import android.content.res.Resources;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import app.font.DeferredTask;
import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SettingAlarm;

public final class DurationPickerRunnable implements Runnable {
    /**
     * Only slot 0 is read, and it may be null.
     */
    public final DialogBuilder[] dialogs;
    public final SettingAlarm alarm;
    public final int mode;

    public DurationPickerRunnable(final SettingAlarm alarm, final DialogBuilder[] dialogs, final int mode) {
        this.dialogs = dialogs; this.alarm = alarm; this.mode = mode;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                final DialogBuilder[] dialogs = this.dialogs;
                if (dialogs[0] != null) {
                    dialogs[0].dismiss();
                }
                // Seeds the custom value. A duration of -1 starts the pickers at 0, -2 keeps the
                // previous custom value, and any other duration, such as 90, is copied as it is.
                if ("-2".equals(SettingAlarm.durationValue) || "-1".equals(SettingAlarm.durationValue)) {
                    if ("-1".equals(SettingAlarm.durationValue)) {
                        SettingAlarm.customDurationValue = "0";
                    }
                } else {
                    SettingAlarm.customDurationValue = SettingAlarm.durationValue;
                }
                final SettingAlarm settingAlarm = this.alarm;
                final DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(settingAlarm));
                final TimePicker timePicker = SettingsUtils.createTimePicker(settingAlarm, theme);
                final TimePicker timePicker2 = SettingsUtils.createTimePicker(settingAlarm, theme);
                // the second picker shows only its minute column, used for the seconds
                timePicker2.findViewById(Resources.getSystem().getIdentifier("hour", "id", "android")).setVisibility(8);
                // The 24-hour view keeps the hour column at 0 to 23 with no AM/PM field.
                timePicker.setIs24HourView(Boolean.valueOf(true));
                timePicker.setCurrentHour(SettingAlarm.parseHours(SettingAlarm.customDurationValue));
                timePicker.setCurrentMinute(SettingAlarm.parseMinutes(SettingAlarm.customDurationValue));
                timePicker2.setIs24HourView(Boolean.valueOf(true));
                // Seconds come from the remainder: 3725 gives 3725 % 3600 = 125, then 125 % 60 =
                // 5. Integer.parseInt throws NumberFormatException unless customDurationValue is a
                // base-10 integer string.
                timePicker2.setCurrentMinute(Integer.parseInt(SettingAlarm.customDurationValue) % 3600 % 60);
                final LinearLayout linearLayout = new LinearLayout(settingAlarm);
                final LinearLayout linearLayout2 = new LinearLayout(settingAlarm);
                linearLayout.addView(timePicker);
                linearLayout2.addView(timePicker2);
                // Negative padding in raw pixels, not dp, pulls the pickers 30 px toward each
                // other and trims 60 px above and below each.
                linearLayout.setPadding(0, -60, -30, -60);
                linearLayout2.setPadding(-30, -60, 0, -60);
                final LinearLayout linearLayout3 = new LinearLayout(settingAlarm);
                // Orientation 0 is HORIZONTAL and gravity 17 is CENTER, so the pickers sit side by
                // side in the middle.
                linearLayout3.setOrientation(0);
                linearLayout3.addView(linearLayout);
                linearLayout3.addView(linearLayout2);
                linearLayout3.setGravity(17);
                final LinearLayout contentLayout = ViewHelpers.newSettingAlarmLayout(settingAlarm, 1);
                contentLayout.setPadding(SettingsUtils.dpToPixels(settingAlarm, 20), SettingsUtils.dpToPixels(settingAlarm, 4), SettingsUtils.dpToPixels(settingAlarm, 20), SettingsUtils.dpToPixels(settingAlarm, 12));
                final TextView textView = new TextView(settingAlarm);
                textView.setText(settingAlarm.formatCustomDuration(SettingAlarm.parseHours(SettingAlarm.customDurationValue), SettingAlarm.parseMinutes(SettingAlarm.customDurationValue), Integer.parseInt(SettingAlarm.customDurationValue) % 3600 % 60));
                ViewHelpers.styleText(textView, theme.titleColor, 24.0f, 17);
                textView.setPadding(0, 0, 0, SettingsUtils.dpToPixels(settingAlarm, 18));
                final TextView textView2 = new TextView(settingAlarm);
                textView2.setText(settingAlarm.getString(R.string.custom_alarm_duration_message));
                ViewHelpers.styleText(textView2, theme.dividerColor, 14.0f, 3);
                textView2.setPadding(SettingsUtils.dpToPixels(settingAlarm, 8), SettingsUtils.dpToPixels(settingAlarm, 14), SettingsUtils.dpToPixels(settingAlarm, 8), 0);
                contentLayout.addView(textView);
                contentLayout.addView(linearLayout3);
                contentLayout.addView(textView2);
                final DialogBuilder dialog = new DialogBuilder(settingAlarm, theme);
                dialog.setTitle(settingAlarm.getString(R.string.custom_alarm_duration_setting));
                dialog.setBody(contentLayout);
                dialog.addButton(settingAlarm.getString(R.string.setting_cancel_button), null);
                dialog.setPrimaryButton(settingAlarm.getString(R.string.setting_ok_button), new DeferredTask(settingAlarm, timePicker, timePicker2, 5));
                dialog.maxWidthDp = 420;
                dialog.horizontalMarginDp = 38;

                // OK starts enabled only for a nonzero duration, so a custom value of 0 opens the
                // dialog with OK disabled.
                final boolean b = SettingAlarm.parseHours(SettingAlarm.customDurationValue) != 0 || SettingAlarm.parseMinutes(SettingAlarm.customDurationValue) != 0 || Integer.parseInt(SettingAlarm.customDurationValue) % 3600 % 60 != 0;
                dialog.setPrimaryEnabled(b);
                // The listeners are attached after the pickers are filled, so setting the start
                // values does not trigger them.
                timePicker.setOnTimeChangedListener(new DurationTimeChangeListener(settingAlarm, textView, timePicker2, dialog, 0));
                timePicker2.setOnTimeChangedListener(new DurationTimeChangeListener(settingAlarm, textView, timePicker, dialog, 1));
                dialog.show();
                break;
            default:
                // Other modes set the duration to -1 before dismissing the dialog in slot 0, if
                // there is one.
                SettingAlarm.setDuration(this.alarm, "-1");
                if (this.dialogs[0] != null) {
                    this.dialogs[0].dismiss();
                    break;
                }
                break;
        }
    }
}
