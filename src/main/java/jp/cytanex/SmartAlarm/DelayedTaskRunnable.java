/*
 * In mode 0, value is forwarded as a volume argument to the media player controller. Otherwise
 * value is a scheduling token, and the test activity's Timer is armed five seconds before the next
 * alarm.
 */
package jp.cytanex.SmartAlarm;

import java.util.Timer;

// Adjusts the media player, or schedules the test activity's timer shortly before the next alarm.
public final class DelayedTaskRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final int value;

    public DelayedTaskRunnable(Object target, int value, int mode) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                AlarmMediaPlayerController.adjustVolume((AlarmMediaPlayerController) this.target, this.value);
                return;
            default: {
                AlarmTestActivity owner = (AlarmTestActivity) this.target;
                int token = this.value;
                String[] items = AlarmTestActivity.STRING_ITEMS;
                long nextTime = Alarms.getNextTime(owner, true)[0];
                // For example, a next alarm 60000 ms away gives a delay of 55000. One 5800 ms away
                // gives 800, which is below the 1000 ms floor, so nothing is scheduled.
                // Long.MAX_VALUE as the next time skips scheduling.
                long delay = (nextTime - System.currentTimeMillis()) - 5000;
                if (nextTime != Long.MAX_VALUE && delay > 1000) {
                    AlarmTestActivity$2 task = new AlarmTestActivity$2(owner, 4);
                    Object lock = owner.timerLock;
                    // The token check and the timer assignment run under owner.lock, so a newer
                    // request cannot change scheduleToken between them.
                    synchronized (lock) {
                        // Only the latest scheduling request may start the timer.
                        if (token == owner.timerGeneration) {
                            owner.timer = new Timer();
                            owner.timer.schedule(task, delay);
                        }
                    }
                }
                return;
            }
        }
    }
}
