/*
 * Handles a dialog button click by running an action and optionally dismissing the dialog held by
 * a DialogBuilder; the builder can divert the click to its own callback.
 */
package app.alarm.ui2;

import android.view.View;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final Runnable action;
    public final boolean dismiss;
    public final boolean dismissOnly;
    public final boolean runAfter;
    public final DialogBuilder builder;

    public DialogButtonClickListener(DialogBuilder dialogBuilder, boolean dismissOnly, boolean runAfter, Runnable runnable, boolean dismiss) {
        this.dismissOnly = dismissOnly;
        this.runAfter = runAfter;
        this.action = runnable;
        this.dismiss = dismiss;
        this.builder = dialogBuilder;
    }

    @Override
    public final void onClick(View view) {
        boolean dismissOnly = this.dismissOnly;
        DialogBuilder dialogBuilder = this.builder;
        // When dismissOnly is set and the builder's actionEnabled is false, a non-null
        // actionCallback runs instead. In that case the dialog is not dismissed and action does
        // not run.
        if (dismissOnly && !dialogBuilder.actionEnabled) {
            Runnable runnable = dialogBuilder.actionCallback;
            if (runnable != null) {
                runnable.run();
                return;
            }
        }
        Runnable runnable2 = this.action;
        boolean runAfter = this.runAfter;
        // With runAfter true, action runs before dismissal; with runAfter false, it runs after
        // dismiss(). A null action is skipped either way.
        if (runAfter && runnable2 != null) {
            runnable2.run();
        }
        if (this.dismiss) {
            dialogBuilder.dialog.dismiss();
        }
        if (!runAfter && runnable2 != null) {
            runnable2.run();
        }
    }
}
