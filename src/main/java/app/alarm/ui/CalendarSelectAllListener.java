/*
 * Sets every listed calendar's selection bit to one fixed value, so the same class serves select
 * all (checked true) and clear all (false). It then refreshes the list and the count.
 */
package app.alarm.ui;

import android.view.View;

import java.util.ArrayList;
import java.util.BitSet;

import app.alarm.ui2.CalendarImportAdapter;
import jp.cytanex.SmartAlarm.DeviceCalendarImportActivity;
import selection.DaySelectionLayout;

public final class CalendarSelectAllListener implements View.OnClickListener {
    public final DeviceCalendarImportActivity activity;
    public final boolean checked;
    public final CalendarImportAdapter adapter;

    public CalendarSelectAllListener(DeviceCalendarImportActivity deviceCalendarImportActivity, boolean checked, CalendarImportAdapter calendarListAdapter) {
        this.activity = deviceCalendarImportActivity;
        this.checked = checked;
        this.adapter = calendarListAdapter;
    }

    @Override
    public final void onClick(View view) {
        DeviceCalendarImportActivity deviceCalendarImportActivity = activity;
        DaySelectionLayout selection = deviceCalendarImportActivity.selection;
        int intValue;
        // Each Integer in the selection's list is an index into its BitSet; indices not in the
        // list keep their bit.
        for (Object next : (ArrayList) selection.visibleIndices) {
            intValue = (Integer) next;
            ((BitSet) selection.checked).set(intValue, checked);
        }
        adapter.notifyDataSetChanged();
        deviceCalendarImportActivity.updateSelectionCount();
    }
}
