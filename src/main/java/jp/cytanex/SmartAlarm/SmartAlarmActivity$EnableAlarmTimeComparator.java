/*
 * Alarms that are on come first; within each half the rows are ordered by their times through
 * SmartAlarmActivity.compareItems (the next ringing time or the time of day).
 */
package jp.cytanex.SmartAlarm;

import java.util.Comparator;

final class SmartAlarmActivity$EnableAlarmTimeComparator implements Comparator {
    public final SmartAlarmActivity activity;

    public SmartAlarmActivity$EnableAlarmTimeComparator(SmartAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(Object first, Object second) {
        SmartAlarmActivity$IntentItem item1 = (SmartAlarmActivity$IntentItem) first;
        SmartAlarmActivity$IntentItem item2 = (SmartAlarmActivity$IntentItem) second;
        if (item1.enabled && item2.enabled) {
            return SmartAlarmActivity.compareItems(activity, item1, item1.enabledTime, item2, item2.enabledTime);
        }
        if (!item1.enabled && !item2.enabled) {
            return SmartAlarmActivity.compareItems(activity, item1, item1.disabledTime, item2, item2.disabledTime);
        }
        return item1.enabled ? -1 : 1;
    }
}
