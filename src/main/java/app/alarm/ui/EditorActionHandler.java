/*
 * Editor-action listener with three modes. Modes 0 and 1 treat the stored callback as a TextView
 * and click it when the keyboard's Done action or an Enter key event arrives. Any other mode
 * treats it as a LocalMusicPickerActivity and runs its search on Done only. The stored object is
 * acted on, not the view passed to onEditorAction.
 */
package app.alarm.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import jp.cytanex.SmartAlarm.AlarmTestActivity;
import jp.cytanex.SmartAlarm.LocalMusicPickerActivity;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
    private final KeyEvent.Callback view;
    private final int mode;

    public EditorActionHandler(KeyEvent.Callback view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        switch (mode) {
            case 0:
                TextView editText = (TextView) this.view;
                // 6 is EditorInfo.IME_ACTION_DONE and 66 is KeyEvent.KEYCODE_ENTER. With a null
                // event or another key the action is left unhandled.
                if (actionId == 6) {
                    editText.performClick();
                    return true;
                } else if (event == null || event.getKeyCode() != 66) {
                    return false;
                } else {
                    editText.performClick();
                    return true;
                }
            case 1:
                TextView editText1 = (TextView) this.view;
                String[] entries = AlarmTestActivity.STRING_ITEMS;
                if (actionId == 6) {
                    editText1.performClick();
                    return true;
                } else if (event == null || event.getKeyCode() != 66) {
                    return false;
                } else {
                    editText1.performClick();
                    return true;
                }
            default:
                LocalMusicPickerActivity activity = (LocalMusicPickerActivity) this.view;
                int initMarker = LocalMusicPickerActivity.REQUEST_NONE;
                // Only Done is handled here; Enter key events return false.
                if (actionId == 6) {
                    activity.hideKeyboard();
                    return true;
                }
                return false;
        }
    }
}
