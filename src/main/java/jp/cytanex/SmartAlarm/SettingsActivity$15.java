/*
 * Small follow-up steps of the settings screen, chosen by mode: 0 tells that the pickup menu takes
 * three items, 1 reopens the alarm template list once the keyboard is gone, 2 opens the document
 * picker of a restore, 3 ends a successful restore on the UI thread, 4 switches the smartwatch
 * notification on from its warning dialog, 5 opens the overlay permission screen and 6 the app's
 * notification settings.
 */
package jp.cytanex.SmartAlarm;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

final class SettingsActivity$15 implements Runnable {
    public final SettingsActivity activity;
    public final int mode;

    public SettingsActivity$15(SettingsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        SettingsActivity activity = this.activity;
        switch (mode) {
            case 0:
                Toast.makeText(activity, R.string.choose_three_items, Toast.LENGTH_SHORT).show();
                return;
            case 1:
                AlarmSupport.show(activity);
                return;
            case 2: {
                // The chosen file comes back to onActivityResult under this request code.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                try {
                    activity.startActivityForResult(intent, 143562);
                } catch (ActivityNotFoundException e) {
                    SettingsActivity.showGenericRestoreFailureDialog(activity);
                }
                return;
            }
            case 3:
                SettingsActivity.dismissRestoreProgressDialog(activity);
                SettingsActivity.enableBackupRestorePreferences(activity);
                SettingsActivity.showRestoreSuccessDialog(activity);
                return;
            case 4:
                activity.prefs.edit().putBoolean("keysmartwatchnoti", true).apply();
                activity.smartwatchNotiEnabled = true;
                if (activity.smartwatchNotiPreference != null) {
                    activity.smartwatchNotiPreference.setChecked(true);
                }
                return;
            case 5:
                SettingsActivity.startSettingsActivity(activity, new Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName())));
                return;
            default:
                SettingsActivity.startSettingsActivity(activity,
                        new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName()));
                return;
        }
    }
}
