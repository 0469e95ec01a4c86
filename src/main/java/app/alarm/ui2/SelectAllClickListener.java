/*
 * Handles the select-all control of one group in DeleteAlarmsActivity. It counts how many of the
 * group's items are in the shared selection set, then removes them all or adds them all.
 * Afterwards it asks the activity to redraw the group row. The items list and the selected set are
 * shared with the activity, so the activity sees every change made here.
 */
package app.alarm.ui2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import jp.cytanex.SmartAlarm.DeleteAlarmsActivity;

// Selects all items of a group, or clears them when all are already selected
public final class SelectAllClickListener implements View.OnClickListener {
	public final ArrayList<String> items;
	public final HashSet<String> selected;
	public final LinearLayout container;
	public final TextView selectAllLabel;
	public final TextView countLabel;
	public final DialogTheme styles;
	public final String tag;
	public final DeleteAlarmsActivity activity;

	public SelectAllClickListener(
			DeleteAlarmsActivity h,
			ArrayList<String> itemsIn,
			HashSet<String> selectedIn,
			LinearLayout containerIn,
			TextView selectAllLabelIn,
			TextView countLabelIn,
			DialogTheme stylesIn,
			String tagIn
	) {
		this.items = itemsIn;
		this.selected = selectedIn;
		this.container = containerIn;
		this.selectAllLabel = selectAllLabelIn;
		this.countLabel = countLabelIn;
		this.styles = stylesIn;
		this.tag = tagIn;
		this.activity = h;
	}
	@Override
	public void onClick(View view) {
		int mode = DeleteAlarmsActivity.mode;
		int selectedCount = 0;
		Iterator<String> iterator = items.iterator();
		while (iterator.hasNext()) {
			if (selected.contains((String) iterator.next())) {
				++selectedCount;
			}
		}
		// With 3 items all selected, a click clears them; with 2 of 3 selected, it selects all 3.
		// An empty group counts as fully selected, so removeAll runs and changes nothing.
		if (selectedCount == items.size()) {
			selected.removeAll(items);
		} else {
			selected.addAll(items);
		}

		activity.updateGroupRow(container, selectAllLabel, countLabel, styles, tag, items, selected);
	}
}
