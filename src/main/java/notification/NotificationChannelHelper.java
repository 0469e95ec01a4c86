package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The notification channels of the alarm launch service (API 26 and later): "RUNNING_NOTIFICATION"
 * for the foreground service, "NOTIFICATION" for snooze notices, "ALARM_NOTIFICATION" for the
 * ringing alarm and "SMARTWATCH_NOTIFICATION" for its copy on a watch. The alarm channel makes no sound and no vibration of its own, since the app plays
 * the alarm itself, and shows on the lock screen. What the two share is built by
 * compat.NotificationChannelHelper.
 */
public final class NotificationChannelHelper {
    private NotificationChannelHelper() {
    }

    /** Nothing has to exist before a channel is built; kept for the callers' order. */
    public static void prepareChannels() {
        compat.NotificationChannelHelper.ensureChannelsReady();
    }

    public static NotificationChannel createRunningChannel(String name) {
        return new NotificationChannel("RUNNING_NOTIFICATION", name, NotificationManager.IMPORTANCE_MIN);
    }

    public static NotificationChannel createCategoryChannel(String name) {
        return compat.NotificationChannelHelper.createChannel(name);
    }

    public static NotificationChannel createAlarmChannel(String name) {
        return compat.NotificationChannelHelper.createAlarmChannel(name);
    }

    public static NotificationChannel createSmartwatchChannel(String name) {
        return compat.NotificationChannelHelper.createSmartwatchChannel(name);
    }

    /** The app's channels show no launcher badge. */
    public static void applyCommonSettings(NotificationChannel channel) {
        compat.NotificationChannelHelper.configureChannel(channel);
    }

    public static void setUpAlarmChannel(NotificationChannel channel) {
        channel.setSound(null, null);
    }

    public static void adjustAlarmChannel(NotificationChannel channel) {
        channel.enableVibration(false);
    }

    public static void completeAlarmChannel(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }

    public static NotificationChannel getAlarmChannel(NotificationManager manager) {
        return compat.NotificationChannelHelper.getAlarmChannel(manager);
    }
}
