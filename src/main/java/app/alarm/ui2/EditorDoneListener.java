/*
 * Handles the keyboard's Done action on a text field: it hides the soft keyboard, drops focus from
 * the field and hands focus to a given layout.
 */
package app.alarm.ui2;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.cytanex.SmartAlarm.DeviceCalendarImportActivity;

public final class EditorDoneListener implements TextView.OnEditorActionListener {
	public final DeviceCalendarImportActivity activity;
	public final LinearLayout focusTarget;

	public EditorDoneListener(DeviceCalendarImportActivity activity, LinearLayout focusTarget) {
		this.activity = activity;
		this.focusTarget = focusTarget;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// Any other action returns false so the framework's default handling still runs.
		if (actionId != EditorInfo.IME_ACTION_DONE) {
			return false;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		view.clearFocus();
		// Moving focus to the layout keeps focus from jumping to another field, which could bring
		// the keyboard back.
		focusTarget.requestFocus();
		return true;
	}
}
