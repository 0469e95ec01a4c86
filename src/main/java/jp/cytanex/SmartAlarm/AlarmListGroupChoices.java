/*
 * Lists the group numbers 1 to 100 to offer as choices. A group appears if counts shows alarms in
 * it, if it is the current group, or if its flag in showEmptyGroups is set.
 */
package jp.cytanex.SmartAlarm;

import java.util.ArrayList;

final class AlarmListGroupChoices {

    public final int counts[] = new int[101];

    public AlarmListGroupChoices() {}

    public final ArrayList<Integer> visibleGroups(int current, boolean showEmptyGroups[]) {
        ArrayList<Integer> groups = new ArrayList<>();
        for (int group = 1; group < counts.length; group++) {
            // showEmptyGroups is zero-based, so group 3 reads index 2; a null or short array adds
            // no groups.
            boolean shownEmpty = showEmptyGroups != null
                    && group <= showEmptyGroups.length
                    && showEmptyGroups[group - 1];
            if (counts[group] > 0 || group == current || shownEmpty) {
                groups.add(group);
            }
        }
        return groups;
    }
}
