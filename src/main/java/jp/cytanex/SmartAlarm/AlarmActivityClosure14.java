/*
 * Keeps a custom-timer label in step with a TimePicker: each change becomes a total in minutes, is
 * written into the label through the custom_timer_time format, and is passed on with the held
 * dialog to the activity.
 */
package jp.cytanex.SmartAlarm;

import android.widget.TextView;
import android.widget.TimePicker;

import app.alarm.ui2.DialogBuilder;

    final class AlarmActivityClosure14 implements TimePicker.OnTimeChangedListener {

        public final TextView label;
        public final DialogBuilder[] timerHolder;
        public final AlarmActivity activity;

        public AlarmActivityClosure14(AlarmActivity activity, TextView label, DialogBuilder[] timerHolder) {
            this.label = label;
            this.timerHolder = timerHolder;
            this.activity = activity;
        }

        @Override
        public final void onTimeChanged(TimePicker picker, int hours, int minutesOfHour) {
            // Hours and minutes are folded into one count with a floor of 1, so 0:00 gives 1 and
            // 1:30 gives 90; a zero-length interval never reaches the label or the activity.
            int minutes = Math.max(1, hours * 60 + minutesOfHour);
            Object[] formatArgs = new Object[]{AlarmActivity.getCDHour(minutes), AlarmActivity.getCDMinute(minutes)};
            AlarmActivity activity = this.activity;
            label.setText(activity.getString(R.string.custom_timer_time, formatArgs));
            AlarmActivity._access$1800(activity, timerHolder[0], label, minutes);
        }
    }
