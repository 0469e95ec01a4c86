/*
 * Imports converted free-edition settings in the background, copying the transferred background
 * photo along with them. The BackgroundPhotoStore object brackets the work, and its calls are made
 * in a fixed order: preparation, an optional image step, then a check before anything current is
 * changed. After that the alarms are disabled, the previous preferences are captured and the new
 * settings are applied. If a step fails after that point, the catch block takes the restoring
 * path. The outcome is posted to SettingsActivity$32$1, code 0 for success and 1 for failure.
 */
package jp.cytanex.SmartAlarm;
import app.alarm.ui2.SettingsTransfer;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import app.alarm.ui2.ValueBundle;
import app.alarm.ui.SmartAlarmHelper;

final class SettingsActivity$32 implements Runnable {
    public final ValueBundle result;
    public final SettingsActivity activity;

    public SettingsActivity$32(SettingsActivity activity, ValueBundle result) {
        this.result = result;
        this.activity = activity;
    }

    @Override
    public final void run() {
        ValueBundle result = this.result;
        SettingsActivity activity = this.activity;
        Context context = activity.getApplicationContext();
        androidx.emoji2.text.BackgroundPhotoStore backupTransaction = new androidx.emoji2.text.BackgroundPhotoStore(context, 2);
        // Set only while the current settings are being replaced, so a failure there restores the backup
        boolean transactionStarted = false;
        try {
            // The image is copied only when the transferred background source is exactly "photo";
            // a missing key gives false.
            boolean fileValid = "photo".equals(result.settings.get("appearance_background_source"));
            backupTransaction.clearCache();
            if (fileValid) {
                InputStream image = SmartAlarmHelper.openFreeAppearanceImage(context);
                try {
                    // If the image check fails, IOException is thrown while transactionStarted is
                    // still false, so the catch takes the plain branch and the current settings
                    // are untouched.
                    if (!backupTransaction.storePending(image)) {
                        throw new IOException("Transferred appearance image is invalid");
                    }
                } catch (Throwable th) {
                    // The stream is closed on failure too, and a close error is attached to the
                    // original failure rather than hiding it.
                    try {
                        image.close();
                    } catch (Throwable suppressed) {
                        th.addSuppressed(suppressed);
                    }
                    throw th;
                }
                image.close();
            }
            if (!backupTransaction.usePending(fileValid)) {
                throw new IOException("Failed to prepare transferred appearance image");
            }
            Map<String, ?> previous;
            // From this point on a failure must roll back, because the alarms and preferences are
            // about to change.
            transactionStarted = true;
            Alarms.desableAllalarms(context, "SYSTEM");
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // The old values are captured before save overwrites them, so
            // deletePreviousPhotos can still see which photos the replaced settings used.
            previous = prefs.getAll();
            SettingsTransfer.save(prefs, result);
            androidx.emoji2.text.BackgroundPhotoStore.delete(backupTransaction.backupFile());
            backupTransaction.clearCache();
            // It is cleared once the new state is committed, so a later error, for example in
            // photo cleanup, does not take the restoring path over settings that were applied
            // successfully.
            transactionStarted = false;
            try {
                AlarmAdvancedSettings.deletePreviousPhotos(context, previous);
            } catch (RuntimeException exception1) {
                Log.e("SettingsTransfer", "Settings imported; previous photos could not be deleted", exception1);
            }
            // restore_pending is committed before rescheduling starts. If rescheduling throws, the
            // flag stays set and the completed marker stays removed, which marks the reschedule as
            // still owed.
            context.getSharedPreferences("restore_runtime_state", 0).edit()
                    .remove("restore_reschedule_completed").putBoolean("restore_pending", true).commit();
            try {
                Alarms.updateAllalarms(context, 2, null, null, AlarmUpdateDiagnostics$Trigger.SETTINGS_TRANSFER);
                context.getSharedPreferences("restore_runtime_state", 0).edit().remove("restore_pending")
                        .putBoolean("restore_reschedule_completed", true).commit();
            } catch (RuntimeException exception2) {
                Log.e("SettingsTransfer", "Settings imported; alarm rescheduling will retry on launch", exception2);
            }
            activity.runOnUiThread(new SettingsActivity$32$1(this, 0));
        } catch (IOException | RuntimeException exception3) {
            if (transactionStarted) {
                androidx.emoji2.text.BackgroundPhotoStore.delete(backupTransaction.currentFile());
                File backup = backupTransaction.backupFile();
                if (backup.isFile()) {
                    backup.renameTo(backupTransaction.currentFile());
                }
                backupTransaction.clearCache();
            } else {
                backupTransaction.clearCache();
            }
            Log.e("SettingsTransfer", "Failed to import free version settings", exception3);
            activity.runOnUiThread(new SettingsActivity$32$1(this, 1));
        }
    }
}
