package jp.cytanex.SmartAlarm;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.alarm.ui2.BackupData;
import ui.UiHelper;

/**
 * Restores settings from a backup file on local storage. It follows the same order as the
 * Uri-based restore in SettingsActivity$44: parse, prepare, apply, then post the result to the UI
 * thread. try-with-resources closes the stream on both paths.
 */
final class SettingsActivity$45 implements Runnable {
    public final File file;
    public final SettingsActivity activity;

    public SettingsActivity$45(SettingsActivity activity, File file) {
        this.file = file;
        this.activity = activity;
    }

    @Override
    public final void run() {
        SettingsActivity activity = this.activity;
        try {
            try (InputStream input = new FileInputStream(this.file)) {
                BackupData backup = UiHelper.parseBackupStream(input);
                SettingsActivity.showRestoringProgress(activity);
                SettingsActivity.applyRestoredSettings(activity, backup);
                activity.runOnUiThread(new SettingsActivity$15(activity, 3));
            }
        } catch (IOException | RuntimeException exception) {
            Log.e("SettingsBackup", "Failed to restore backup", exception);
            activity.runOnUiThread(new AlarmVolumeOkListener(activity, exception, 1));
        }
    }
}
