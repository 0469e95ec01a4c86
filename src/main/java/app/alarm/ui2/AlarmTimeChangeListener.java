/*
 * Rewrites a label each time a time picker changes, formatting the picked hours and minutes as a
 * custom timer text through one of three preference activities. Kind 0 uses SetAlarm, kind 1
 * SetMultiAlarms and any other value SettingAlarm, and the stored activity must be of that type or
 * the cast throws ClassCastException. All three branches apply the same zero rule before
 * formatting.
 */
package app.alarm.ui2;

import android.preference.PreferenceActivity;
import android.widget.TextView;
import android.widget.TimePicker;

import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SetMultiAlarms;
import jp.cytanex.SmartAlarm.SettingAlarm;

public final class AlarmTimeChangeListener implements TimePicker.OnTimeChangedListener {

        public final int kind;
        public final TextView view;
        public final PreferenceActivity activity;

        public AlarmTimeChangeListener(PreferenceActivity activity, TextView view, int kind) {
            this.kind = kind;
            this.view = view;
            this.activity = activity;
        }

        @Override
                public final void onTimeChanged(TimePicker picker, int hour, int minute) {
                    // The kind is fixed at construction, so one listener always formats through
                    // the same activity type.
                    switch (kind) {
                        case  0: {
                            SetAlarm alarm = (SetAlarm)activity;
                            int alarmSoundId = SetAlarm.alarmSoundId;
                            // A zero duration is shown as one minute
                            if (hour == 0 && minute == 0) {
                                view.setText(alarm.getCustomTimerTime(0, 1));
                            }
                            else {
                                view.setText(alarm.getCustomTimerTime(hour, minute));
                            }
                        }break;
                        case  1: {
                            SetMultiAlarms alarms = (SetMultiAlarms)activity;
                            int alertSoundMode = SetMultiAlarms.alertSoundMode;
                            // Same zero rule as kind 0: a pick of 0:00 becomes customTimerLabel(0,
                            // 1), while 1:30 passes through as customTimerLabel(1, 30).
                            view.setText(hour == 0 && minute == 0 ?
                                    alarms.customTimerLabel(0, 1) :
                                    alarms.customTimerLabel(hour, minute));
                        }break;
                        // Any kind other than 0 or 1 lands here, so an unexpected kind still casts
                        // the activity to SettingAlarm.
                        default: {
                            SettingAlarm alarm = (SettingAlarm) activity;
                            int noFlags = SettingAlarm.NO_FLAGS;
                            view.setText(hour == 0 && minute == 0 ?
                                    alarm.formatCustomTimer(0, 1) :
                                    alarm.formatCustomTimer(hour, minute));
                        }break;
                    }
                }
    }
