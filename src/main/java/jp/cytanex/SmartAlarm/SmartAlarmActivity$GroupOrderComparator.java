package jp.cytanex.SmartAlarm;

import java.util.Comparator;

/**
 * Orders alarm list items first by group and then by time. Quick timers count as group 0 whatever
 * their stored group.
 */
final class SmartAlarmActivity$GroupOrderComparator implements Comparator
{
  public final Comparator timeComparator;

  /**
   * byEnabledTime picks the enable-time comparator; otherwise the plain comparator is used for
   * ties.
   */
  public SmartAlarmActivity$GroupOrderComparator(SmartAlarmActivity activity, boolean byEnabledTime)
  {
    if (byEnabledTime)
      timeComparator = new SmartAlarmActivity$EnableAlarmTimeComparator(activity);
    else
      timeComparator = new SmartAlarmActivity$NormalComparator();
  }

  @Override
  public final int compare(Object first, Object second)
  {
    SmartAlarmActivity$IntentItem item1 = (SmartAlarmActivity$IntentItem) first;
    SmartAlarmActivity$IntentItem item2 = (SmartAlarmActivity$IntentItem) second;
    // Quick timers are always sorted into group 0
    int group1;
    // alarmId must be numeric; parseInt throws NumberFormatException otherwise.
    if (Alarms.isQuickTimerId(Integer.parseInt(item1.alarmId)))
      group1 = 0;
    else
      group1 = item1.groupId;
    int group2;
    if (Alarms.isQuickTimerId(Integer.parseInt(item2.alarmId)))
      group2 = 0;
    else
      group2 = item2.groupId;
    // Only group ids are compared, with empty names and false passed; a non-zero result ends the
    // comparison.
    int i = AlarmSupport.compareGroup(group1, "", group2, "", false);
    if (i != 0)
      return i;
    // Items in the same group fall back to the time order chosen in the constructor.
    return timeComparator.compare(item1, item2);
  }
}
