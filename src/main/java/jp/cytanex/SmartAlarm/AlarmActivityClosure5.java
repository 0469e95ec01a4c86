/*
 * Click listener that passes its base snooze length plus 10 minutes, along with the view and
 * activity, to AlarmActivity._access$100_2.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;
import android.widget.TextView;

    final class AlarmActivityClosure5 implements View.OnClickListener {

        public final int snoozeMinutes;
        public final TextView parentView;
        public final AlarmActivity activity;

        public AlarmActivityClosure5(int snoozeMinutes, TextView parentView, AlarmActivity activity) {
            this.snoozeMinutes = snoozeMinutes;
            this.parentView = parentView;
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            // With a base of 10 this sends 20, the value AlarmActivityClosure7 gives the third
            // button.
            AlarmActivity._access$100_2(snoozeMinutes + 10, parentView, activity);
        }
    }
