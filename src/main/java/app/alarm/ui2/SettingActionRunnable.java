/*
 * Runnable for the SettingAlarm screen, selected by kind. Kind 0 opens the system app-details page
 * for this package in a new task, and kind 1 shows the group dialog. Any other kind opens the
 * notification-policy access settings for a result with request code 600.
 */
package app.alarm.ui2;

import android.content.Intent;
import android.net.Uri;

import jp.cytanex.SmartAlarm.SettingAlarm;

/**
 * Handles settings actions.
 */
public final class SettingActionRunnable implements Runnable {
    public final int kind;
    public final SettingAlarm activity;

    public SettingActionRunnable(SettingAlarm activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Open app info settings
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                        Uri.parse("package:" + activity.getPackageName()));
                // FLAG_ACTIVITY_NEW_TASK starts the settings page as its own task, apart from this
                // app's back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                break;
            }
            case 1:
                // Runs only while the activity is not finishing
                if (!activity.isFinishing()) {
                    SettingAlarm.showGroupDialog(activity);
                }
                break;
            default: {
                // Open notification policy access settings
                Intent intent = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
                // The outcome returns to the activity's onActivityResult under request code 600.
                activity.startActivityForResult(intent, 600);
                break;
            }
        }
    }
}
