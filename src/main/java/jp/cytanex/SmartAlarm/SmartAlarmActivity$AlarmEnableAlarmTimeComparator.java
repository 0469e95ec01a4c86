/*
 * Comparator for SmartAlarmActivity$IntentItem that orders items by group name, with empty groups
 * last. Within one group, enabled items come before disabled ones. Items in the same group and
 * state are ordered by compareItems, using each item's enabledTime when both are enabled and
 * disabledTime when both are disabled.
 */
package jp.cytanex.SmartAlarm;

import java.util.Comparator;

final class SmartAlarmActivity$AlarmEnableAlarmTimeComparator
  implements Comparator
{
  public final SmartAlarmActivity this$0;

  public SmartAlarmActivity$AlarmEnableAlarmTimeComparator(SmartAlarmActivity paramSmartAlarmActivity)
  {
    this.this$0 = paramSmartAlarmActivity;
  }

  @Override
  public final int compare(Object paramObject1, Object paramObject2)
  {
    // Any object that is not a SmartAlarmActivity$IntentItem makes these casts throw
    // ClassCastException.
    SmartAlarmActivity$IntentItem localIntentItem1 = (SmartAlarmActivity$IntentItem) paramObject1;
    SmartAlarmActivity$IntentItem localIntentItem2 = (SmartAlarmActivity$IntentItem) paramObject2;
    String str1 = localIntentItem1.group;
    // Items without a group are sorted after grouped ones
    if (("".equals(str1)) && (!"".equals(localIntentItem2.group)))
      return 1;
    if ((!"".equals(str1)) && ("".equals(localIntentItem2.group)))
      return -1;
    String str2 = localIntentItem2.group;
    // Two different non-empty groups compare by String.compareTo, so group "A" sorts before "B"
    // and uppercase before lowercase.
    if (!str1.equals(str2))
      return str1.compareTo(str2);
    if ((localIntentItem1.enabled) && (localIntentItem2.enabled))
      return SmartAlarmActivity.compareItems(this.this$0, localIntentItem1, localIntentItem1.enabledTime, localIntentItem2, localIntentItem2.enabledTime);
    if ((!localIntentItem1.enabled) && (!localIntentItem2.enabled))
      return SmartAlarmActivity.compareItems(this.this$0, localIntentItem1, localIntentItem1.disabledTime, localIntentItem2, localIntentItem2.disabledTime);
    // Mixed states: the enabled item sorts first whichever argument it is.
    if ((localIntentItem1.enabled) && (!localIntentItem2.enabled))
      return -1;
    return 1;
  }
}
