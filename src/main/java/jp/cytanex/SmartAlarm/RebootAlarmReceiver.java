/*
 * Receives broadcasts and, for the "REBOOT_ALARM_FIRE" action only, starts RebootRingingService as
 * a foreground service. Three checks come first: the API 33+ notification permission,
 * ReminderPermissionChecker, and on API 26+ a channel whose importance is 0. Any failed check logs
 * a warning and returns, so the service is not started when its notification cannot be posted.
 */
package jp.cytanex.SmartAlarm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import compat.NotificationChannelHelper;
import notification.ReminderPermissionChecker;
import scheduling.AlarmScheduler;

public class RebootAlarmReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null intent is logged with "null" as its action and then ignored.
        String action = intent != null ? intent.getAction() : "null";
        Log.d("RebootAlarmReceiver", "RebootAlarmReceiver onReceive action=" + action);
        if (intent == null || !"REBOOT_ALARM_FIRE".equals(action)) {
            Log.d("RebootAlarmReceiver", "RebootAlarmReceiver ignore");
            return;
        }
        if (Build.VERSION.SDK_INT >= 33) {
            if (AlarmScheduler.checkNotificationPermission(context) != 0) {
                Log.w("RebootAlarmReceiver", "cannot post notification; not starting FGS");
                return;
            }
        }
        if (!new ReminderPermissionChecker(context).areNotificationsEnabled()) {
            Log.w("RebootAlarmReceiver", "cannot post notification; not starting FGS");
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) AlarmScheduler.getNotificationService(context);
            NotificationChannel channel;
            // Importance 0 is NotificationManager.IMPORTANCE_NONE, meaning a blocked channel; a
            // missing manager or channel does not stop the start.
            if (manager != null && (channel = NotificationChannelHelper.getAlarmChannel(manager)) != null && channel.getImportance() == 0) {
                Log.w("RebootAlarmReceiver", "cannot post notification; not starting FGS");
                return;
            }
        }
        // Any failure while starting is logged and caught, so it does not escape onReceive.
        try {
            Log.d("RebootAlarmReceiver", "RebootAlarmReceiver startForegroundService");
            NotificationChannelHelper.startForegroundService(context, new Intent(context, RebootRingingService.class));
        } catch (Throwable e) {
            Log.w("RebootAlarmReceiver", "RebootAlarmReceiver startForegroundService failed", e);
        }
    }
}
