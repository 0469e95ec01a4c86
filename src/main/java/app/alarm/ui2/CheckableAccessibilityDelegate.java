/*
 * Makes each row of a calendar import list read as a checkbox to accessibility services, reporting
 * its checked state from the owner activity's selection. The row's position is mapped through
 * visibleIndices to an index into the checked BitSet, so a filtered list still reports the right
 * item.
 */
package app.alarm.ui2;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.BitSet;

import selection.DaySelectionLayout;

public final class CheckableAccessibilityDelegate extends View.AccessibilityDelegate {

    public final CalendarImportAdapter owner;
    public final int position;

    public CheckableAccessibilityDelegate(CalendarImportAdapter calendarImportAdapter, int i) {
        this.position = i;
        this.owner = calendarImportAdapter;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName("android.widget.CheckBox");
        info.setCheckable(true);
        DaySelectionLayout state = owner.activity.selection;
        info.setChecked(((BitSet) state.checked).get(((Integer) ((ArrayList) state.visibleIndices).get(this.position)).intValue()));
    }

}
