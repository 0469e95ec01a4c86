/*
 * Click handler for the automatic-backup choice in the backup dialog: it closes the dialog, then
 * opens the automatic-backup settings.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;

import app.alarm.ui.AlertDialogBuilder;

final class SettingsActivity$35 implements View.OnClickListener {
    public final AlertDialogBuilder dialog;
    public final SettingsActivity activity;

    public SettingsActivity$35(SettingsActivity activity, AlertDialogBuilder dialog) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        SettingsActivity.openAutomaticBackupSettings(this.activity);
    }
}
