package jp.cytanex.SmartAlarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import ui.UiHelper;

/**
 * Receives the AlarmManager broadcast of an alarm or of its snooze (request code alarmId, or
 * alarmId + 1000, extra "alarmid" and the history extras) and starts the ringing through the
 * LaunchAlarm service, which checks the alarm and starts AlarmKlaxon and the alarm screen. When
 * the service cannot be started, the alarm screen is opened directly.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String TAG = "AlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Object id = intent == null || intent.getExtras() == null ? null : intent.getExtras().get("alarmid");
        if (id == null) {
            Log.w(TAG, "Alarm broadcast without an alarm id");
            return;
        }
        String alarmId = String.valueOf(id);
        AlarmHistoryRecorder.received(context, intent);
        UiHelper.appendLogToFile(context, "AlarmReceiver" + "\t" + "alarmID:" + alarmId);

        Intent launch = new Intent(context.getApplicationContext(), LaunchAlarm.class);
        AlarmHistoryRecorder.copy(intent, launch);
        launch.putExtra("alarmid", alarmId);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(launch);
            } else {
                context.startService(launch);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "Unable to start LaunchAlarm", e);
            try {
                Intent viewAlarm = new Intent(context.getApplicationContext(), AlarmActivity.class);
                AlarmHistoryRecorder.copy(intent, viewAlarm);
                viewAlarm.putExtra("alarmid", alarmId);
                viewAlarm.putExtra("fgs_fallback", true);
                viewAlarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.getApplicationContext().startActivity(viewAlarm);
            } catch (RuntimeException failure) {
                Log.e(TAG, "Unable to open the alarm screen", failure);
                AlarmHistoryRecorder.startFailed(context, intent);
            }
        }
    }
}
