/*
 * Bundles five yes/no facts about whether alarms can fire and be seen, and offers four static
 * checks that query the system for four of them. Each check returns the permissive answer on SDK
 * levels below the API it needs, so older devices report those conditions as allowed.
 */
package jp.cytanex.SmartAlarm;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import compat.PermissionCompat;
import compat.NotificationChannelHelper;
import scheduling.AlarmScheduler;
import notification.ReminderPermissionChecker;

final class AlarmEnvironmentStatus {

    public final boolean appNotificationsEnabled;
    public final boolean exactAlarmsAllowed;
    public final boolean alarmChannelEnabled;
    public final boolean backgroundUnrestricted;
    public final boolean fullScreenAllowed;

    /**
     * backgroundUnrestricted has the opposite sense of isBackgroundRestricted, so a caller filling
     * it from that check must negate the result.
     */
    public AlarmEnvironmentStatus(
            boolean appNotificationsEnabled,
            boolean exactAlarmsAllowed,
            boolean alarmChannelEnabled,
            boolean backgroundUnrestricted,
            boolean fullScreenAllowed
    ) {
        this.appNotificationsEnabled = appNotificationsEnabled;
        this.exactAlarmsAllowed = exactAlarmsAllowed;
        this.alarmChannelEnabled = alarmChannelEnabled;
        this.backgroundUnrestricted = backgroundUnrestricted;
        this.fullScreenAllowed = fullScreenAllowed;
    }

    public static boolean areAppNotificationsEnabled(SmartAlarmActivity activity) {
        boolean enabled = true;
        if (Build.VERSION.SDK_INT >= 33) {
            // A result of 0 is PackageManager.PERMISSION_GRANTED; from API 33 both the runtime
            // permission and the app-wide notification switch must be on.
            enabled = PermissionCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") ==
                    0;
        }
        return enabled && new ReminderPermissionChecker(activity).areNotificationsEnabled();
    }

    public static boolean areExactAlarmsAllowed(Context context) {
        if (Build.VERSION.SDK_INT >= 31) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                // From API 31 exact alarms need the user's grant; a null AlarmManager falls
                // through to true.
                return alarmManager.canScheduleExactAlarms();
            }
        }
        return true;
    }

    public static boolean isAlarmChannelEnabled(SmartAlarmActivity activity) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) AlarmScheduler.getNotificationManager(activity);
            NotificationChannel channel = manager == null ? null : NotificationChannelHelper.getAlarmChannel(manager);
            // A channel that does not exist yet counts as enabled; only importance 0
            // (IMPORTANCE_NONE, a blocked channel) returns false.
            return channel == null || channel.getImportance() != 0;
        }
        return true;
    }

    public static boolean isBackgroundRestricted(SmartAlarmActivity activity) {
        if (Build.VERSION.SDK_INT >= 28) {
            ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            // True only on API 28 or later when background work is restricted for the app.
            return activityManager != null && activityManager.isBackgroundRestricted();
        }
        return false;
    }

}
