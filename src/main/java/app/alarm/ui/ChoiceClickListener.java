/*
 * The two full-width rows under the duration chips of SetAlarm's duration dialog: mode 0 "custom"
 * closes the dialog and opens the custom duration picker; mode 1 "ring until stopped" stores "-1"
 * and closes the dialog. The dialog is read from the one-slot holder when clicked.
 */
package app.alarm.ui;

import android.view.View;

import app.alarm.ui2.CustomDurationRunnable;
import app.alarm.ui2.DialogBuilder;
import jp.cytanex.SmartAlarm.SetAlarm;

public final class ChoiceClickListener implements View.OnClickListener {
    public final SetAlarm alarm;
    public final AlertDialogBuilder[] dialogRef;
    public final int mode;

    public ChoiceClickListener(SetAlarm alarm, AlertDialogBuilder[] dialogRef, int mode) {
        this.alarm = alarm;
        this.dialogRef = dialogRef;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        AlertDialogBuilder dialog = dialogRef[0];
        if (dialog != null) {
            dialog.dismiss();
        }
        if (mode == 1) {
            SetAlarm.applyMethodValue(alarm, "-1");
            return;
        }
        // The custom picker is the one the duration dialog of PreferenceClickHandler opens.
        new CustomDurationRunnable(alarm, new DialogBuilder[1], 0).run();
    }
}
