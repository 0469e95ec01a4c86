/*
 * Same work as the $1 runnable: stores the inverse of the captured keyboard flag in default
 * preferences, then hands the dialog, flag, preview view, targets[0] and a new UiActionRunnable to
 * AlarmClearMethodPreviewDialog._access$200. It differs only in the code 1 given to
 * UiActionRunnable.
 */
package jp.cytanex.SmartAlarm;

import android.preference.PreferenceManager;
import android.widget.TextView;

import app.alarm.ui.AlertDialogBuilder;

final class AlarmClearMethodPreviewDialog$7 implements Runnable {
    public final TextView val$previewView;
    /**
     * The array is read at run time, not at construction, and only index 0 is used.
     */
    public final AlertDialogBuilder[] val$targets;
    public final int val$variant;
    public final String val$label;
    public final boolean val$useCustomKeyboard;
    public final AlarmClearMethodPreviewDialog val$dialog;

    public AlarmClearMethodPreviewDialog$7(AlarmClearMethodPreviewDialog dialog,
                                    boolean useCustomKeyboard, TextView previewView,
                                    AlertDialogBuilder[] targets, int variant, String label) {
        this.val$useCustomKeyboard = useCustomKeyboard;
        this.val$previewView = previewView;
        this.val$targets = targets;
        this.val$variant = variant;
        this.val$label = label;
        this.val$dialog = dialog;
    }

    @Override
    public final void run() {
        boolean shouldUseSystemKeyboard = !this.val$useCustomKeyboard;
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(this.val$dialog.context).edit()
                .putBoolean("clear_method_use_system_keyboard", shouldUseSystemKeyboard).apply();
        // Code 1 here, where $1 passes 0.
        AlarmClearMethodPreviewDialog._access$200(this.val$dialog, this.val$useCustomKeyboard,
                this.val$previewView, this.val$targets[0],
                new UiActionRunnable(this, this.val$variant,
                        this.val$label, 1));
    }
}
