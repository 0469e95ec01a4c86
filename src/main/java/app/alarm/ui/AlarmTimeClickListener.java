/*
 * Handles the button that leaves typed time entry for the picker: it parses the text field, closes
 * the dialog, opens a time picker on the parsed time or on a fallback time, and records the input
 * mode. Mode 0 drives a SetAlarm screen and any other mode a SetMultiAlarms screen, so the
 * activity passed in must match the mode or the cast throws.
 */
package app.alarm.ui;

import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.EditText;

import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SetMultiAlarms;

public final class AlarmTimeClickListener implements View.OnClickListener {
    public final TimeInputView parser;
    public final int mode;
    public final EditText input;
    public final AlertDialogBuilder saver;
    public final int hour;
    public final int minute;
    public final PreferenceActivity activity;

    public AlarmTimeClickListener(int hour, int minute, int mode, PreferenceActivity preferenceActivity, EditText editText, AlertDialogBuilder dialog, TimeInputView timeInputView) {
        this.mode = mode;
        this.parser = timeInputView;
        this.input = editText;
        this.saver = dialog;
        this.hour = hour;
        this.minute = minute;
        this.activity = preferenceActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // A null result means the text could not be used, and the hour and minute given to
                // the constructor then seed the picker instead.
                int[] parsed = this.parser.parseTime(this.input.getText().toString());
                this.saver.dismiss();
                SetAlarm me1 = (SetAlarm) this.activity;
                if (parsed != null) {
                    me1.showTimePickerDialog(parsed[0], parsed[1]);
                } else {
                    me1.showTimePickerDialog(this.hour, this.minute);
                }
                // Called with both flags false once the picker is showing; the other branch does
                // the same through saveTimeInputPreference.
                me1.saveTimeInputMode(false, false);
                return;
            default:
                int[] parsed2 = this.parser.parseTime(this.input.getText().toString());
                this.saver.dismiss();
                SetMultiAlarms me2 = (SetMultiAlarms) this.activity;
                if (parsed2 != null) {
                    me2.showTimeDialog(parsed2[0], parsed2[1]);
                } else {
                    me2.showTimeDialog(this.hour, this.minute);
                }
                me2.saveTimeInputPreference(false, false);
                return;
        }
    }
}
