/*
 * Marks the history detail dialog as dismissed, then runs the supplied dismiss action.
 */
package jp.cytanex.SmartAlarm;

import android.content.DialogInterface;

import app.listener.TaskRunnable;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final AlarmHistoryDetailDialog dialog;
    public final TaskRunnable dismissAction;

    public DialogDismissListener(AlarmHistoryDetailDialog dialog, TaskRunnable dismissAction) {
        this.dialog = dialog;
        this.dismissAction = dismissAction;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // The flag is set before the action runs, so the action already sees the dialog as
        // dismissed.
        dialog.dismissed = true;
        dismissAction.run();
    }
}
