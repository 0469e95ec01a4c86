/*
 * Runnable that inverts its captured keyboard flag, saves the result as the
 * "clear_method_use_system_keyboard" default preference, and then passes the dialog, flag, preview
 * view, first target and a new UiActionRunnable to AlarmClearMethodPreviewDialog._access$200. The
 * fields are only set in the constructor and are read only when run executes.
 */
package jp.cytanex.SmartAlarm;

import android.preference.PreferenceManager;
import android.widget.TextView;

import app.alarm.ui.AlertDialogBuilder;

final class AlarmClearMethodPreviewDialog$1 implements Runnable {
    public final TextView val$previewView;
    /**
     * Only element 0 is read, when run executes, so whatever sits in that slot at that moment is
     * used.
     */
    public final AlertDialogBuilder[] val$targets;
    public final int val$variant;
    public final String val$label;
    public final boolean val$useCustomKeyboard;
    public final AlarmClearMethodPreviewDialog val$dialog;

    public AlarmClearMethodPreviewDialog$1(AlarmClearMethodPreviewDialog dialog,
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
        // The preference holds the opposite of the captured flag: true for custom keyboard stores
        // false.
        boolean shouldUseSystemKeyboard = !this.val$useCustomKeyboard;
        PreferenceManager.getDefaultSharedPreferences(this.val$dialog.context).edit()
                .putBoolean("clear_method_use_system_keyboard", shouldUseSystemKeyboard).apply();
        // The trailing 0 is what separates this runnable's UiActionRunnable from the otherwise
        // identical $7 runnable, which passes 1.
        AlarmClearMethodPreviewDialog._access$200(this.val$dialog, this.val$useCustomKeyboard,
                this.val$previewView, this.val$targets[0],
                new UiActionRunnable(this, this.val$variant,
                        this.val$label, 0));
    }
}
