/*
 * The events read from a device calendar for the holiday import, in the order they were read.
 */
package w1;

import java.util.List;

public final class CalendarImportResult {
    public final List items;

    public CalendarImportResult(List items) {
        this.items = items;
    }
}
