/*
 * Raw Comparator whose mode picks both the element type and the ordering. Mode 0 orders RecordItem
 * by secondaryText and mode 2 orders PlaylistMember by title. Mode 1 and the default put items
 * with a positive mode or sortOrder first, ascending by that number, and then fall back to
 * collator order of the text. Elements of the wrong type for the mode throw ClassCastException.
 */
package app.alarm.ui2;

import java.text.Collator;
import java.util.Comparator;

/**
 * Collatorによる比較を種類ごとに切り替えて行う。
 */
public final class CollatorComparator implements Comparator {
    public final int mode;
    public final Collator collator;

    public CollatorComparator(Collator collator, int mode) {
        this.mode = mode;
        this.collator = collator;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (mode) {
            case 0:
                RecordItem recordA = (RecordItem) a;
                RecordItem recordB = (RecordItem) b;
                return collator.compare(recordA.secondaryText, recordB.secondaryText);
            case 1:
                RecordItem order = (RecordItem) a;
                RecordItem order2 = (RecordItem) b;
                boolean order3 = order.mode > 0;
                boolean order4 = order2.mode > 0;
                // Positive-ranked items come first; for example, mode 3 against mode 0 returns -1.
                if (order3 != order4) {
                    return order3 ? -1 : 1;
                }
                // Two nonpositive values are treated as equal here and fall through to the text
                // comparison; 2 against 5 returns negative.
                if (order3) {
                    int byGroupOrder = Integer.compare(order.mode, order2.mode);
                    if (byGroupOrder != 0) {
                        return byGroupOrder;
                    }
                }
                return collator.compare(order.secondaryText, order2.secondaryText);
            case 2:
                PlaylistMember date = (PlaylistMember) a;
                PlaylistMember date2 = (PlaylistMember) b;
                return collator.compare(date.title, date2.title);
            default:
                PlaylistMember date3 = (PlaylistMember) a;
                PlaylistMember date4 = (PlaylistMember) b;
                boolean date5 = date3.sortOrder > 0;
                boolean date6 = date4.sortOrder > 0;
                if (date5 != date6) {
                    return date5 ? -1 : 1;
                }
                // Same rule as mode 1: sortOrder 1 sorts before 4, and 0 sorts after both.
                if (date5) {
                    int bySortOrder = Integer.compare(date3.sortOrder, date4.sortOrder);
                    if (bySortOrder != 0) {
                        return bySortOrder;
                    }
                }
                return collator.compare(date3.title, date4.title);
        }
    }
}
