/*
 * Watches a background backup job and updates the settings screen once the job reaches a finished
 * state. It re-enables the back-up-now button and, for certain outcomes, refreshes the last-result
 * text and shows a short toast. The activity then detaches this observer, so it acts on a single
 * completion.
 */
package jp.cytanex.SmartAlarm;

import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.alarm.ui.ToastTracker;

import work.LayoutUtils;
import work.StatusExtras;
import work.StatusUpdate;

final class SettingsActivity$40 implements Observer {
    public final TextView automaticBackupNow;
    public final TextView automaticBackupStatus;
    public final SettingsActivity activity;

    public SettingsActivity$40(SettingsActivity activity, TextView automaticBackupNow, TextView automaticBackupStatus) {
        this.automaticBackupNow = automaticBackupNow;
        this.automaticBackupStatus = automaticBackupStatus;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object o) {
        StatusUpdate statusUpdate = (StatusUpdate) o;
        // A null update and any unfinished state are ignored, leaving the observer attached for
        // the next change.
        if (statusUpdate != null) {
            int state = statusUpdate.state;
            if (LayoutUtils.isFinished(state)) {
                // UI changes are skipped on a finishing or destroyed activity, but the observer is
                // still cleared below either way.
                if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
                    this.automaticBackupNow.setEnabled(true);
                    this.automaticBackupNow.setAlpha(1.0f);
                    boolean success = false;
                    if (state == 3) {
                        StatusExtras extras = statusUpdate.extras;
                        Object saved = extras.values.get("backup_saved");
                        // A missing or non-Boolean backup_saved value counts as not saved.
                        success = (Boolean) (saved instanceof Boolean ? saved : Boolean.FALSE);
                    }
                    // State 3 with backup_saved true shows the saved toast, and state 4 shows the
                    // failure toast. State 3 without the flag, or any other finished state, only
                    // re-enables the button.
                    if (success || state == 4) {
                        this.automaticBackupStatus.setText(this.activity.getAutomaticBackupLastResult());
                        Toast toast = Toast.makeText(this.activity, success ? R.string.automatic_backup_saved : R.string.automatic_backup_save_failed, 0);
                        ToastTracker.track(toast);
                        toast.show();
                    }
                }
                this.activity.clearAutomaticBackupWorkObserver();
            }
        }
    }
}
