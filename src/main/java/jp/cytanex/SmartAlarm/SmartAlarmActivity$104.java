/*
 * Runnable that dismisses its dialog and then passes the captured alarm id with Boolean.FALSE to
 * SmartAlarmActivity._access$14400, mirroring SmartAlarmActivity$103, which passes Boolean.TRUE.
 */
package jp.cytanex.SmartAlarm;

import app.alarm.ui2.DialogBuilder;

final class SmartAlarmActivity$104 implements Runnable {
    private final DialogBuilder dialogBuilder;
    /**
     * Fixed at construction, so one instance always acts on the same id.
     */
    private final int alarmId;
    private final SmartAlarmActivity activity;
    
    public SmartAlarmActivity$104(int n, SmartAlarmActivity smartAlarmActivity, DialogBuilder dialogBuilder) {
        this.dialogBuilder = dialogBuilder;
        this.alarmId = n;
        this.activity = smartAlarmActivity;
    }
    
    @Override
    public final void run() {
        this.dialogBuilder.dismiss();
        SmartAlarmActivity._access$14400(activity, alarmId, Boolean.FALSE);
    }
}
