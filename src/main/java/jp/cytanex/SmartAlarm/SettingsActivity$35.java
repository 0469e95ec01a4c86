/*
 * Click handler for the restore choice in the backup dialog: it closes the dialog, then hands off
 * to the activity's restore picker.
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
        SettingsActivity.launchRestorePicker(this.activity);
    }
}
