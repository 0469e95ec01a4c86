/*
 * Click handler for a time-picker dialog that reads the chosen hour and minute, dismisses the
 * editor dialog, saves a time-input preference and opens another time dialog on SetMultiAlarms.
 * Mode 0 saves with a false second flag and opens showTimeDialog. Any other mode saves with true
 * and opens showDirectTimeDialog with the same hour and minute.
 */
package app.alarm.ui2;

import android.view.View;

import app.listener.TimePickerLayout;
import jp.cytanex.SmartAlarm.SetMultiAlarms;

public final class TimeSetClickListener implements View.OnClickListener {
    public final SetMultiAlarms alarms;
    public final TimePickerLayout picker;
    public final DialogBuilder editor;
    public final int mode;

    public TimeSetClickListener(SetMultiAlarms alarms, TimePickerLayout picker, DialogBuilder editor, int mode) {
        this.mode = mode;
        this.alarms = alarms;
        this.picker = picker;
        this.editor = editor;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                int hour = picker.getHour();
                int min = picker.getMinute();
                editor.dismiss();
                alarms.saveTimeInputPreference(false, false);
                alarms.showTimeDialog(hour, min);
                return;
            }
            default: {
                int hour = picker.getHour();
                int min = picker.getMinute();
                editor.dismiss();
                alarms.saveTimeInputPreference(false, true);
                alarms.showDirectTimeDialog(hour, min);
            }
        }
    }
}
