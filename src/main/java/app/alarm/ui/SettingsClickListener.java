/*
 * Clicks of the settings screen, chosen by mode: 0 the header's close/back icon (the screen, the
 * overview or a category opened over it, closes), 1 the destination row of the automatic backup
 * dialog (opens the file or folder picker).
 */
package app.alarm.ui;

import android.view.View;

import jp.cytanex.SmartAlarm.SettingsActivity;

public final class SettingsClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final int mode;

    public SettingsClickListener(SettingsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        if (mode == 1) {
            SettingsActivity.chooseAutomaticBackupDestination(activity);
            return;
        }
        activity.finish();
    }
}
