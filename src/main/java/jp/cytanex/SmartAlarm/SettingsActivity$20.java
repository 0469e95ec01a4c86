/*
 * "Report with backup" row of the problem-report dialog: closes the dialog and starts writing the
 * backup that goes with the report, carrying the history choice and the diagnostics attachment.
 */
package jp.cytanex.SmartAlarm;

import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import app.alarm.ui.AlertDialogBuilder;

final class SettingsActivity$20 implements View.OnClickListener {
    public final AlertDialogBuilder dialog;
    public final CheckBox historyAttachBox;
    public final Uri[] attachments;
    public final SettingsActivity activity;

    public SettingsActivity$20(SettingsActivity activity, AlertDialogBuilder dialog, CheckBox historyAttachBox,
            Uri[] attachments) {
        this.dialog = dialog;
        this.historyAttachBox = historyAttachBox;
        this.attachments = attachments;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        boolean includeHistory = historyAttachBox.isEnabled() && historyAttachBox.isChecked();
        dialog.dismiss();
        SettingsActivity.startReportBackup(activity, includeHistory, attachments[0]);
    }
}
