/*
 * Runnable that dismisses the given dialog, then calls SmartAlarmActivity._access$14100 with the
 * activity and the fixed value 3.
 */
package jp.cytanex.SmartAlarm;

import app.alarm.ui2.DialogBuilder;

final class SmartAlarmActivity$102 implements Runnable {
    private final DialogBuilder dialogBuilder;
    private final SmartAlarmActivity activity;
    
    public SmartAlarmActivity$102(SmartAlarmActivity smartAlarmActivity, DialogBuilder dialogBuilder) {
        this.dialogBuilder = dialogBuilder;
        this.activity = smartAlarmActivity;
    }
    
    @Override
    public final void run() {
        // Dismissal comes first, so the follow-up call runs with this dialog already closed.
        this.dialogBuilder.dismiss();
        SmartAlarmActivity._access$14100(activity, 3);
    }
}
