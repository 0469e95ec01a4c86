/*
 * Orders AlarmGroupSummary objects by group index and display name. The names are looked up in the
 * activity's group card adapter and handed to AlarmSupport.compareGroup with the reverse flag.
 */
package jp.cytanex.SmartAlarm;

import java.util.Comparator;

public final class AlarmGroupComparator implements Comparator {
  public final SmartAlarmActivity activity;
  public final boolean reverse;

  public AlarmGroupComparator(SmartAlarmActivity activity, boolean reverse) {
    this.activity = activity;
    this.reverse = reverse;
  }

  @Override
  public final int compare(Object leftObject, Object rightObject) {
    AlarmGroupSummary lhs = (AlarmGroupSummary) leftObject;
    AlarmGroupSummary rhs = (AlarmGroupSummary) rightObject;
    int daysOfTheWeek = SmartAlarmActivity.filterMode;
    int leftIndex = lhs.groupIndex;
    SmartAlarmActivity activity = this.activity;
    // Names are read at compare time, so they reflect the adapter's current groupNames. An index
    // outside that array throws ArrayIndexOutOfBoundsException, which ends the sort.
    String leftGroup = activity.groupCardAdapter.groupNames[leftIndex].toString();
    int rightIndex = rhs.groupIndex;
    String rightGroup = activity.groupCardAdapter.groupNames[rightIndex].toString();
    return AlarmSupport.compareGroup(leftIndex, leftGroup, rightIndex, rightGroup, reverse);
  }
}
