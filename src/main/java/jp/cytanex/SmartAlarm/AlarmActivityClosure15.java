/*
 * Re-reads the picker's minutes and passes them, with the dialog currently in the holder and the
 * label, to AlarmActivity._access$1800. It makes the same final call as AlarmActivityClosure14 but
 * runs on demand and leaves the label text as it is.
 */
package jp.cytanex.SmartAlarm;

import android.widget.TextView;
import android.widget.TimePicker;

import app.alarm.ui2.DialogBuilder;

    final class AlarmActivityClosure15 implements Runnable {

        public final TimePicker timePicker;
        public final TextView label;
        public final DialogBuilder[] timerHolder;
        public final AlarmActivity activity;

        public AlarmActivityClosure15(TextView label, TimePicker timePicker, AlarmActivity activity, DialogBuilder[] timerHolder) {
            this.timerHolder = timerHolder;
            this.label = label;
            this.timePicker = timePicker;
            this.activity = activity;
        }

        @Override
        public final void run() {
            // Element 0 is fetched when run, not when built, so the dialog may be stored after
            // this Runnable is created.
            DialogBuilder timer = timerHolder[0];
            int minutes = AlarmActivity._access$1700(timePicker);
            AlarmActivity._access$1800(activity, timer, label, minutes);
        }
    }
