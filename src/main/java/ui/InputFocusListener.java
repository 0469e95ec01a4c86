package ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Show listener of a dialog with a text field: once the dialog is on screen the field takes the
 * focus and the soft keyboard opens on it (kind 1, the template rename dialog of the settings
 * screen).
 */
public final class InputFocusListener implements DialogInterface.OnShowListener {
    public final EditText input;
    public final Activity activity;
    public final int kind;

    public InputFocusListener(EditText input, Activity activity, int kind) {
        this.input = input;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        input.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(input, 1);
        }
    }
}
