/*
 * Keeps a duration label and the dialog's primary button in step as a time picker changes inside a
 * SetMultiAlarms dialog. The picker stored at construction supplies the part that the changed
 * picker does not. With kind 0, the changed picker gives the first two values and the stored
 * picker's minute the third. Otherwise the stored picker gives the first two and the changed
 * minute the third, while the changed hour is ignored.
 */
package app.alarm.ui2;

import android.widget.TextView;
import android.widget.TimePicker;

import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SetMultiAlarms;

public final class DurationTimeChangeListener2 implements TimePicker.OnTimeChangedListener {
        public final int kind;
        public final TextView durationText;
        public final TimePicker picker;
        public final DialogBuilder dialog;
        public final SetMultiAlarms alarms;

        public DurationTimeChangeListener2(SetMultiAlarms alarms, TextView durationText, TimePicker picker, DialogBuilder dialog, int kind) {
            this.kind = kind;
            this.durationText = durationText;
            this.picker = picker;
            this.dialog = dialog;
            this.alarms = alarms;
        }

        @Override
public final void onTimeChanged(TimePicker v, int hour, int minute) {
            switch (kind) {
                case 0: {
                    int alertSoundMode = SetMultiAlarms.alertSoundMode;
                    // The action stays disabled for a duration of zero
                    boolean enableOk = !(hour == 0 && minute == 0 && picker.getCurrentMinute() == 0);
                    // Example: a change to 1:30 with the stored picker's minute at 15 formats 1,
                    // 30, 15 and enables the button.
                    durationText.setText(alarms.formatCustomDuration(hour, minute, picker.getCurrentMinute()));
                    dialog.setPrimaryEnabled(enableOk);
                }break;
                default: {
                    int alertSoundMode = SetMultiAlarms.alertSoundMode;
                    // With the stored picker at 0:00, a new minute of 0 disables the button, while
                    // a minute of 5 enables it and shows 0, 0, 5.
                    boolean enableOk = !(picker.getCurrentHour() == 0 && picker.getCurrentMinute() == 0 && minute == 0);
                    // Unlike kind 0, the text comes straight from the custom_alarm_duration string
                    // resource instead of formatCustomDuration.
                    durationText.setText(alarms.getString(R.string.custom_alarm_duration, picker.getCurrentHour(), picker.getCurrentMinute(), minute));
                    dialog.setPrimaryEnabled(enableOk);
                }break;
            }
        }
    }
