/*
 * Marks the history detail dialog as dismissed when it closes, then runs the supplied callback.
 * The flag is set first, so the callback already sees it.
 */
package jp.cytanex.SmartAlarm;

import android.content.DialogInterface;

import app.listener.TaskRunnable;

public final class DismissListener implements DialogInterface.OnDismissListener {

    public final AlarmHistoryDetailDialog detailDialog;
    public final TaskRunnable onDismissed;

    public DismissListener(AlarmHistoryDetailDialog dialog, TaskRunnable actionTask) {
        this.detailDialog = dialog;
        this.onDismissed = actionTask;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        detailDialog.dismissed = true;
        onDismissed.run();
    }
}
