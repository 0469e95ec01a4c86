/*
 * Finishes a backup run on the UI thread. It always ends the progress display first, then shows
 * success for code 0 and failure for any other code.
 */
package jp.cytanex.SmartAlarm;

final class SettingsActivity$43$1 implements Runnable {
    public final int action;
    public final SettingsActivity$43 task;

    public SettingsActivity$43$1(SettingsActivity$43 task, int action) {
        this.action = action;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                SettingsActivity.enableBackupRestorePreferences(this.task.activity);
                SettingsActivity.showBackupSuccessDialog(this.task.activity);
                return;
            default:
                SettingsActivity.enableBackupRestorePreferences(this.task.activity);
                SettingsActivity.showBackupFailureDialog(this.task.activity);
                return;
        }
    }
}
