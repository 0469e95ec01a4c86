/*
 * Runnable that reports the result of a settings backup: result code 0 shows the success dialog
 * and any other code shows the failure dialog. Both paths first re-enable the backup and restore
 * preferences on the activity held by the backup task.
 */
package jp.cytanex.SmartAlarm;

final class SettingsActivity$47$1 implements Runnable {
    public final int resultCode;
    public final SettingsActivity$47 backupTask;

    public SettingsActivity$47$1(SettingsActivity$47 task, int resultCode) {
        this.backupTask = task;
        this.resultCode = resultCode;
    }

    @Override
    public final void run() {
        // Only 0 counts as success, so the code 1 posted on failure, or any other non-zero value,
        // takes the default branch.
        switch (resultCode) {
            default: {
                SettingsActivity activity = backupTask.activity;
                SettingsActivity.enableBackupRestorePreferences(activity);
                SettingsActivity.showBackupFailureDialog(activity);
                break;
            }
            case 0: {
                SettingsActivity activity = backupTask.activity;
                SettingsActivity.enableBackupRestorePreferences(activity);
                SettingsActivity.showBackupSuccessDialog(activity);
            }
        }
    }
}
