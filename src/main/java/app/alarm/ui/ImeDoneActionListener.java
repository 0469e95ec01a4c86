/*
 * Editor action listener for the calendar import screen: on the done action it hides the soft
 * keyboard, drops focus from the edited field and hands focus to the given layout.
 */
package app.alarm.ui;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.cytanex.SmartAlarm.DeviceCalendarImportActivity;

/**
 * IME完了アクションでキーボードを隠しフォーカスをクリアするリスナー。
 */
public final class ImeDoneActionListener implements TextView.OnEditorActionListener {
    public final DeviceCalendarImportActivity activity;
    public final LinearLayout layout;

    public ImeDoneActionListener(DeviceCalendarImportActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        DeviceCalendarImportActivity importActivity = activity;
        int i = DeviceCalendarImportActivity.DEFAULT_VALUE;
        // 6 is EditorInfo.IME_ACTION_DONE; returning false for any other action leaves it to the
        // default handling.
        if (actionId != 6) {
            return false;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) importActivity.getSystemService("input_method");
        // getSystemService can return null, and then only the focus change happens.
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        v.clearFocus();
        layout.requestFocus();
        return true;
    }
}
