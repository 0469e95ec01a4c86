package ui;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import app.alarm.ui2.DialogBuilder;

/**
 * Watches the direct duration input of the quick timer (digits hhmm, such as 0130): keeps the
 * last four digits, shows the duration they stand for, stores it as {hours, minutes, seconds} in
 * the holder's only slot (null while nothing valid is entered) and enables the dialog's primary
 * button only for a valid, non-zero duration.
 */
public final class TextChangeHandler implements TextWatcher {
    public final int[][] holder;
    public final TextView preview;
    public final Activity activity;
    public final DialogBuilder dialog;

    public TextChangeHandler(int[][] holder, TextView preview, Activity activity, DialogBuilder dialog) {
        this.holder = holder;
        this.preview = preview;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (editable.length() > 4) {
            editable.delete(0, editable.length() - 4);
            return;
        }
        String digits = editable.toString();
        int hours = 0;
        int minutes = 0;
        boolean valid = false;
        if (digits.length() > 0) {
            try {
                int value = Integer.parseInt(digits);
                hours = value / 100;
                minutes = value % 100;
                valid = minutes < 60 && (hours > 0 || minutes > 0);
            } catch (NumberFormatException e) {
                valid = false;
            }
        }
        if (valid) {
            holder[0] = new int[]{hours, minutes, 0};
            preview.setText(UiHelper.formatDuration(activity, hours, minutes, 0));
        } else {
            holder[0] = null;
            preview.setText(UiHelper.formatDuration(activity, 0, 0, 0));
        }
        dialog.setPrimaryEnabled(valid);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
