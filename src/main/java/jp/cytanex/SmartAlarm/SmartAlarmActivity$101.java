/*
 * Runnable that dismisses the given dialog and then opens DeleteAlarmsActivity with an "alarmid"
 * extra of 3.
 */
package jp.cytanex.SmartAlarm;

import android.content.Intent;

import app.alarm.ui2.DialogBuilder;

final class SmartAlarmActivity$101 implements Runnable {
    private final DialogBuilder dialogBuilder;
    private final SmartAlarmActivity activity;
    
    public SmartAlarmActivity$101(SmartAlarmActivity smartAlarmActivity, DialogBuilder dialogBuilder) {
        this.dialogBuilder = dialogBuilder;
        this.activity = smartAlarmActivity;
    }
    
    @Override
    public final void run() {
        // The dialog is closed before the new activity is started from the application context.
        this.dialogBuilder.dismiss();
        int i = SmartAlarmActivity.activeGroupFilter;
        Intent intent = new Intent(activity.getApplicationContext(), DeleteAlarmsActivity.class);
        intent.putExtra("alarmid", 3);
        activity.startActivity(intent);
    }
}
