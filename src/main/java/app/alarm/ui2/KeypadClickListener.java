/*
 * Edits an EditText from keypad buttons according to action: delete the last character, append the
 * pressed button's label, or clear the field. After each delete or append, the cursor moves to the
 * end.
 */
package app.alarm.ui2;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SetMultiAlarms;
import jp.cytanex.SmartAlarm.SmartAlarmActivity;

public final class KeypadClickListener implements View.OnClickListener {
    public final int action;
    public final EditText field;

    public KeypadClickListener(EditText editText, int i) {
        this.action = i;
        this.field = editText;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        EditText editText = this.field;
        switch (i) {
            case 0:
                String text = editText.getText().toString();
                // An empty field is left untouched, so substring never receives a negative end
                // index.
                if (!text.isEmpty()) {
                    editText.setText(text.substring(0, text.length() - 1));
                    editText.setSelection(editText.length());
                    break;
                }
                break;
            case 1:
                // The clicked view must be a Button. Its text is appended; for example, pressing a
                // button labelled 7 when the field holds 12 gives 127.
                editText.append(((Button) view).getText());
                editText.setSelection(editText.length());
                break;
            case 2:
                int i2 = SetAlarm.alarmSoundId;
                // Actions 2, 3 and any other value all empty the field.
                editText.setText("");
                break;
            case 3:
                int i3 = SetMultiAlarms.alertSoundMode;
                editText.setText("");
                break;
            default:
                int i4 = SmartAlarmActivity.dialogMode;
                editText.setText("");
                break;
        }
    }
}
