/*
 * Runnable that opens a system screen or a dialog for the alarm settings. Mode 0 opens this app's
 * details page in a new task, mode 1 shows the group dialog if the activity is still alive, and
 * any other mode opens the Do Not Disturb access settings for a result.
 */
package app.alarm.ui;

import android.content.Intent;
import android.net.Uri;

import jp.cytanex.SmartAlarm.SettingAlarm;

public final class SettingsActionRunnable implements Runnable {
    private final SettingAlarm alarm;
    private final int mode;

    public SettingsActionRunnable(SettingAlarm alarm, int mode) {
        this.mode = mode;
        this.alarm = alarm;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 -> {
                SettingAlarm context = alarm;
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + context.getPackageName()));
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(268435456);
                context.startActivity(intent);
            }
            case 1 -> {
                SettingAlarm alarm = this.alarm;
                // The dialog is skipped once the activity is finishing, so it is never shown on a
                // screen being torn down.
                if (!alarm.isFinishing()) {
                    SettingAlarm.showGroupDialog(alarm);
                }
            }
            // Request code 600 is the code that comes back to the activity's onActivityResult.
            default -> alarm.startActivityForResult(new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS"), 600);
        }
    }
}
