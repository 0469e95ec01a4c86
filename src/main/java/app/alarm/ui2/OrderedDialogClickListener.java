package app.alarm.ui2;

import android.view.View;

/**
 * Dialog の dismiss と Runnable の実行を順に行う OnClickListener。
 *
 * mode 0: 先に Dialog を dismiss し、次に Runnable を実行する
 *         → new OrderedDialogClickListener(dialog, runnable)
 *
 * mode 1: 先に Runnable を実行し、次に Dialog を dismiss する
 *         → new OrderedDialogClickListener(runnable, dialog)
 */
public final class OrderedDialogClickListener implements View.OnClickListener {
    public final Runnable action;
    public final int mode;
    public final DialogBuilder dialog;

    public OrderedDialogClickListener(DialogBuilder dialog, Runnable action) {
        this.mode = 0;
        this.dialog = dialog;
        this.action = action;
    }

    public OrderedDialogClickListener(Runnable action, DialogBuilder dialog) {
        this.mode = 1;
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                dialog.dismiss();
                action.run();
                break;
            default:
                action.run();
                dialog.dismiss();
                break;
        }
    }
}
