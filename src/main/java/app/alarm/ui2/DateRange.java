/*
 * Day-granular date range: both ends and any tested calendar become yyyyMMdd numbers, so times of
 * day are ignored and numeric order matches date order.
 */
package app.alarm.ui2;

import java.util.Calendar;
import java.util.HashMap;

public final class DateRange {
    public final HashMap cache = new HashMap<>();
    public final long startKey;
    public final long endKey;

    public DateRange(Calendar start, Calendar end) {
        this.startKey = toDateKey(start);
        this.endKey = toDateKey(end);
    }

    // encodes the calendar's date as a yyyyMMdd number
    public static long toDateKey(Calendar calendar) {
        // Calendar month (field 2) counts from 0, hence the +1; year Y, month index 2, day 5 gives
        // Y*10000 + 305.
        return calendar.get(1) * 10000L + (calendar.get(2) + 1) * 100L + calendar.get(5);
    }

    public final boolean contains(Calendar calendar) {
        long j = toDateKey(calendar);
        // Both bounds are inclusive.
        return j >= this.startKey && j <= this.endKey;
    }
}
