/*
 * Click listener that passes its fixed snooze length, label and activity unchanged to
 * AlarmActivity._access$100_2. AlarmActivityClosure4 and AlarmActivityClosure5 do the same with 5
 * and 10 minutes added, matching the first of the three buttons refreshed by
 * AlarmActivityClosure7.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;
import android.widget.TextView;

    final class AlarmActivityClosure3 implements View.OnClickListener {

        public final int snoozeMinutes;
        public final TextView label;
        public final AlarmActivity activity;

        public AlarmActivityClosure3(int snoozeMinutes, TextView label, AlarmActivity activity) {
            this.snoozeMinutes = snoozeMinutes;
            this.label = label;
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            AlarmActivity._access$100_2(snoozeMinutes, label, activity);
        }
    }
