/*
 * Orders the songs of the local music picker as the chosen sort order says: by title or by file
 * name through the locale's collator, or by modification time. Equal songs fall back to their
 * title and then their path, so the order is stable between loads.
 */
package app.alarm.ui;

import java.text.Collator;
import java.util.Comparator;

import app.alarm.ui2.RecordItem;

public final class CollatorComparator implements Comparator<Object> {
    public final MusicSortOrder order;
    public final Collator collator;

    public CollatorComparator(MusicSortOrder order, Collator collator) {
        this.order = order;
        this.collator = collator;
    }

    @Override
    public final int compare(Object a, Object b) {
        RecordItem first = (RecordItem) a;
        RecordItem second = (RecordItem) b;
        int result;
        switch (order) {
            case TITLE_DESC:
                result = collator.compare(second.secondaryText, first.secondaryText);
                break;
            case FILE_NAME_ASC:
                result = collator.compare(first.fileName, second.fileName);
                break;
            case FILE_NAME_DESC:
                result = collator.compare(second.fileName, first.fileName);
                break;
            case MODIFIED_NEWEST:
                result = Long.compare(second.timestamp, first.timestamp);
                break;
            case MODIFIED_OLDEST:
                result = Long.compare(first.timestamp, second.timestamp);
                break;
            default:
                result = collator.compare(first.secondaryText, second.secondaryText);
                break;
        }
        if (result == 0) {
            result = collator.compare(first.secondaryText, second.secondaryText);
        }
        if (result == 0) {
            result = first.primaryText.compareTo(second.primaryText);
        }
        return result;
    }
}
