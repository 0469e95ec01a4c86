/*
 * Runs one of six SetAlarm follow-up actions picked by actionId: 0 opens notification-policy
 * access settings with request code 600, 1 finishes the activity, 2 opens notification settings, 3
 * clears the first-alarm-set flag, 4 opens the app's details settings, and any other value runs
 * the deferred action. Each action ends run, so exactly one of them happens.
 */
package app.alarm.ui2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import jp.cytanex.SmartAlarm.SetAlarm;
import compat.NotificationChannelHelper;

public final class SetAlarmAction implements Runnable {
    public final int actionId;
    public final SetAlarm alarm;

    public SetAlarmAction(SetAlarm alarm, int actionId) {
        this.actionId = actionId;
        this.alarm = alarm;
    }

    @Override
    public final void run() {
        if (this.actionId != 0) {
            SetAlarm alarm = this.alarm;
            if (this.actionId != 1) {
                if (this.actionId != 2) {
                    if (this.actionId != 3) {
                        if (this.actionId != 4) {
                            // The deferred action is skipped once the activity is finishing.
                            if (alarm.isFinishing()) {
                                return;
                            }
                            SetAlarm.runDeferredAction(alarm);
                            return;
                        }
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + alarm.getPackageName()));
                        intent.addFlags(268435456);
                        alarm.startActivity(intent);
                        return;
                    }
                    int i = SetAlarm.staticMarker;
                    // apply saves in the background, and the activity is told about the reset
                    // right after the key is removed.
                    alarm.prefs.edit().remove("keyfirstalarmset").apply();
                    alarm.onFirstAlarmReset();
                    return;
                }
                int i = SetAlarm.staticMarker;
                Intent intent2;
                // Notification channels exist only from API 26; older versions open the app
                // details page instead.
                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationManager systemService = (NotificationManager) alarm.getSystemService("notification");
                    NotificationChannel channel = systemService == null ? null : NotificationChannelHelper.getAlarmChannel(systemService);
                    // A muted channel is opened directly, otherwise the app's notification settings
                    if (channel != null && channel.getImportance() == 0) {
                        intent2 = new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
                        intent2.putExtra("android.provider.extra.APP_PACKAGE", alarm.getPackageName());
                        intent2.putExtra("android.provider.extra.CHANNEL_ID", "ALARM_NOTIFICATION");
                    } else {
                        intent2 = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                        intent2.putExtra("android.provider.extra.APP_PACKAGE", alarm.getPackageName());
                    }
                } else {
                    intent2 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + alarm.getPackageName()));
                }
                // The flag is set before launching and cleared if the launch throws, so it stays
                // true only when the settings screen was started.
                alarm.autoSaveFlag = true;
                try {
                    alarm.startActivity(intent2);
                    return;
                } catch (RuntimeException e) {
                    alarm.autoSaveFlag = false;
                    Log.w("SetAlarm", "Unable to open notification settings", e);
                    return;
                }
            }
            alarm.finish();
            return;
        }
        SetAlarm setAlarm = this.alarm;
        // The result for request code 600 comes back through the activity's onActivityResult.
        setAlarm.startActivityForResult(new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS"), 600);
    }
}
