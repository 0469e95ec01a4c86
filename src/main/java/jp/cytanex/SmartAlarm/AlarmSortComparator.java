/*
 * Sorts AlarmRecords by group priority through AlarmSupport.compareGroup, treating quick timers as
 * priority 0, and breaks ties with a comparator chosen in the constructor.
 */
package jp.cytanex.SmartAlarm;

import java.util.Comparator;

import app.alarm.ui2.AlarmComparator;
import app.alarm.ui2.AlarmRecord;

public final class AlarmSortComparator implements Comparator {
    public final Comparator tieBreaker;

    public AlarmSortComparator(DeleteAlarmsActivity deleteAlarmsActivity, boolean purpose) {
        // purpose true selects AlarmComparator, false selects SortComparator.
        tieBreaker = purpose ? new AlarmComparator(deleteAlarmsActivity, 2) : new app.sorting.SortComparator(5);
    }

    @Override
    public final int compare(Object o1, Object o2) {
        AlarmRecord r1 = (AlarmRecord) o1;
        AlarmRecord r2 = (AlarmRecord) o2;
        // クイックタイマーはグループ0として扱う
        int priority1 = Alarms.isQuickTimerId(Integer.parseInt(r1.note)) ? 0 : r1.priority;
        int priority2 = Alarms.isQuickTimerId(Integer.parseInt(r2.note)) ? 0 : r2.priority;
        int priorityResult = AlarmSupport.compareGroup(priority1, "", priority2, "", false);
        if (priorityResult != 0) {
            return priorityResult;
        }
        return tieBreaker.compare(r1, r2);
    }
}
