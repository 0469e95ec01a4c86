package app.sorting;

import java.util.Comparator;

import app.alarm.ui2.AlarmRecord;
import documentfile.DocumentFileRef;

/**
 * Orderings that need nothing but the two items; kind picks what they are:
 * 2: automatic backup files by name, so the oldest (smallest time stamp) come first;
 * 3: alarms of the delete list by group (alarms without a group last), then by name;
 * 4: alarms of the delete list that are on first, then by time of day;
 * 5: alarms of the delete list by time of day.
 */
public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        if (kind == 2) {
            String firstName = ((DocumentFileRef) first).getName();
            String secondName = ((DocumentFileRef) second).getName();
            return (firstName == null ? "" : firstName).compareTo(secondName == null ? "" : secondName);
        }
        AlarmRecord a = (AlarmRecord) first;
        AlarmRecord b = (AlarmRecord) second;
        switch (kind) {
            case 3:
                if ("".equals(a.code) && !"".equals(b.code)) {
                    return 1;
                }
                if (!"".equals(a.code) && "".equals(b.code)) {
                    return -1;
                }
                if (a.code.equals(b.code)) {
                    return a.text.compareTo(b.text);
                }
                return a.code.compareTo(b.code);
            case 4:
                if (a.flag.booleanValue() != b.flag.booleanValue()) {
                    return a.flag.booleanValue() ? -1 : 1;
                }
                return a.date.compareTo(b.date);
            default:
                return a.date.compareTo(b.date);
        }
    }
}
