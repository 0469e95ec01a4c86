/*
 * Runnable that reads the hour and minute now set on a TimePicker. It passes them, with the
 * captured alarm name and icon view, to SmartAlarmActivity.setAlarm, so the alarm is saved from
 * whatever the picker shows when the task runs.
 */
package jp.cytanex.SmartAlarm;

import android.widget.ImageView;
import android.widget.TimePicker;

final class SmartAlarmActivity$6 implements Runnable {
    public final String val$alarmName;
    public final ImageView val$iconView;
    public final TimePicker val$timePicker;
    public final SmartAlarmActivity this$0;

    public SmartAlarmActivity$6(final SmartAlarmActivity this$0, final TimePicker val$timePicker, final String val$alarmName, final ImageView val$iconView) {
        this.val$timePicker = val$timePicker;
        this.val$alarmName = val$alarmName;
        this.val$iconView = val$iconView;
        this.this$0 = this$0;
    }

    @Override
    public final void run() {
        // Clearing focus first lets the picker finish any text edit still in progress before its
        // values are read.
        this.val$timePicker.clearFocus();
        // getCurrentHour gives 0–23 whether the picker displays 12-hour or 24-hour time.
        final Integer value = this.val$timePicker.getCurrentHour();
        final Integer value2 = this.val$timePicker.getCurrentMinute();
        this.this$0.setAlarm(this.val$alarmName, value, value2, this.val$iconView);
    }
}
