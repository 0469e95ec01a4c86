/*
 * Reacts to edits in a search box. Once the text has changed, it passes the new query to the
 * activity's calendar filter, resets the saved scroll state, refreshes the adapter and moves the
 * list back to the top, then has the activity update its views.
 */
package app.alarm.ui;

import android.text.Editable;
import android.text.TextWatcher;

import app.alarm.ui2.CalendarImportAdapter;
import jp.cytanex.SmartAlarm.DeviceCalendarImportActivity;

public final class CalendarSearchWatcher implements TextWatcher {
	public final CalendarImportAdapter adapter;
	public final DeviceCalendarImportActivity activity;

	public CalendarSearchWatcher(DeviceCalendarImportActivity activity, CalendarImportAdapter adapter) {
		this.adapter = adapter;
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		activity.selection.setFilter(editable.toString());
		// Both saved scroll values are zeroed together to match the setSelection(0) below.
		activity.savedFirstVisible = activity.savedListOffset = 0;
		adapter.notifyDataSetChanged();
		activity.calendarListView.setSelection(0);
		activity.updateSelectionCount();
	}

	@Override
	public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
	}
}
