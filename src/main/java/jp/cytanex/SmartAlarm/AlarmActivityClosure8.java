/*
 * Drives one auto-snooze countdown on the activity's main handler. Each run first checks that it
 * is still the activity's active task and dialog, then either fires the timeout snooze or updates
 * the seconds text and posts itself again. The activity's snoozeCountdownTask, snoozeTimeDialog
 * and snoozeFinished fields are what stop it: replacing or setting them makes the next posted run
 * return without rescheduling.
 */
package jp.cytanex.SmartAlarm;

import android.os.SystemClock;
import android.widget.TextView;

import app.alarm.ui2.DialogBuilder;

    // Counts down to the auto snooze, reposting itself while it is still the active countdown
    final class AlarmActivityClosure8 implements Runnable {

        public final DialogBuilder timer;
        public final TextView countdownView;
        /**
         * The deadline is on the elapsedRealtime clock, matching the reading taken in run, so
         * wall-clock changes do not shift it.
         */
        public final long deadlineMillis;
        public final Runnable onTick;
        public final AlarmActivity activity;

        public AlarmActivityClosure8(AlarmActivity activity, DialogBuilder timer, long deadlineMillis, Runnable onTick, TextView countdownView) {
            this.timer = timer;
            this.deadlineMillis = deadlineMillis;
            this.onTick = onTick;
            this.countdownView = countdownView;
            this.activity = activity;
        }

        @Override
        public final void run() {
            if (activity.snoozeCountdownTask != this || activity.snoozeTimeDialog != timer || activity.snoozeFinished || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            long remainingMillis = deadlineMillis - SystemClock.elapsedRealtime();
            if (remainingMillis <= 0L) {
                // At or past the deadline, the interval found from the configured one is applied
                // and no further run is posted.
                AlarmActivity.access$1200(activity, activity.findTimeoutSnoozeInterval(activity.getConfiguredSnoozeIntervalMinutes()));
                return;
            }
            if (onTick != null) {
                onTick.run();
            }
            // Rounding up keeps the text from showing 0 while time remains: 1500 ms shows 2 and 1
            // ms shows 1.
            int remainingSec = (int) ((remainingMillis + 999L) / 1000L);
            countdownView.setText(activity.getString(R.string.auto_snooze_time_set_message, remainingSec));
            // Waiting at most the time left makes the last run land on the deadline; with 400 ms
            // left, the next run comes after 400 ms and takes the timeout branch.
            activity.mainHandler.postDelayed(this, Math.min(1000L, remainingMillis));
        }
    }
