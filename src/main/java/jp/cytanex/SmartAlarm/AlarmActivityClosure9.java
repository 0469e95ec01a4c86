/*
 * Click listener for one fixed snooze button: a length the activity accepts is applied through
 * AlarmActivity._access$1500_2, the same call AlarmActivityClosure12 makes for a picked time.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;
import android.widget.TextView;

    final class AlarmActivityClosure9 implements View.OnClickListener {

        public final int snoozeMinutes;
        public final AlarmActivity activity;

        public AlarmActivityClosure9(AlarmActivity activity, int snoozeMinutes) {
            this.snoozeMinutes = snoozeMinutes;
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            AlarmActivity activity = this.activity;
            int minutes = snoozeMinutes;
            if (!activity.isSnoozeIntervalAvailable(minutes)) {
                // When the length is not available, the clicked view itself is refreshed, so this
                // listener must only be set on a TextView or the cast fails.
                AlarmActivity.access$500(minutes, (TextView) view, activity);
                return;
            }
            AlarmActivity._access$1500_2(activity, minutes);
        }
    }
