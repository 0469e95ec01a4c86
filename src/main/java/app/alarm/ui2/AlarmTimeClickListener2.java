/*
 * Click handler that confirms a typed time entry. mode chooses the host: 0 means a SetAlarm,
 * anything else a SetMultiAlarms. The handler parses the text field, dismisses the dialog, and
 * opens the host's time picker with the parsed hour and minute or the stored defaults. It then
 * saves the time-input preference with both flags false.
 */
package app.alarm.ui2;

import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.EditText;

import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SetMultiAlarms;

/**
 * 時間入力の確定時に入力値から時刻を設定する。
 */
public final class AlarmTimeClickListener2 implements View.OnClickListener {
    public final int mode;
    public final EditText textField;
    public final DialogBuilder callback;
    public final int defaultHour;
    public final int defaultMinute;
    /**
     * Must be a SetAlarm when mode is 0 and a SetMultiAlarms otherwise; the cast in onClick throws
     * ClassCastException on a mismatch.
     */
    public final PreferenceActivity host;

    public AlarmTimeClickListener2(int defaultHour, int defaultMinute, int mode, PreferenceActivity host, EditText textField, DialogBuilder callback) {
        this.mode = mode;
        this.textField = textField;
        this.callback = callback;
        this.defaultHour = defaultHour;
        this.defaultMinute = defaultMinute;
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                SetAlarm alarm = (SetAlarm) host;
                String text = textField.getText().toString();
                int[] time = SetAlarm.parseTimeString(text);
                // The text dialog is dismissed before the picker opens, whichever way parsing
                // went.
                callback.dismiss();
                // A null parse result means unreadable input, so the picker falls back to
                // defaultHour and defaultMinute.
                if (time != null) {
                    alarm.showTimePickerDialog(time[0], time[1]);
                } else {
                    alarm.showTimePickerDialog(defaultHour, defaultMinute);
                }
                alarm.saveTimeInputMode(false, false);
                break;
            default:
                SetMultiAlarms multiAlarms = (SetMultiAlarms) host;
                String text2 = textField.getText().toString();
                int[] time2 = SetMultiAlarms.parseHourMinute(text2);
                callback.dismiss();
                if (time2 != null) {
                    multiAlarms.showTimeDialog(time2[0], time2[1]);
                } else {
                    multiAlarms.showTimeDialog(defaultHour, defaultMinute);
                }
                multiAlarms.saveTimeInputPreference(false, false);
                break;
        }
    }
}
