/*
 * Static helpers that fetch the NotificationManager service from several kinds of context and
 * check the notification-posting permission for the reboot ringing service.
 */
package app.alarm.ui;

import android.app.NotificationManager;
import android.content.Context;

import jp.cytanex.SmartAlarm.RebootRingingService;
import jp.cytanex.SmartAlarm.SettingsActivity;
import jp.cytanex.SmartAlarm.SmartAlarmActivity;

public abstract class NotificationServices {
    public static int checkPostNotificationsPermission(RebootRingingService service) {
        // Returns PackageManager.PERMISSION_GRANTED (0) or PackageManager.PERMISSION_DENIED (-1).
        return service.checkSelfPermission("android.permission.POST_NOTIFICATIONS");
    }

    /**
     * Results are typed as Object, so callers must cast them to NotificationManager;
     * getSystemService may also return null.
     */
    public static Object getNotificationManagerFromContext(Context context) {
        return context.getSystemService(NotificationManager.class);
    }

    public static Object getNotificationManagerFromService(RebootRingingService rebootRingingService) {
        return rebootRingingService.getSystemService(NotificationManager.class);
    }

    public static Object getNotificationManagerFromSettings(SettingsActivity settingsActivity) {
        return settingsActivity.getSystemService(NotificationManager.class);
    }

    public static Object getNotificationManagerFromAlarm(SmartAlarmActivity smartAlarmActivity) {
        return smartAlarmActivity.getSystemService(NotificationManager.class);
    }
}
