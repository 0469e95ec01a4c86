/*
 * Delivers a result back to a preference screen when run, choosing the branch by kind. Kind 0
 * expects an int[] whose first element is a day mask, and a SetAlarm target. Every other kind
 * expects an Exception payload and a SettingsActivity target, and reports a failed restore.
 */
package jp.cytanex.SmartAlarm;

import android.preference.PreferenceActivity;

import java.io.Serializable;

import app.alarm.ui2.AppTextException;
import app.alarm.ui2.IoErrorException;

public final class SettingsResultRunnable implements Runnable {
    public final int kind;
    public final Serializable payload;
    public final PreferenceActivity target;

    public SettingsResultRunnable(PreferenceActivity activity, Serializable serializable, int i) {
        this.kind = i;
        this.payload = serializable;
        this.target = activity;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Serializable payload = this.payload;
        PreferenceActivity target = this.target;
        switch (kind) {
            case 0:
                int dayMask = ((int[]) payload)[0];
                SetAlarm alarm = (SetAlarm) target;
                // changed is only raised, never cleared, and only when the mask really differs.
                // The summary and the static copy are updated either way.
                if (dayMask != alarm.volume.mDays) {
                    alarm.changed = true;
                }
                alarm.volume.mDays = dayMask;
                alarm.alarmVolumePref.setSummary(alarm.formatVolumeText(dayMask));
                alarm.copyStateToStatics();
                break;
            default:
                SettingsActivity activity = (SettingsActivity) target;
                // The progress dialog is closed and the backup and restore preferences are
                // re-enabled before a failure dialog is chosen. A null payload matches neither
                // exception type and gets the generic dialog.
                SettingsActivity.dismissRestoreProgressDialog(activity);
                SettingsActivity.enableBackupRestorePreferences(activity);
                Exception exception = (Exception) payload;
                if (exception instanceof AppTextException) {
                    SettingsActivity.showRestoreFailureDialog(activity,
                            R.string.unsupported_backup_source_message);
                } else if (exception instanceof IoErrorException) {
                    SettingsActivity.showRestoreFailureDialog(activity,
                            R.string.invalid_backup_file_message);
                } else {
                    SettingsActivity.showGenericRestoreFailureDialog(activity);
                }
                break;
        }
    }
}
