/*
 * Reads the minutes chosen in a TimePicker and applies them as the snooze interval when the
 * activity accepts them. When the activity rejects them, it refreshes the held dialog and summary
 * text through _access$1800 and shows a long toast. The holder array and the _access$1700 and
 * _access$1800 calls are shared with AlarmActivityClosure14 and AlarmActivityClosure15.
 */
package jp.cytanex.SmartAlarm;

import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import app.alarm.ui2.DialogBuilder;
import app.alarm.ui2.ToastHelper;

    final class AlarmActivityClosure12 implements Runnable {

        public final TimePicker timePicker;
        public final DialogBuilder[] timerHolder;
        public final TextView summaryView;
        public final AlarmActivity activity;

        public AlarmActivityClosure12(TextView summaryView, TimePicker timePicker, AlarmActivity activity, DialogBuilder[] timerHolder) {
            this.timePicker = timePicker;
            this.timerHolder = timerHolder;
            this.summaryView = summaryView;
            this.activity = activity;
        }

        @Override
        public final void run() {
            TimePicker timePicker = this.timePicker;
            // Clearing focus first commits any value still being typed into the picker, so the
            // minutes read next match what is shown.
            timePicker.clearFocus();
            int minutes = AlarmActivity._access$1700(timePicker);
            if (!activity.isSnoozeIntervalAvailable(minutes)) {
                // timerHolder[0] is read when this runs, not at construction, so it gets whatever
                // dialog the holder has at that moment.
                AlarmActivity._access$1800(activity, timerHolder[0], summaryView, minutes);
                Toast toast = Toast.makeText(activity, R.string.snooze_start_based_unavailable_info, Toast.LENGTH_LONG);
                ToastHelper.showToast(toast);
                toast.show();
                return;
            }
            AlarmActivity._access$1500_2(activity, minutes);
        }
    }
