/*
 * Orders group summaries by group index and display name, leaving both the comparison and the
 * ascending or descending choice to AlarmSupport.compareGroup.
 */
package jp.cytanex.SmartAlarm;

import java.util.Comparator;

public final class GroupSummaryComparator implements Comparator<AlarmGroupSummary> {
	private final SmartAlarmActivity activity;
	private final boolean ascending;

	public GroupSummaryComparator(SmartAlarmActivity activity, boolean ascending) {
		this.activity = activity;
		this.ascending = ascending;
	}

	@Override
	public int compare(AlarmGroupSummary x, AlarmGroupSummary y) {
		int groupA = x.groupIndex;
		// Names are looked up in the activity's group card adapter at compare time, so each
		// summary's groupIndex must be a valid index into groupNames.
		String nameA = activity.groupCardAdapter.groupNames[x.groupIndex].toString();
		int groupB = y.groupIndex;
		String nameB = activity.groupCardAdapter.groupNames[y.groupIndex].toString();
		return AlarmSupport.compareGroup(groupA, nameA, groupB, nameB, ascending);
	}
}
