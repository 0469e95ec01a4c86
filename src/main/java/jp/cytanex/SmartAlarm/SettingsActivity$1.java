/*
 * Change listener of the four checkbox rows of the settings screen, chosen by mode: 0 the alarm
 * notification, 1 the smartwatch notification, 2 priority notifications and 3 the log file. Each
 * stores the new value under the key loadAlarm reads. The smartwatch row is only switched on
 * through its warning dialog, whose button (SettingsActivity$15 mode 4) stores the value.
 */
package jp.cytanex.SmartAlarm;

import android.os.Build;
import android.preference.Preference;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

final class SettingsActivity$1 implements Preference.OnPreferenceChangeListener {
    public final SettingsActivity activity;
    public final int mode;

    public SettingsActivity$1(SettingsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        SettingsActivity activity = this.activity;
        boolean enabled = Boolean.TRUE.equals(newValue);
        switch (mode) {
            case 0:
                activity.prefs.edit().putBoolean("keyalarmnoti", enabled).apply();
                activity.alarmNotiEnabled = enabled;
                Alarms.checkAlarmsforStatusBarIcon(activity.getApplicationContext());
                // Notifications the user has blocked cannot carry the alarm notice.
                if (enabled && !NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                    SettingsActivity.showNotificationPermissionDialog(activity);
                }
                return true;
            case 1:
                if (enabled) {
                    SettingsActivity.showSmartwatchNotificationDialog(activity);
                    return false;
                }
                activity.prefs.edit().putBoolean("keysmartwatchnoti", false).apply();
                activity.smartwatchNotiEnabled = false;
                return true;
            case 2:
                activity.prefs.edit().putBoolean("keyprioritynoti", enabled).apply();
                activity.priorityNotifications = enabled;
                activity.updatePriorityNotificationSummary();
                // Without priority notifications the alarm screen needs the overlay permission.
                if (!enabled && Build.VERSION.SDK_INT >= 29 && !Settings.canDrawOverlays(activity)) {
                    SettingsActivity.showDirectAlarmDisplayPermissionDialog(activity);
                }
                return true;
            default:
                activity.prefs.edit().putBoolean("keyenablelogout", enabled).apply();
                activity.logoutEnabled = enabled;
                return true;
        }
    }
}
