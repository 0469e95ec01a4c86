/*
 * Restores settings from a backup chosen by Uri, on a background thread. It parses the whole
 * backup first, and only then prepares the activity and applies the result. Success posts
 * SettingsActivity$15 with code 3 to the UI thread. Failure logs the error and posts
 * AlarmVolumeOkListener with the exception and code 1.
 */
package jp.cytanex.SmartAlarm;

import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import app.alarm.ui2.BackupData;
import ui.UiHelper;

final class SettingsActivity$44 implements Runnable {
    public final Uri uri;
    public final SettingsActivity activity;

    public SettingsActivity$44(SettingsActivity activity, Uri uri) {
        this.uri = uri;
        this.activity = activity;
    }

    @Override
    public final void run() {
        SettingsActivity activity = this.activity;
        try {
            InputStream input = activity.getContentResolver().openInputStream(this.uri);
            try {
                // A null stream from the content resolver is turned into IOException, so it gets
                // the same failure handling.
                if (input == null) {
                    throw new IOException("Restore input stream is unavailable");
                }
                // Parsing comes before showRestoringProgress, so a malformed file fails before any
                // current state is touched.
                BackupData backup = UiHelper.parseBackupStream(input);
                SettingsActivity.showRestoringProgress(activity);
                SettingsActivity.applyRestoredSettings(activity, backup);
                activity.runOnUiThread(new SettingsActivity$15(activity, 3));
            } catch (Throwable th) {
                if (input != null) {
                    try {
                        input.close();
                    } catch (Throwable suppressed) {
                        th.addSuppressed(suppressed);
                    }
                }
                throw th;
            }
            input.close();
        } catch (IOException | RuntimeException exception) {
            Log.e("SettingsBackup", "Failed to restore backup", exception);
            activity.runOnUiThread(new AlarmVolumeOkListener(activity, exception, 1));
        }
    }
}
