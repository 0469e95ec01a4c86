/*
 * Runnable whose caseIndex picks the job: case 0 posts a case-1 copy to
 * AlarmDeviceSettingsDialog's scroll view, case 1 scrolls it to value, and any other case arms
 * AlarmTestActivity's timer before the next alarm, with value as a generation number.
 */
package jp.cytanex.SmartAlarm;

import java.util.Timer;

public final class TimerRunnable implements Runnable {
    public final int caseIndex;
    public final Object owner;
    public final int value;

    public TimerRunnable(Object owner, int value, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (caseIndex) {
            case 0 -> {
                AlarmDeviceSettingsDialog owner = (AlarmDeviceSettingsDialog) this.owner;
                // Posting places the scroll behind messages already queued for the UI thread,
                // instead of scrolling now.
                owner.scrollView.post(new TimerRunnable(owner, value, 1));
            }
            case 1 -> {
                AlarmDeviceSettingsDialog owner = (AlarmDeviceSettingsDialog) this.owner;
                owner.scrollView.scrollTo(0, value);
            }
            default -> {
                AlarmTestActivity activity = (AlarmTestActivity) owner;
                long nextTime = Alarms.getNextTime(activity, true)[0];
                // Fire shortly before the next alarm, unless that is too close.
                long delay = nextTime - System.currentTimeMillis() - 5000L;
                // Skipped when getNextTime returns Long.MAX_VALUE. E.g. an alarm 60 s away gives
                // delay 55000; one 5.5 s away gives 500, too short, so nothing is scheduled.
                if (nextTime != Long.MAX_VALUE && delay > 1000L) {
                    AlarmTestActivity$2 task = new AlarmTestActivity$2(activity, 4);
                    synchronized (activity.timerLock) {
                        // Under timerLock, a runnable whose generation no longer matches
                        // timerGeneration schedules nothing.
                        if (value == activity.timerGeneration) {
                            (activity.timer = new Timer()).schedule(task, delay);
                        }
                    }
                }
            }
        }
    }
}
