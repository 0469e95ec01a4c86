/*
 * Sorts IntentItem objects in ascending order of their calendar fields using Calendar.compareTo;
 * any other object type fails its cast.
 */
package jp.cytanex.SmartAlarm;

import java.util.Comparator;

final class SmartAlarmActivity$NormalComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        SmartAlarmActivity$IntentItem first = (SmartAlarmActivity$IntentItem) a;
        SmartAlarmActivity$IntentItem second = (SmartAlarmActivity$IntentItem) b;
        return first.calendar.compareTo(second.calendar);
    }

    public SmartAlarmActivity$NormalComparator() {}
}
