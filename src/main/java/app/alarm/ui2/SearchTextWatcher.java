/*
 * Reacts to each finished edit of the calendar import search field by filtering the selection,
 * returning the list to its top and refreshing the selection count. The before and on change hooks
 * do nothing.
 */
package app.alarm.ui2;

import android.text.Editable;
import android.text.TextWatcher;

import jp.cytanex.SmartAlarm.DeviceCalendarImportActivity;

public final class SearchTextWatcher implements TextWatcher {
    public final CalendarImportAdapter adapter;
    public final DeviceCalendarImportActivity activity;

    public SearchTextWatcher(DeviceCalendarImportActivity deviceCalendarImportActivity, CalendarImportAdapter calendarImportAdapter) {
        this.adapter = calendarImportAdapter;
        this.activity = deviceCalendarImportActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        this.activity.selection.setFilter(editable.toString());
        // Saved scroll values are zeroed so an old position is not restored into the newly
        // filtered list.
        this.activity.savedListOffset = 0;
        this.activity.savedFirstVisible = 0;
        this.adapter.notifyDataSetChanged();
        this.activity.calendarListView.setSelection(0);
        this.activity.updateSelectionCount();
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
