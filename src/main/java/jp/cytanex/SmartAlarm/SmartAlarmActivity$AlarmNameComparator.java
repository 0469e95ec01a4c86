/*
 * Comparator for SmartAlarmActivity$IntentItem that orders items by group name, with empty groups
 * last, and within one group by label. Both use String.compareTo, which is case-sensitive, so "Z"
 * sorts before "a".
 */
package jp.cytanex.SmartAlarm;

import java.util.Comparator;

final class SmartAlarmActivity$AlarmNameComparator
  implements Comparator
{
  @Override
  public final int compare(Object paramObject1, Object paramObject2)
  {
    SmartAlarmActivity$IntentItem localIntentItem1 = (SmartAlarmActivity$IntentItem) paramObject1;
    SmartAlarmActivity$IntentItem localIntentItem2 = (SmartAlarmActivity$IntentItem) paramObject2;
    String str1 = localIntentItem1.group;
    // Items without a group are sorted after grouped ones
    if (("".equals(str1)) && (!"".equals(localIntentItem2.group)))
      return 1;
    if ((!"".equals(str1)) && ("".equals(localIntentItem2.group)))
      return -1;
    // Two ungrouped items also reach this branch, since both groups equal the empty string, so
    // they are ordered by label too.
    if (str1.equals(localIntentItem2.group))
    {
      String str4 = localIntentItem1.label;
      String str5 = localIntentItem2.label;
      return str4.compareTo(str5);
    }
    return str1.compareTo(localIntentItem2.group);
  }

  public SmartAlarmActivity$AlarmNameComparator() {}
}
