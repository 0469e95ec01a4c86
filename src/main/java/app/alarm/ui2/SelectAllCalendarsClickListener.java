/*
 * Sets every calendar in the current list to one checked state on click, then redraws the list and
 * the selection count.
 */
package app.alarm.ui2;

import android.view.View;

import java.util.ArrayList;
import java.util.BitSet;

import selection.DaySelectionLayout;
import jp.cytanex.SmartAlarm.DeviceCalendarImportActivity;

public final class SelectAllCalendarsClickListener implements View.OnClickListener {
    public final DeviceCalendarImportActivity activity;
    public final boolean checked;
    public final CalendarImportAdapter adapter;

    public SelectAllCalendarsClickListener(DeviceCalendarImportActivity deviceCalendarImportActivity, boolean bl, CalendarImportAdapter calendarImportAdapter) {
        this.activity = deviceCalendarImportActivity;
        this.checked = bl;
        this.adapter = calendarImportAdapter;
    }

    @Override
    public final void onClick(View view) {
        boolean bl = this.checked;
        CalendarImportAdapter calendarImportAdapter = this.adapter;
        DeviceCalendarImportActivity deviceCalendarImportActivity = this.activity;
        DaySelectionLayout backgroundTask = deviceCalendarImportActivity.selection;
        // Only indices in visibleIndices change, so rows hidden from the current list keep their
        // bits; each entry must be an Integer index into the checked BitSet.
        for (Object item : (ArrayList) backgroundTask.visibleIndices) {
            ((BitSet) backgroundTask.checked).set((Integer) item, bl);
        }
        // The adapter is redrawn before the count is updated, both after every bit is set.
        calendarImportAdapter.notifyDataSetChanged();
        deviceCalendarImportActivity.updateSelectionCount();
    }
}
