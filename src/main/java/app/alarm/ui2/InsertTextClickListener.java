/*
 * Appends insertText to the EditText's current contents on each click and puts the cursor after
 * the result. Both modes behave the same way.
 */
package app.alarm.ui2;

import android.view.View;
import android.widget.EditText;

public final class InsertTextClickListener implements View.OnClickListener {
    public final int mode;
    public final EditText editText;
    public final String insertText;

    public InsertTextClickListener(EditText editText, String insertText, int mode) {
        this.mode = mode;
        this.editText = editText;
        this.insertText = insertText;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.editText.setText(this.editText.getText() + this.insertText);
                // The selection uses the new length, so the cursor lands after the appended text.
                // Example: "ab" plus "c" leaves the cursor at 3.
                this.editText.setSelection(this.editText.getText().length());
                return;
            default:
                this.editText.setText(this.editText.getText() + this.insertText);
                this.editText.setSelection(this.editText.getText().length());
        }
    }
}
