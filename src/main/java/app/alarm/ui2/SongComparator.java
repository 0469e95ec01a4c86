/*
 * Orders RecordItem entries for one SongSortOrder with a Collator: the order's ordinal picks a
 * primary key and direction, and ties fall through to fixed ascending keys so that equal items
 * still get a repeatable order.
 */
package app.alarm.ui2;

import java.text.Collator;
import java.util.Comparator;

public final class SongComparator implements Comparator {
    public final SongSortOrder sortOrder;
    public final Collator collator;

    public SongComparator(SongSortOrder sortOrder, Collator collator) {
        this.sortOrder = sortOrder;
        this.collator = collator;
    }

    /**
     * Ordinal 1 compares secondaryText descending, 2 fileName ascending, 3 fileName descending, 4
     * and 5 the timestamp, and any other ordinal secondaryText ascending; a nonzero primary result
     * is returned at once.
     */
    @Override
    public final int compare(Object obj, Object obj2) {
        RecordItem left = (RecordItem) obj;
        RecordItem right = (RecordItem) obj2;
        SongSortOrder sortOrder2 = this.sortOrder;
        int primaryResult = sortOrder2.ordinal();
        Collator collator2 = this.collator;
        if (primaryResult != 1) {
            if (primaryResult != 2) {
                if (primaryResult != 3) {
                    if (!(primaryResult == 4 || primaryResult == 5)) {
                        primaryResult = collator2.compare(left.secondaryText, right.secondaryText);
                    } else {
                        // Items with a modification time come before items without one
                        long lastModifiedV1 = left.timestamp;
                        boolean lastModifiedSet1 = lastModifiedV1 > 0;
                        long lastModifiedV2 = right.timestamp;
                        // Only a timestamp above 0 counts as set, and a set one always precedes an
                        // unset one, in both directions. Two unset items tie and go to the
                        // fallbacks. MODIFIED_NEWEST puts 200 before 100, and the other order puts
                        // 100 first.
                        if (lastModifiedSet1 != (lastModifiedV2 > 0)) {
                            return lastModifiedSet1 ? -1 : 1;
                        } else if (!lastModifiedSet1) {
                            primaryResult = 0;
                        } else if (sortOrder2 == SongSortOrder.MODIFIED_NEWEST) {
                            primaryResult = Long.compare(lastModifiedV2, lastModifiedV1);
                        } else {
                            primaryResult = Long.compare(lastModifiedV1, lastModifiedV2);
                        }
                    }
                } else {
                    primaryResult = collator2.compare(right.fileName, left.fileName);
                }
            } else {
                primaryResult = collator2.compare(left.fileName, right.fileName);
            }
        } else {
            primaryResult = collator2.compare(right.secondaryText, left.secondaryText);
        }
        if (primaryResult != 0) {
            return primaryResult;
        }
        // Tie-breaks: secondaryText, then fileName, both with the Collator, then primaryText with
        // String.compareTo, which orders by UTF-16 code units and separates strings the Collator
        // may call equal.
        int result5 = collator2.compare(left.secondaryText, right.secondaryText);
        if (result5 != 0) {
            return result5;
        }
        int result4 = collator2.compare(left.fileName, right.fileName);
        if (result4 != 0) {
            return result4;
        }
        return left.primaryText.compareTo(right.primaryText);
    }

}
