/*
 * Handles a click on the custom snooze option by checking the longest interval, 1439 minutes (24 *
 * 60 - 1). Only when the activity accepts that interval does it close the held dialog and pass the
 * stored option on. Otherwise only the button's availability is refreshed and the dialog stays
 * open.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;
import android.widget.TextView;

import app.alarm.ui2.DialogBuilder;
import app.alarm.ui2.DialogTheme;

    final class AlarmActivityClosure10 implements View.OnClickListener {

        public final TextView customSnoozeButton;
        /**
         * Only element 0 is read, and only at click time, so the dialog can be stored in the array
         * after this listener is built; it must be non-null by the first accepted click.
         */
        public final DialogBuilder[] pendingTimers;
        public final DialogTheme snoozeOption;
        public final AlarmActivity activity;

        public AlarmActivityClosure10(AlarmActivity activity, TextView customSnoozeButton, DialogBuilder[] pendingTimers, DialogTheme snoozeOption) {
            this.customSnoozeButton = customSnoozeButton;
            this.pendingTimers = pendingTimers;
            this.snoozeOption = snoozeOption;
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            if (!activity.isSnoozeIntervalAvailable(24 * 60 - 1)) {
                activity.updateCustomSnoozeButtonAvailability(customSnoozeButton);
                return;
            }
            pendingTimers[0].dismiss();
            AlarmActivity._access$1600(activity, snoozeOption);
        }
    }
