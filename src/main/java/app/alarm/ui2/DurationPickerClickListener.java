/*
 * Opens a duration picker when a view is clicked, after closing any dialog held in
 * dialogHolders[0]. Mode 0 hands the work to SetAlarm.showTimeDialog. Mode 1 and every other mode
 * build the same dialog themselves, for SetMultiAlarms and SettingAlarm respectively, and differ
 * only in the activity helpers they call and the mode numbers they pass on. The starting value is
 * the time string in labels[0]. Confirming passes the picker, alarmNames, labels and onConfirmed
 * to TimePickerDoneRunnable.
 */
package app.alarm.ui2;
import ui.UiHelper;

import android.preference.PreferenceActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SetMultiAlarms;
import jp.cytanex.SmartAlarm.SettingAlarm;
import app.layout.LayoutHelper;

public final class DurationPickerClickListener implements View.OnClickListener {
    /**
     * Chooses the activity type: 0 for SetAlarm, 1 for SetMultiAlarms, anything else for
     * SettingAlarm. activity must be of that type, or the cast in onClick throws.
     */
    public final int mode;
    /**
     * The holder array is read at click time, so a dialog stored in element 0 after this listener
     * was built is still dismissed. A null element is skipped.
     */
    public final DialogBuilder[] dialogHolders;
    public final DialogTheme themeStyle;
    public final String[] alarmNames;
    public final String[] labels;
    /**
     * In mode 0 this must be a FirstRunnableRunner, because it is cast before being passed on.
     */
    public final Runnable onConfirmed;
    public final PreferenceActivity activity;

    public DurationPickerClickListener(PreferenceActivity activity, DialogBuilder[] dialogHolders,
                                       DialogTheme themeStyle, String[] alarmNames, String[] labels,
                                       Runnable onConfirmed, int mode) {
        this.mode = mode;
        this.dialogHolders = dialogHolders;
        this.themeStyle = themeStyle;
        this.alarmNames = alarmNames;
        this.labels = labels;
        this.onConfirmed = onConfirmed;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                if (dialogHolders[0] != null) dialogHolders[0].dismiss();
                SetAlarm alarm1 = (SetAlarm) activity;
                SetAlarm.showTimeDialog(alarm1, themeStyle, alarmNames, labels, (FirstRunnableRunner) onConfirmed);
                break;
            case 1:
                if (dialogHolders[0] != null) dialogHolders[0].dismiss();
                SetMultiAlarms alarms = (SetMultiAlarms) activity;
                int maxWidth1 = SetMultiAlarms.alertSoundMode;
                TimePicker timePicker1 = UiHelper.createTimePicker(alarms, themeStyle);
                timePicker1.setIs24HourView(Boolean.TRUE);
                // labels[0] supplies the starting hours and minutes, parsed by the activity's
                // static helpers. In 24-hour view setCurrentHour takes 0–23.
                String timeStr1 = labels[0];
                timePicker1.setCurrentHour(SetMultiAlarms.hoursOf(timeStr1));
                timePicker1.setCurrentMinute(SetMultiAlarms.minutesOf(timeStr1));

                final LinearLayout layout1 = alarms.buildSectionLayout();

                // A large centered label shows the duration formatted by customTimerLabel from the
                // same hours and minutes, so it matches the picker when the dialog opens.
                final TextView timerLabel = UiHelper.createMessageView(alarms, themeStyle);
                timerLabel.setText(alarms.customTimerLabel(
                        SetMultiAlarms.hoursOf(labels[0]), SetMultiAlarms.minutesOf(labels[0])));
                timerLabel.setTextSize(24f);
                timerLabel.setGravity(Gravity.CENTER);
                timerLabel.setPadding(0, 0, 0, UiHelper.dpToPixels(alarms, 14));
                // LayoutParams(-1, -2) means MATCH_PARENT width and WRAP_CONTENT height.
                layout1.addView(timerLabel, new LinearLayout.LayoutParams(-1, -2));

                final LinearLayout pickerWrapper1 = new LinearLayout(alarms);
                pickerWrapper1.setGravity(Gravity.CENTER);
                pickerWrapper1.addView(timePicker1);
                // The 60dp value is negated, so the wrapper's top and bottom padding reduce its
                // height instead of adding space around the picker.
                int pad1 = -UiHelper.dpToPixels(alarms, 60);
                pickerWrapper1.setPadding(0, pad1, 0, pad1);
                LayoutHelper.addWithLayoutParams(-1, -2, layout1, pickerWrapper1);

                final TextView hint1 = UiHelper.createMessageView(alarms, themeStyle);
                hint1.setText(alarms.getString(R.string.custom_snoozeinter_message));
                hint1.setTextSize(14f);
                hint1.setGravity(Gravity.LEFT);
                hint1.setPadding(0, UiHelper.dpToPixels(alarms, 8), 0, 0);
                layout1.addView(hint1, new LinearLayout.LayoutParams(-1, -2));

                // The listener is registered only after the initial hour and minute are set, so
                // those two setters do not trigger it.
                timePicker1.setOnTimeChangedListener(
                        new AlarmTimeChangeListener(alarms, timerLabel, 1));

                DialogBuilder durationDialog = new DialogBuilder(alarms, themeStyle);
                durationDialog.setTitle(alarms.getString(R.string.custom_alarm_duration_setting));
                durationDialog.setBody(layout1);
                durationDialog.addButton(alarms.getString(R.string.setting_cancel_button), null);
                // OK hands the picker, names, labels and onConfirmed to TimePickerDoneRunnable
                // with mode 0. The SettingAlarm branch below passes 1.
                durationDialog.setPrimaryButton(alarms.getString(R.string.setting_ok_button),
                        new TimePickerDoneRunnable(timePicker1, alarmNames, labels, onConfirmed, 0));
                // Caps the dialog width at 420dp with 38dp side margins. Both values are set
                // before show().
                durationDialog.maxWidthDp = 420;
                durationDialog.horizontalMarginDp = 38;
                durationDialog.show();
                break;
            default:
                if (dialogHolders[0] != null) dialogHolders[0].dismiss();
                SettingAlarm alarm2 = (SettingAlarm) activity;
                int maxWidth2 = SettingAlarm.alarmSoundId;
                TimePicker timePicker2 = UiHelper.createTimePicker(alarm2, themeStyle);
                timePicker2.setIs24HourView(Boolean.TRUE);
                String timeStr2 = labels[0];
                timePicker2.setCurrentHour(SettingAlarm.parseHours(timeStr2));
                timePicker2.setCurrentMinute(SettingAlarm.parseMinutes(timeStr2));

                final LinearLayout layout2 = alarm2.createBoxLayout();

                final TextView timerLabel2 = UiHelper.createMessageView(alarm2, themeStyle);
                timerLabel2.setText(alarm2.formatCustomTimer(
                        SettingAlarm.parseHours(labels[0]), SettingAlarm.parseMinutes(labels[0])));
                timerLabel2.setTextSize(24f);
                timerLabel2.setGravity(Gravity.CENTER);
                timerLabel2.setPadding(0, 0, 0, UiHelper.dpToPixels(alarm2, 14));
                layout2.addView(timerLabel2, new LinearLayout.LayoutParams(-1, -2));

                final LinearLayout pickerWrapper2 = new LinearLayout(alarm2);
                pickerWrapper2.setGravity(Gravity.CENTER);
                pickerWrapper2.addView(timePicker2);
                int pad2 = -UiHelper.dpToPixels(alarm2, 60);
                pickerWrapper2.setPadding(0, pad2, 0, pad2);
                LayoutHelper.addWithLayoutParams(-1, -2, layout2, pickerWrapper2);

                final TextView hint2 = UiHelper.createMessageView(alarm2, themeStyle);
                hint2.setText(alarm2.getString(R.string.custom_snoozeinter_message));
                hint2.setTextSize(14f);
                hint2.setGravity(Gravity.LEFT);
                hint2.setPadding(0, UiHelper.dpToPixels(alarm2, 8), 0, 0);
                layout2.addView(hint2, new LinearLayout.LayoutParams(-1, -2));

                timePicker2.setOnTimeChangedListener(
                        new AlarmTimeChangeListener(alarm2, timerLabel2, 2));

                DialogBuilder durationDialog2 = new DialogBuilder(alarm2, themeStyle);
                durationDialog2.setTitle(alarm2.getString(R.string.custom_alarm_duration_setting));
                durationDialog2.setBody(layout2);
                durationDialog2.addButton(alarm2.getString(R.string.setting_cancel_button), null);
                durationDialog2.setPrimaryButton(alarm2.getString(R.string.setting_ok_button),
                        new TimePickerDoneRunnable(timePicker2, alarmNames, labels, onConfirmed, 1));
                durationDialog2.maxWidthDp = 420;
                durationDialog2.horizontalMarginDp = 38;
                durationDialog2.show();
                break;
        }
    }
}
