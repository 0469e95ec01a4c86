/*
 * Long-click handler whose target type depends on kind. Kind 0 casts the target to AlarmActivity
 * and stops the alarm through the long-press path. Any other kind casts it to EditText and empties
 * it, so a mismatched target throws ClassCastException.
 */
package app.alarm.ui2;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import jp.cytanex.SmartAlarm.AlarmActivity;

/**
 * Long-click listener that either acts on the alarm screen or clears an EditText.
 */
public final class ClearTextLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public ClearTextLongClickListener(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (kind) {
            case 0:
                AlarmActivity.stopByLongPress((AlarmActivity) target);
                break;
            default:
                ((EditText) target).setText("");
                break;
        }
        // Every kind returns true, reporting the long click as consumed.
        return true;
    }
}
