/*
 * Runs one of two dialog actions for SetAlarm's custom alarm duration, chosen by mode. A nonzero
 * mode applies '-1' through SetAlarm.applyMethodValue and dismisses the dialog held in dialogs[0].
 * Mode 0 dismisses that dialog, seeds SetAlarm.customDuration from SetAlarm.duration, and shows a
 * dialog with two 24-hour time pickers and a summary line. Picker edits go to
 * AlarmTimeChangeListener2, and OK goes to a DeferredTask holding both pickers.
 */
package app.alarm.ui2;
import ui.UiHelper;

import android.content.res.Resources;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import app.font.DeferredTask;
import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SetAlarm;

// 알람 길이 사용자 설정시 이용
public final class CustomDurationRunnable implements Runnable {

    public final int            mode;
    /**
     * A one-element holder, so a dialog shown elsewhere can be dismissed here; a null slot is
     * skipped.
     */
    public final DialogBuilder[] dialogs;
    public final SetAlarm activity;

    public CustomDurationRunnable(SetAlarm activity, DialogBuilder[] dialogs, int mode) {
        this.mode    = mode;
        this.dialogs        = dialogs;
        this.activity        = activity;
    }

    @Override
    public final void run() {
        boolean durationPicker = false;
        if (this.mode != 0) {
            SetAlarm.applyMethodValue(this.activity, "-1");
            DialogBuilder dialog = dialogs[0];
            if (dialog != null) {
                dialog.dismiss();
            }
        } else {
            DialogBuilder dialog = dialogs[0];
            if (dialog != null) {
                dialog.dismiss();
            }
            // '-2' keeps the previous customDuration, '-1' resets it to '0', and any other
            // duration becomes the starting value. customDuration must parse as an integer below,
            // or Integer.parseInt throws.
            if (!"-2".equals(SetAlarm.duration) && !"-1".equals(SetAlarm.duration)) {
                SetAlarm.customDuration = SetAlarm.duration;
            } else if ("-1".equals(SetAlarm.duration)) {
                SetAlarm.customDuration = "0";
            }
            SetAlarm activity = this.activity;
            DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(activity));
            TimePicker timePicker1 = UiHelper.createTimePicker(activity, theme);
            TimePicker timePicker2 = UiHelper.createTimePicker(activity, theme);
            // The second picker's hour field is looked up by its framework id and hidden (8 is
            // View.GONE), leaving only its minute field.
            timePicker2.findViewById(Resources.getSystem().getIdentifier("hour", "id", "android")).setVisibility(8);
            timePicker1.setIs24HourView(true);
            timePicker1.setCurrentHour(SetAlarm.parseHours(SetAlarm.customDuration));
            timePicker1.setCurrentMinute(SetAlarm.parseMinutes(SetAlarm.customDuration));
            timePicker2.setIs24HourView(true);
            // For example, a customDuration of '3725' gives 3725 % 3600 = 125, then 125 % 60 = 5.
            timePicker2.setCurrentMinute(Integer.parseInt(SetAlarm.customDuration) % 3600 % 60);
            LinearLayout linearLayout1 = new LinearLayout(activity);
            LinearLayout linearLayout2 = new LinearLayout(activity);
            linearLayout1.addView(timePicker1);
            linearLayout2.addView(timePicker2);
            // Negative padding trims the pickers' built-in margins and pulls the two together.
            linearLayout1.setPadding(0, -60, -30, -60);
            linearLayout2.setPadding(-30, -60, 0, -60);
            LinearLayout layout = new LinearLayout(activity);
            // Horizontal row, centered (17 is Gravity.CENTER).
            layout.setOrientation(0);
            layout.addView(linearLayout1);
            layout.addView(linearLayout2);
            layout.setGravity(17);
            LinearLayout contentLayout = ViewHelpers.newAlarmLayout(activity, 1);
            int padding = UiHelper.dpToPixels(activity, 20);
            int topPadding = UiHelper.dpToPixels(activity, 4);
            int bottomPadding = UiHelper.dpToPixels(activity, 12);
            contentLayout.setPadding(padding, topPadding, padding, bottomPadding);
            TextView durationText = new TextView(activity);
            durationText.setText(activity.getCustomAlarmDuration(SetAlarm.parseHours(SetAlarm.customDuration), SetAlarm.parseMinutes(SetAlarm.customDuration), Integer.parseInt(SetAlarm.customDuration) % 3600 % 60));
            ViewHelpers.styleText(durationText, theme.titleColor, 24.0F, 17);
            durationText.setPadding(0, 0, 0, UiHelper.dpToPixels(activity, 18));
            TextView descriptionText = new TextView(activity);
            descriptionText.setText(activity.getString(R.string.custom_alarm_duration_message));
            ViewHelpers.styleText(descriptionText, theme.dividerColor, 14.0F, 3);
            descriptionText.setPadding(UiHelper.dpToPixels(activity, 8), UiHelper.dpToPixels(activity, 14), UiHelper.dpToPixels(activity, 8), 0);
            contentLayout.addView(durationText);
            contentLayout.addView(layout);
            contentLayout.addView(descriptionText);
            final DialogBuilder timePickerDialog = new DialogBuilder(activity, theme);
            timePickerDialog.setTitle(activity.getString(R.string.custom_alarm_duration_setting));
            timePickerDialog.setBody(contentLayout);
            // Cancel has no listener; OK runs the DeferredTask with both pickers.
            timePickerDialog.addButton(activity.getString(R.string.setting_cancel_button), null);
            timePickerDialog.setPrimaryButton(activity.getString(R.string.setting_ok_button), new DeferredTask(activity, timePicker1, timePicker2, 3));
            timePickerDialog.maxWidthDp = 420;
            timePickerDialog.horizontalMarginDp = 38;
            // OK starts enabled only when at least one of the three parts is nonzero, so an
            // all-zero duration cannot be confirmed as first shown.
            if (SetAlarm.parseHours(SetAlarm.customDuration) != 0 || SetAlarm.parseMinutes(SetAlarm.customDuration) != 0 || Integer.parseInt(SetAlarm.customDuration) % 3600 % 60 != 0) {
                durationPicker = true;
            }
            timePickerDialog.setPrimaryEnabled(durationPicker);
            // Each listener receives the opposite picker, the summary view and the dialog; the
            // trailing 0 or 1 tells the two listeners apart.
            timePicker1.setOnTimeChangedListener(new AlarmTimeChangeListener2(activity, timePicker2, durationText, timePickerDialog, 0));
            timePicker2.setOnTimeChangedListener(new AlarmTimeChangeListener2(activity, timePicker1, durationText, timePickerDialog, 1));
            timePickerDialog.show();
        }
    }
}
