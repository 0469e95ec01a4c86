/*
 * Runs one action on an EditText of the multi-alarm settings screen, picked by mode. Mode 0 stores
 * the text as the custom title and label summary, modes 1 and 3 focus the field and ask for the
 * soft keyboard, and mode 2 hides the keyboard. Any other mode parses the text as a time. Modes 1
 * and 3 have the same effect.
 */
package app.alarm.ui2;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import jp.cytanex.SmartAlarm.Alarms;
import jp.cytanex.SmartAlarm.SetMultiAlarms;

public final class AlarmEditRunnable implements Runnable {
    public final EditText text;
    public final SetMultiAlarms alarms;
    public final int mode;

    public AlarmEditRunnable(final SetMultiAlarms alarms, final EditText text, final int mode) {
        this.text = text; this.alarms = alarms; this.mode = mode;
    }

    @Override
    public final void run() {
        View view;
        InputMethodManager inputMethodManager;
        switch (this.mode) {
            case 0:
                final String string = this.text.getText().toString();
                final SetMultiAlarms alarms = this.alarms;
                alarms.customTitle = string;
                alarms.labelPreference.setSummary(string);
                // Both flags are raised on every run of mode 0, even when the text is unchanged.
                alarms.settingsDirty = true;
                alarms.volumeChanged = true;
                break;
            case 1:
                view = this.text;
                view.requestFocus();
                // input_method is the input method service name. When the service is null the
                // field keeps focus but no keyboard is requested; flag 1 is SHOW_IMPLICIT.
                inputMethodManager = (InputMethodManager)this.alarms.getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(view, 1);
                    return;
                }
                break;
            case 2:
                SetMultiAlarms.hideKeyboard(this.alarms, this.text);
                break;
            case 3:
                view = this.text;
                view.requestFocus();
                inputMethodManager = (InputMethodManager)this.alarms.getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(view, 1);
                }
                break;
            default:
                final int[] hourMinute = SetMultiAlarms.parseHourMinute(this.text.getText().toString());
                // A null parse result leaves the time untouched. The dirty flags are raised only
                // when the hour or minute differs: an old 7:30 and text giving 7:30 changes no
                // flag, but the summary is still rewritten.
                if (hourMinute != null) {
                    final SetMultiAlarms alarms2 = this.alarms;
                    final int hour = alarms2.alarmHour;
                    final int minute = alarms2.alarmMinute;
                    alarms2.alarmHour = hourMinute[0];
                    alarms2.alarmMinute = hourMinute[1];
                    if (hour != alarms2.alarmHour || minute != alarms2.alarmMinute) {
                        alarms2.settingsDirty = true;
                        alarms2.timeChanged = true;
                    }
                    alarms2.timePreference.setSummary(Alarms.formatTimeforTimeSetting(alarms2, alarms2.alarmHour, alarms2.alarmMinute));
                    break;
                }
                break;
        }
    }

}
