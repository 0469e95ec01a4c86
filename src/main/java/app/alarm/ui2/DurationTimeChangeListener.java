/*
 * Time picker listener that, on every change, rewrites a duration label on a SettingAlarm screen
 * and enables the dialog's primary button only when the duration is not all zero. The mode sets
 * how the three numbers are gathered. Mode 0 passes the event's hour and minute plus the stored
 * picker's minute to the screen's formatter. Any other mode passes the stored picker's hour and
 * minute plus the event's minute to a string resource.
 */
package app.alarm.ui2;

import android.widget.TextView;
import android.widget.TimePicker;

import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SettingAlarm;

public final class DurationTimeChangeListener implements TimePicker.OnTimeChangedListener {
    public final int mode;
    public final TextView durationText;
    public final TimePicker picker;
    public final DialogBuilder dialog;
    public final SettingAlarm alarm;

    public DurationTimeChangeListener(SettingAlarm alarm, TextView view, TimePicker picker, DialogBuilder dialog, int mode) {
        this.mode = mode;
        durationText = view;
        this.picker = picker;
        this.dialog = dialog;
        this.alarm = alarm;
    }

    @Override
    public final void onTimeChanged(TimePicker view, int hour, int minute) {
        int mode = this.mode;
        DialogBuilder dialog = this.dialog;
        TimePicker picker = this.picker;
        SettingAlarm alarm = this.alarm;
        TextView durationText = this.durationText;
        boolean enabled = true;
        // The confirm action is only enabled for a non-zero duration
        switch (mode) {
            case 0: {
                int pickerMinute = picker.getCurrentMinute();
                int alarmSoundId = SettingAlarm.alarmSoundId;
                durationText.setText(alarm.formatCustomDuration(hour, minute, pickerMinute));
                // Example: hour 0, minute 0 and picker minute 0 disable the button; any one of
                // them being non-zero enables it.
                dialog.setPrimaryEnabled(hour == 0 && minute == 0 && picker.getCurrentMinute().intValue() == 0 ? false : enabled);
                return;
            }
            default: {
                Integer currentHour = picker.getCurrentHour();
                currentHour.intValue();
                Integer currentMinute = picker.getCurrentMinute();
                currentMinute.intValue();
                int alarmSoundId = SettingAlarm.alarmSoundId;
                // Format arguments in order: the stored picker's hour, its minute, then the minute
                // delivered by this event.
                durationText.setText(alarm.getString(R.string.custom_alarm_duration, currentHour, currentMinute, Integer.valueOf(minute)));
                // Same all-zero test as mode 0, but on the stored picker's hour and minute and
                // this event's minute.
                dialog.setPrimaryEnabled(picker.getCurrentHour().intValue() == 0 && picker.getCurrentMinute().intValue() == 0 && minute == 0 ? false : enabled);
                return;
            }
        }
    }
}
