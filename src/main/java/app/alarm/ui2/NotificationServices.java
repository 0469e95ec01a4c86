/*
 * Static helpers that fetch the NotificationManager from three component types with
 * getSystemService(Class). Each returns it typed as Object, so callers must cast the result.
 */
package app.alarm.ui2;

import android.app.NotificationManager;

import jp.cytanex.SmartAlarm.RebootRingingService;
import jp.cytanex.SmartAlarm.SettingsActivity;
import jp.cytanex.SmartAlarm.SmartAlarmActivity;

/**
 * 各コンポーネントからNotificationManagerを取得する。
 */
public abstract class NotificationServices {
    public static Object getServiceNotificationManager(RebootRingingService service) {
        return service.getSystemService(NotificationManager.class);
    }

    public static Object getSettingsNotificationManager(SettingsActivity activity) {
        return activity.getSystemService(NotificationManager.class);
    }

    public static Object getAlarmNotificationManager(SmartAlarmActivity activity) {
        return activity.getSystemService(NotificationManager.class);
    }
}
