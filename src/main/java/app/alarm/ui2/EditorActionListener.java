/*
 * Reacts to the keyboard action key in a text field. Modes 0 and 1 click the given view on Done or
 * Enter, and mode 2 hides the keyboard of a LocalMusicPickerActivity on Done only. The return
 * value tells the field whether the action was consumed.
 */
package app.alarm.ui2;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import jp.cytanex.SmartAlarm.LocalMusicPickerActivity;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final KeyEvent.Callback view;
    public final int mode;
    public EditorActionListener(KeyEvent.Callback view, int mode) {
        this.mode = mode;
        this.view = view;
    }
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        boolean handled = false;
        switch (mode) {
            case 0:
                // event is null for actions sent by the input method, so it is checked before the
                // key code is read. An Enter key event also triggers the click.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    ((TextView) view).performClick();
                    handled = true;
                }
                // Returning false lets the field run its default handling for any other action.
                return handled;
            case 1:
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    ((TextView) view).performClick();
                    handled = true;
                }
                return handled;
            default:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ((LocalMusicPickerActivity) view).hideKeyboard();
                    handled = true;
                }
                return handled;
        }
    }
}
