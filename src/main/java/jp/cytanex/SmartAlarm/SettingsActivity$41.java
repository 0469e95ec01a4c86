/*
 * Click handler that closes the dialog, then restores the settings from the given backup file
 * through the activity's restoreBackupFile.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;

import java.io.File;

import app.alarm.ui.AlertDialogBuilder;

final class SettingsActivity$41 implements View.OnClickListener {
    public final AlertDialogBuilder dialog;
    public final File file;
    public final SettingsActivity activity;

    public SettingsActivity$41(SettingsActivity activity, AlertDialogBuilder dialog, File file) {
        this.dialog = dialog;
        this.file = file;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        SettingsActivity.restoreLegacyBackup(this.activity, this.file);
    }
}
