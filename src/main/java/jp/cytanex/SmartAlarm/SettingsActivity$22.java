/*
 * Worker of a problem report with backup: writes the settings backup into the cache folder the
 * file provider shares, then goes on with the report on the UI thread. When the backup cannot be
 * written the user may still send the report without it.
 */
package jp.cytanex.SmartAlarm;

import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import ui.UiHelper;

final class SettingsActivity$22 implements Runnable {
    public final boolean includeHistory;
    public final Uri uri;
    public final SettingsActivity activity;

    public SettingsActivity$22(SettingsActivity activity, boolean includeHistory, Uri uri) {
        this.includeHistory = includeHistory;
        this.uri = uri;
        this.activity = activity;
    }

    @Override
    public final void run() {
        final SettingsActivity activity = this.activity;
        final File folder = new File(activity.getCacheDir(), "report");
        final File backupFile = new File(folder, activity.getString(R.string.backup_file_name));
        try {
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("Report folder is unavailable");
            }
            try (OutputStream output = new FileOutputStream(backupFile)) {
                UiHelper.writeBackupXml(output, activity.prefs);
                output.flush();
            }
            activity.runOnUiThread(() -> {
                SettingsActivity.dismissReportProgressDialog(activity);
                SettingsActivity.continueProblemReport(activity, backupFile, includeHistory, uri);
            });
        } catch (IOException | RuntimeException exception) {
            Log.e("SettingsReport", "Failed to create report backup", exception);
            activity.runOnUiThread(() -> {
                SettingsActivity.dismissReportProgressDialog(activity);
                SettingsActivity.showReportBackupFailedDialog(activity, includeHistory, uri);
            });
        }
    }
}
