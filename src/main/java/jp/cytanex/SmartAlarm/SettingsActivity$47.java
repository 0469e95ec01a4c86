/*
 * Writes the activity's preferences as backup XML to the stream opened for the given content URI.
 * It then posts a SettingsActivity$47$1 to the UI thread with code 0 on success or 1 when an
 * IOException or RuntimeException occurs.
 */
package jp.cytanex.SmartAlarm;

import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

import ui.UiHelper;

final class SettingsActivity$47 implements Runnable {
    public final Uri uri;
    public final SettingsActivity activity;

    public SettingsActivity$47(SettingsActivity activity, Uri uri) {
        this.uri = uri;
        this.activity = activity;
    }

    @Override
    public final void run() {
        SettingsActivity activity = this.activity;
        try {
            OutputStream stream = activity.getContentResolver().openOutputStream(uri);
            // openOutputStream may return null, so that case is turned into an IOException and
            // reaches the same failure report as a write error.
            if (stream == null) {
                throw new IOException("Backup output stream is unavailable");
            }
            try {
                UiHelper.writeBackupXml(stream, activity.prefs);
                stream.flush();
                activity.runOnUiThread(new SettingsActivity$47$1(this, 0));
            } catch (Throwable throwable) {
                try {
                    stream.close();
                } catch (Throwable suppressed) {
                    throwable.addSuppressed(suppressed);
                }
                throw throwable;
            }
            stream.close();
            return;
        } catch (IOException | RuntimeException exception) {
            Log.e("SettingsBackup", "Failed to create backup", exception);
            activity.runOnUiThread(new SettingsActivity$47$1(this, 1));
            return;
        }
    }
}
