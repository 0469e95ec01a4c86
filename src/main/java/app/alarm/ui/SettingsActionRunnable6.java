/*
 * Background work on a backup file picked during the automatic backup flow, run on its own
 * thread and chosen by mode: 0 discards a new file that was never saved (deleted unless it is the
 * saved destination, and its grant released); 1 checks whether the new file of an abandoned flow
 * still exists and reports to the UI thread, where the user is asked to confirm abandoning it or
 * the draft is simply cleared.
 */
package app.alarm.ui;

import android.util.Log;

import jp.cytanex.SmartAlarm.SettingsActivity;

public final class SettingsActionRunnable6 implements Runnable {
    public final SettingsActivity activity;
    public final String uri;
    public final int mode;

    public SettingsActionRunnable6(SettingsActivity activity, String uri, int mode) {
        this.activity = activity;
        this.uri = uri;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (mode == 0) {
            SettingsActivity.runAutomaticBackupCheckTask(activity, uri);
            return;
        }
        boolean exists;
        try {
            exists = SmartAlarmHelper.isBackupDocument(activity.getApplicationContext(), uri);
        } catch (RuntimeException e) {
            Log.w("AutomaticBackup", "Could not check the backup draft file", e);
            exists = false;
        }
        final boolean completed = exists;
        activity.runOnUiThread(() -> SettingsActivity.onBackupDraftChecked(activity, completed));
    }
}
