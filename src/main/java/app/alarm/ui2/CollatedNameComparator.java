/*
 * Orders list entries with a Collator, and sortKey picks which element type and which text field
 * are compared, so each instance handles one kind of element.
 */
package app.alarm.ui2;

import java.text.Collator;
import java.util.Comparator;

public final class CollatedNameComparator implements Comparator {
    public final int sortKey;
    public final Collator collator;

    public CollatedNameComparator(Collator collator, int sortKey) {
        this.sortKey = sortKey;
        this.collator = collator;
    }

    @Override
    public final int compare(Object a, Object b) {
        // Key 0 casts both arguments to AlarmRecord2 and compares labels; any other key casts to
        // RecordItem, so an element of the wrong type fails with ClassCastException.
        switch (sortKey) {
            case 0:
                AlarmRecord2 alarm1 = (AlarmRecord2) a;
                AlarmRecord2 alarm2 = (AlarmRecord2) b;
                return collator.compare(alarm1.label, alarm2.label);
            default:
                RecordItem item1 = (RecordItem) a;
                RecordItem item2 = (RecordItem) b;
                return collator.compare(item1.secondaryText, item2.secondaryText);
        }
    }
}
