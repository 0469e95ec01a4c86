/*
 * Click handler that shortens an EditText by one character and leaves the cursor at the end; the
 * stored mode is compared with zero, but either branch performs the same removal.
 */
package app.alarm.ui2;

import android.view.View;
import android.widget.EditText;

// Deletes the last character of the text field.
public final class BackspaceClickListener implements View.OnClickListener {

    public final int mode;
    public final EditText editText;

    public BackspaceClickListener(EditText editText, int mode) {
        this.mode = mode;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        if (this.mode != 0) {
            EditText editText = this.editText;
            String obj = editText.getText().toString();
            // An empty field is left untouched, so substring never gets a negative end index.
            if (obj.length() > 0) {
                editText.setText(obj.substring(0, obj.length() - 1));
                // Places the cursor after the last remaining character of the shortened text.
                editText.setSelection(editText.getText().length());
            }
        } else {
            EditText editText = this.editText;
            String obj = editText.getText().toString();
            if (obj.length() > 0) {
                editText.setText(obj.substring(0, obj.length() - 1));
                editText.setSelection(editText.getText().length());
            }
        }
    }
}
