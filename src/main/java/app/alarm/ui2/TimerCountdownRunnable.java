/*
 * Runnable for the timer countdown screen whose mode picks one of two jobs. Mode 0 hides the
 * manner button bar and resets its alpha and vertical offset, but only when the bar is not
 * expanded. Any other mode cancels this screen's quick timer and closes the screen.
 */
package app.alarm.ui2;

import jp.cytanex.SmartAlarm.TimerCountdownActivity;

public final class TimerCountdownRunnable implements Runnable {
    public final int mode;
    public final TimerCountdownActivity activity;

    public TimerCountdownRunnable(TimerCountdownActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                TimerCountdownActivity activity = this.activity;
                // Checked when the runnable runs, not when it is made, so a bar that has been
                // expanded by then stays as it is.
                if (!activity.mannerExpanded) {
                    activity.mannerButtonBar.setVisibility(8);
                    activity.mannerButtonBar.setAlpha(1.0F);
                    activity.mannerButtonBar.setTranslationY(0.0F);
                }
                return;
            }
            default: {
                TimerCountdownActivity activity = this.activity;
                // Cancels with the source tag USER before finish, so the timer is stopped as well
                // as the screen closed.
                activity.timerRepository.cancelQuickTimerAndRefresh("USER", activity.alarmId);
                activity.finish();
            }
        }
    }
}
