/*
 * Makes a CalendarImportAdapter row read as a checkable CheckBox to accessibility services. Its
 * checked state is taken from the parent's day selection.
 */
package app.alarm.ui;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.BitSet;

import app.alarm.ui2.CalendarImportAdapter;
import selection.DaySelectionLayout;

public final class CheckBoxAccessibilityDelegate extends View.AccessibilityDelegate {
	public final int index;
	public final CalendarImportAdapter owner;

	public CheckBoxAccessibilityDelegate(CalendarImportAdapter owner, int i) {
		super();
		this.index = i;
		this.owner = owner;
	}

	@Override
	public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(host, info);
		info.setClassName("android.widget.CheckBox");
		info.setCheckable(true);
		DaySelectionLayout selection = owner.activity.selection;
		// The index picks an Integer from selection.visibleIndices, and that Integer is the bit tested in
		// selection.checked. An index past the list throws.
		info.setChecked(
				((BitSet) selection.checked).get(((Integer) ((ArrayList) selection.visibleIndices).get(index)).intValue())
		);
	}
}
