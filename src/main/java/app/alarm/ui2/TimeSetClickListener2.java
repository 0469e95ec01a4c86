/*
 * Each kind does the same on click: it reads the current hour and minute from a new Calendar and
 * passes them to the picker. Kind only chooses which activity's static field is read first.
 */
package app.alarm.ui2;

import android.view.View;

import java.util.Calendar;

import app.listener.TimePickerLayout;
import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SetMultiAlarms;
import jp.cytanex.SmartAlarm.SmartAlarmActivity;

/**
 * Sets the time picker to the current time.
 */
public final class TimeSetClickListener2 implements View.OnClickListener {
    public final int kind;
    public final TimePickerLayout picker;

    public TimeSetClickListener2(TimePickerLayout timePickerLayout, int i) {
        this.kind = i;
        this.picker = timePickerLayout;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Calendar calendar = Calendar.getInstance();
                int i = SetAlarm.alarmSoundId;
                // Fields 11 and 12 are HOUR_OF_DAY and MINUTE, so at 7:05 in the evening the
                // picker gets 19 and 5.
                this.picker.setTime(calendar.get(11), calendar.get(12));
                return;
            case 1:
                Calendar calendar2 = Calendar.getInstance();
                int i2 = SetMultiAlarms.alertSoundMode;
                this.picker.setTime(calendar2.get(11), calendar2.get(12));
                return;
            default:
                Calendar calendar3 = Calendar.getInstance();
                int i3 = SmartAlarmActivity.activeGroupFilter;
                this.picker.setTime(calendar3.get(11), calendar3.get(12));
                return;
        }
    }
}
