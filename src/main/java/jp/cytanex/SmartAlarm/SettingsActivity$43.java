/*
 * Writes the settings backup to a document Uri on a background thread. It opens the output stream
 * through the content resolver, writes the activity's preferences with AlarmUtil.writeBackup,
 * flushes, and posts code 0 to SettingsActivity$43$1. Any IOException or RuntimeException is
 * logged, and code 1 is posted instead.
 */
package jp.cytanex.SmartAlarm;

import ui.UiHelper;

import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

final class SettingsActivity$43 implements Runnable {
    public final Uri uri;
    public final SettingsActivity activity;

    public SettingsActivity$43(SettingsActivity activity, Uri uri) {
        this.uri = uri;
        this.activity = activity;
    }

    @Override
    public final void run() {
        SettingsActivity activity = this.activity;
        try {
            OutputStream output = activity.getContentResolver().openOutputStream(this.uri);
            try {
                // openOutputStream can return null for some providers; turning that into
                // IOException sends it down the normal failure path.
                if (output == null) {
                    throw new IOException("Backup output stream is unavailable");
                }
                UiHelper.writeBackupXml(output, activity.prefs);
                output.flush();
                activity.runOnUiThread(new SettingsActivity$43$1(this, 0));
            } catch (Throwable th) {
                if (output != null) {
                    try {
                        output.close();
                    } catch (Throwable suppressed) {
                        th.addSuppressed(suppressed);
                    }
                }
                throw th;
            }
            output.close();
        } catch (IOException | RuntimeException exception) {
            Log.e("SettingsBackup", "Failed to create backup", exception);
            activity.runOnUiThread(new SettingsActivity$43$1(this, 1));
        }
    }
}
