/*
 * Applies one of two deferred results to a preference screen, chosen by the int given at
 * construction. Type 0 reads a repeat-day value from the first element of an int array, writes it
 * into a SetAlarm and refreshes its display. Any other type treats the value as the Exception
 * raised while restoring a backup and reports it on a SettingsActivity. The activity and value
 * must have the classes that the chosen branch casts to, or run throws ClassCastException.
 */
package jp.cytanex.SmartAlarm;

import android.preference.PreferenceActivity;

import java.io.Serializable;

import app.alarm.ui.BackupException;
import app.alarm.ui2.AppTextException;

public final class AlarmVolumeOkListener implements Runnable {
    public final PreferenceActivity mActivity;
    public final Serializable mValue;
    public final int type;

    public AlarmVolumeOkListener(PreferenceActivity activity, Serializable values, int index) {
        this.type = index;
        this.mValue = values;
        this.mActivity = activity;
    }

    @Override
    public final void run() {
        int type = this.type;
        Serializable value = this.mValue;
        PreferenceActivity activity = this.mActivity;
        // 0: repeat days were chosen; otherwise: restoring a backup failed with the given exception
        switch (type) {
            case 0: {
                // Only element 0 is read, so an empty array throws ArrayIndexOutOfBoundsException
                // before anything changes.
                int days = ((int[]) value)[0];
                SetAlarm setAlarm = (SetAlarm) activity;
                Alarm$DaysOfWeek daysOfWeek = setAlarm.volume;
                // The changed flag is only ever set here, never cleared, so choosing the same days
                // again leaves it as it was.
                if (days != daysOfWeek.mDays) {
                    setAlarm.changed = true;
                }
                daysOfWeek.mDays = days;
                setAlarm.alarmVolumePref.setSummary(setAlarm.formatVolumeText(days));
                setAlarm.copyStateToStatics();
                return;
            }
            default: {
                SettingsActivity settingsActivity = (SettingsActivity) activity;
                // Both calls run for every failure kind, before the exception is inspected.
                SettingsActivity.dismissRestoreProgressDialog(settingsActivity);
                SettingsActivity.enableBackupRestorePreferences(settingsActivity);
                Exception exception = (Exception) value;
                // A null value fails both instanceof checks and falls through to the generic
                // branch, as does any other exception type.
                if (exception instanceof AppTextException) {
                    SettingsActivity.showRestoreFailureDialog(settingsActivity, R.string.unsupported_backup_source_message);
                } else if (exception instanceof BackupException) {
                    SettingsActivity.showRestoreFailureDialog(settingsActivity, R.string.invalid_backup_file_message);
                } else {
                    SettingsActivity.showGenericRestoreFailureDialog(settingsActivity);
                }
                return;
            }
        }
    }
}
