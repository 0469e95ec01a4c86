/*
 * Dismiss listener of the settings screen's backup and report dialogs, chosen by mode: 0 the
 * automatic backup dialog (its draft is checked or cleared), 1 the confirm-cancel dialog of a
 * backup draft (the backup dialog reopens while the draft exists), 2 the problem report dialog
 * (the screen forgets the dialog and its history checkbox). A dialog that is no longer the
 * screen's current one is ignored.
 */
package app.alarm.ui;

import android.content.DialogInterface;

import jp.cytanex.SmartAlarm.SettingsActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int mode;
    public final SettingsActivity activity;
    public final AlertDialogBuilder dialog;

    public DialogDismissListener(int mode, SettingsActivity activity, AlertDialogBuilder dialog) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (mode) {
            case 0:
                SettingsActivity.onAutomaticBackupDialogDismissed(activity, dialog);
                return;
            case 1:
                SettingsActivity.onCancelDialogDismissed(activity, dialog);
                return;
            default:
                if (activity.reportDialog == dialog) {
                    activity.reportDialog = null;
                    activity.historyAttachBox = null;
                }
        }
    }
}
