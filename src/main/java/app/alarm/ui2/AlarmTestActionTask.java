/*
 * Maps an integer action id to a call on an AlarmTestActivity. The activity is fixed at
 * construction and each run makes exactly one call. Most ids go to the instance methods stopAlarm
 * or snoozeAlarm, and the rest go to static helpers that take the activity as their argument.
 */
package app.alarm.ui2;

import jp.cytanex.SmartAlarm.AlarmTestActivity;

// Runs one of the alarm test screen's actions, chosen by actionId.
public final class AlarmTestActionTask implements Runnable {
    public final int actionId;
    public final AlarmTestActivity activity;

    public AlarmTestActionTask(AlarmTestActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Ids 2, 4, 8, 10, 15, 16, 25 and 27 reach static helpers. Ids 1, 3, 6, 9, 12, 14, 18, 20,
        // 23, 26 and 28 snooze. Ids 0, 5, 7, 11, 13, 17, 19, 21, 22 and 24 stop the alarm.
        switch (this.actionId) {
            case 0:
                this.activity.stopAlarm();
                return;
            case 1:
                this.activity.snoozeAlarm();
                return;
            case 2:
                AlarmTestActivity.showControls(this.activity);
                return;
            case 3:
                this.activity.snoozeAlarm();
                return;
            case 4:
                AlarmTestActivity.finishTest(this.activity);
                return;
            case 5:
                this.activity.stopAlarm();
                return;
            case 6:
                this.activity.snoozeAlarm();
                return;
            case 7:
                this.activity.stopAlarm();
                return;
            case 8:
                AlarmTestActivity.startSound(this.activity);
                return;
            case 9:
                this.activity.snoozeAlarm();
                return;
            case 10:
                AlarmTestActivity.hideControls(this.activity);
                return;
            case 11:
                this.activity.stopAlarm();
                return;
            case 12:
                this.activity.snoozeAlarm();
                return;
            case 13:
                this.activity.stopAlarm();
                return;
            case 14:
                this.activity.snoozeAlarm();
                return;
            case 15:
                AlarmTestActivity.stopSound(this.activity);
                return;
            case 16:
                AlarmTestActivity.refreshViews(this.activity);
                return;
            case 17:
                this.activity.stopAlarm();
                return;
            case 18:
                this.activity.snoozeAlarm();
                return;
            case 19:
                this.activity.stopAlarm();
                return;
            case 20:
                this.activity.snoozeAlarm();
                return;
            case 21:
                this.activity.stopAlarm();
                return;
            case 22:
                this.activity.stopAlarm();
                return;
            case 23:
                this.activity.snoozeAlarm();
                return;
            case 24:
                this.activity.stopAlarm();
                return;
            case 25:
                AlarmTestActivity.restartTest(this.activity);
                return;
            case 26:
                this.activity.snoozeAlarm();
                return;
            case 27:
                AlarmTestActivity.updateCountdown(this.activity);
                return;
            case 28:
                this.activity.snoozeAlarm();
                return;
            // Any id outside 0..28, including negative ones, falls through to stopAlarm rather
            // than being ignored.
            default:
                this.activity.stopAlarm();
                return;
        }
    }
}
