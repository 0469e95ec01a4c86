/*
 * Refreshes the three fixed snooze buttons and the custom one in a single pass. The fixed buttons
 * get the base length, the base plus 5 and the base plus 10 through AlarmActivity.access$500. With
 * a base of 10 the buttons get 10, 15 and 20, the same values the click listeners
 * AlarmActivityClosure3, 4 and 5 send.
 */
package jp.cytanex.SmartAlarm;

import android.widget.TextView;

    final class AlarmActivityClosure7 implements Runnable {

        public final TextView firstButton;
        public final TextView secondButton;
        public final TextView thirdButton;
        public final TextView customButton;
        public final int baseMinutes;
        public final AlarmActivity activity;

        public AlarmActivityClosure7(AlarmActivity activity, TextView firstButton, int baseMinutes, TextView secondButton, TextView thirdButton, TextView customButton) {
            this.firstButton = firstButton;
            this.baseMinutes = baseMinutes;
            this.secondButton = secondButton;
            this.thirdButton = thirdButton;
            this.customButton = customButton;
            this.activity = activity;
        }

        @Override
        public final void run() {
            int baseMinutes = this.baseMinutes;
            AlarmActivity.access$500(baseMinutes, firstButton, activity);
            AlarmActivity.access$500(baseMinutes + 5, secondButton, activity);
            AlarmActivity.access$500(baseMinutes + 10, thirdButton, activity);
            // The custom button has no fixed length, so it goes through the activity's own
            // availability check.
            activity.updateCustomSnoozeButtonAvailability(customButton);
        }
    }
