/*
 * Handles the switch from typed time entry to the time picker dialog: it parses the text field,
 * closes the entry dialog, saves the input-mode preference and opens the picker at the parsed
 * time. Mode 0 works on SetAlarm and any other mode on SetMultiAlarms, each with its own parser
 * and picker method.
 */
package app.alarm.ui2;

import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.EditText;

import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SetMultiAlarms;

public final class TimeEntryClickListener implements View.OnClickListener {
    public final int mode;
    public final PreferenceActivity activity;
    public final EditText input;
    public final int defaultHour;
    public final int defaultMinute;
    public final DialogBuilder dialog;

    /**
     * Arguments arrive as hour, minute, mode, activity, field, dialog; the hour and minute are
     * used only when the typed text does not parse.
     */
    public TimeEntryClickListener(int n, int n2, int n3, PreferenceActivity preferenceActivity, EditText editText, DialogBuilder dialogBuilder) {
        this.mode = n3;
        this.activity = preferenceActivity;
        this.input = editText;
        this.defaultHour = n;
        this.defaultMinute = n2;
        this.dialog = dialogBuilder;
    }

    @Override
    public final void onClick(View view) {
        int n;
        int n2;
        int mode = this.mode;
        DialogBuilder dialogBuilder = this.dialog;
        int n3 = this.defaultMinute;
        int n4 = this.defaultHour;
        EditText editText = this.input;
        PreferenceActivity preferenceActivity = this.activity;
        switch (mode) {
            default: {
                SetMultiAlarms setMultiAlarms = (SetMultiAlarms)preferenceActivity;
                int l = SetMultiAlarms.alertSoundMode;
                int[] time = SetMultiAlarms.parseHourMinute(editText.getText().toString());
                int n5 = time != null ? time[0] : n4;
                int n6 = time != null ? time[1] : n3;
                dialogBuilder.dismiss();
                setMultiAlarms.saveTimeInputPreference(true, false);
                setMultiAlarms.showMaterialTimeDialog(n5, n6);
                return;
            }
            case 0: 
        }
        SetAlarm setAlarm = (SetAlarm)preferenceActivity;
        int l = SetAlarm.alarmSoundId;
        int[] time = SetAlarm.parseTimeString(editText.getText().toString());
        // If the parser returns null for the text, the stored defaults are used, so defaults of 7
        // and 30 open the picker at 7:30.
        n2 = time != null ? time[0] : n4;
        n = time != null ? time[1] : n3;
        dialogBuilder.dismiss();
        setAlarm.saveTimeInputMode(true, false);
        setAlarm.showMaterialTimePickerDialog(n2, n);
    }
}
