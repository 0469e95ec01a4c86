/*
 * Dismiss listener serving two owners by kind. Kind 0 flags a ColorPickerDialog as dismissed. Any
 * other kind treats the owner as a DialogBuilder, runs its pending task and then forwards the
 * event to the builder's own dismiss listener if one is set.
 */
package app.alarm.ui2;

import android.content.DialogInterface;

public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object owner;

    public DismissHandler(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                ColorPickerDialog pickerDialog = (ColorPickerDialog) this.owner;
                if (!pickerDialog.dismissed && !pickerDialog.dismissed) {
                    pickerDialog.dismissed = true;
                    return;
                }
                return;
            default:
                DialogBuilder builder = (DialogBuilder) this.owner;
                if (builder.pendingTask != null) {
                    builder.pendingTask.perform();
                    // Cleared after perform so a repeated dismiss does not run the task twice.
                    builder.pendingTask = null;
                }
                if (builder.dismissListener != null) {
                    builder.dismissListener.onDismiss(dialogInterface);
                    return;
                }
                return;
        }
    }
}
