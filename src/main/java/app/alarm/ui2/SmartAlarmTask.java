/*
 * Runnable that calls one static alarm group method of SmartAlarmActivity with the activity and a
 * group value. Action 0 calls editAlarmGroup, 1 confirmGroupShift, 2 resetAlarmGroup, 3
 * removeAlarmGroup, 4 unlockAlarmGroup and 5 enableAlarmGroupSkip; any other code calls
 * skipAlarmGroup.
 */
package app.alarm.ui2;

import jp.cytanex.SmartAlarm.SmartAlarmActivity;

public final class SmartAlarmTask implements Runnable {
    public final int action;
    public final SmartAlarmActivity activity;
    public final int value;

    /**
     * The second argument is the value and the third the action, the reverse of the field order.
     */
    public SmartAlarmTask(SmartAlarmActivity smartAlarmActivity, int i, int i2) {
        this.action = i2;
        this.activity = smartAlarmActivity;
        this.value = i;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                SmartAlarmActivity.editAlarmGroup(this.activity, this.value);
                return;
            case 1:
                SmartAlarmActivity.confirmGroupShift(this.activity, this.value);
                return;
            case 2:
                SmartAlarmActivity.resetAlarmGroup(this.activity, this.value);
                return;
            case 3:
                SmartAlarmActivity.removeAlarmGroup(this.activity, this.value);
                return;
            case 4:
                SmartAlarmActivity.unlockAlarmGroup(this.activity, this.value);
                return;
            case 5:
                SmartAlarmActivity.enableAlarmGroupSkip(this.activity, this.value);
                return;
            // Codes above 5 or below 0 all end here.
            default:
                SmartAlarmActivity.skipAlarmGroup(this.activity, this.value);
                return;
        }
    }
}
