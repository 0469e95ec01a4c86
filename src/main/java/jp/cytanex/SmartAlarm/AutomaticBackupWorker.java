/*
 * WorkManager entry point for the automatic backup. It checks the enabled flag in the backup
 * preferences, runs the backup, records the outcome and returns a WorkManager Result. The output
 * data carries backup_saved only when the backup succeeds.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.IOException;
import java.util.LinkedHashMap;

import app.alarm.ui.SmartAlarmHelper;

/**
 * Runs the automatic backup when it is enabled. Failures other than a missing
 * destination permission are retried for the first two attempts.
 */
public final class AutomaticBackupWorker extends Worker {

    public AutomaticBackupWorker(Context context, WorkerParameters parameters) {
        super(context, parameters);
    }

    @Override
    public final Result doWork() {
        Context context = getApplicationContext();
        // A disabled backup still reports success, so no retry is scheduled and no attempt is
        // recorded.
        if (!SmartAlarmHelper.getBackupPreferences(context).getBoolean("enabled", false)) {
            return new Result.Success(Data.EMPTY);
        }
        try {
            SmartAlarmHelper.runAutomaticBackup(context);
            SmartAlarmHelper.recordBackupAttempt(context, true);
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            map.put("backup_saved", Boolean.TRUE);
            Data data = new Data(map);
            Data.toByteArrayInternal(data);
            return new Result.Success(data);
        } catch (SecurityException e) {
            Log.e("AutomaticBackup", "Backup destination permission is unavailable", e);
            SmartAlarmHelper.recordBackupAttempt(context, false);
            return new Result.Failure();
        } catch (IOException | RuntimeException e) {
            Log.e("AutomaticBackup", "Automatic backup failed", e);
            // getRunAttemptCount() starts at 0, so attempts 0 and 1 return Retry and the third
            // attempt fails. The failed attempt is recorded only then, never on a retried attempt.
            if (getRunAttemptCount() < 2) return new Result.Retry();
            SmartAlarmHelper.recordBackupAttempt(context, false);
            return new Result.Failure();
        }
    }
}
