/*
 * Handles clicks in one of two ways, picked by the mode given to the constructor. Modes 0 and 3
 * set a TimePicker and a shared Calendar to the current hour and minute and show the formatted
 * time. Modes 1, 2 and any other value toggle a vibration preview and swap the label text. The
 * constructor used must match the mode, because each branch casts target and extra to the types
 * that constructor stores.
 */
package app.alarm.ui2;

import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

import jp.cytanex.SmartAlarm.Alarms;
import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SetMultiAlarms;
import jp.cytanex.SmartAlarm.SettingAlarm;

public final class AlarmTimeClickListener implements View.OnClickListener {
    /**
     * A TimePicker in modes 0 and 3, otherwise a one-element boolean array whose element 0 is the
     * preview-running flag shared with the code that built this listener.
     */
    public final Object target;
    /**
     * A Calendar in modes 0 and 3, otherwise a String array whose element 0 is passed to
     * VibrationHelper.vibrateForType; the final field is only changed or read in place.
     */
    public final Object extra;
    public final TextView label;
    /**
     * Must be a SetAlarm in modes 0 and 1, a SetMultiAlarms in modes 2 and 3, and a SettingAlarm
     * for any other mode, or the cast in onClick throws ClassCastException.
     */
    public final PreferenceActivity activity;
    // Selects which screen and action this listener serves.
    public final int mode;

    public AlarmTimeClickListener(PreferenceActivity activity, TimePicker timePicker, Calendar alarmCalendar, TextView statusText, int sourceId) {
        this.mode = sourceId;
        this.activity = activity;
        this.target = timePicker;
        this.extra = alarmCalendar;
        this.label = statusText;
    }

    public AlarmTimeClickListener(PreferenceActivity activity, boolean[] isPlaying, TextView statusText, String[] streamType, int sourceId) {
        this.mode = sourceId;
        this.target = isPlaying;
        this.label = statusText;
        this.extra = streamType;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                // Sets the picker and the alarm time to the current time
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                TimePicker timePicker = (TimePicker) this.target;
                timePicker.setCurrentHour(hour);
                timePicker.setCurrentMinute(minute);
                Calendar alarmCal = (Calendar) this.extra;
                // Copies the instant into the caller's Calendar instead of assigning a new one, so
                // whoever holds that object sees the new alarm time.
                alarmCal.setTimeInMillis(calendar.getTimeInMillis());
                // Dropping seconds and milliseconds makes the stored time match the picker
                // exactly, e.g. 07:42:37.512 becomes 07:42:00.000.
                alarmCal.set(Calendar.SECOND, 0);
                alarmCal.set(Calendar.MILLISECOND, 0);
                this.label.setText(Alarms.formatTimeonlytime((SetAlarm) this.activity, alarmCal));
                return;
            }
            case 1: {
                boolean isPlaying = ((boolean[]) this.target)[0];
                SetAlarm activity = (SetAlarm) this.activity;
                // Each click flips the shared flag: a running preview is cancelled and the label
                // goes back to the test text, otherwise vibration starts and the label offers to
                // stop it.
                if (isPlaying) {
                    VibrationHelper.cancelVibration(activity);
                    ((boolean[]) this.target)[0] = false;
                    this.label.setText(R.string.test);
                } else {
                    VibrationHelper.vibrateForType(activity, ((String[]) this.extra)[0]);
                    ((boolean[]) this.target)[0] = true;
                    this.label.setText(R.string.alamevolumepreviewstop);
                }
                return;
            }
            case 2: {
                boolean isPlaying = ((boolean[]) this.target)[0];
                SetMultiAlarms activity = (SetMultiAlarms) this.activity;
                if (isPlaying) {
                    VibrationHelper.cancelVibration(activity);
                    ((boolean[]) this.target)[0] = false;
                    this.label.setText(R.string.test);
                } else {
                    VibrationHelper.vibrateForType(activity, ((String[]) this.extra)[0]);
                    ((boolean[]) this.target)[0] = true;
                    this.label.setText(R.string.alamevolumepreviewstop);
                }
                return;
            }
            // Same steps as mode 0, but the time is formatted through a SetMultiAlarms.
            case 3: {
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                TimePicker timePicker = (TimePicker) this.target;
                timePicker.setCurrentHour(hour);
                timePicker.setCurrentMinute(minute);
                Calendar alarmCal = (Calendar) this.extra;
                alarmCal.setTimeInMillis(calendar.getTimeInMillis());
                alarmCal.set(Calendar.SECOND, 0);
                alarmCal.set(Calendar.MILLISECOND, 0);
                this.label.setText(Alarms.formatTimeonlytime((SetMultiAlarms) this.activity, alarmCal));
                return;
            }
            // Catches every mode other than 0 to 3 and runs the same toggle as modes 1 and 2,
            // through a SettingAlarm.
            default: {
                boolean isPlaying = ((boolean[]) this.target)[0];
                SettingAlarm activity = (SettingAlarm) this.activity;
                if (isPlaying) {
                    VibrationHelper.cancelVibration(activity);
                    ((boolean[]) this.target)[0] = false;
                    this.label.setText(R.string.test);
                } else {
                    VibrationHelper.vibrateForType(activity, ((String[]) this.extra)[0]);
                    ((boolean[]) this.target)[0] = true;
                    this.label.setText(R.string.alamevolumepreviewstop);
                }
                return;
            }
        }
    }
}
