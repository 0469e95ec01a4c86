/*
 * Mutable box holding a single Calendar reference that callers share.
 */
package app.specifiedday;

import java.util.Calendar;

public final class CalendarHolder {
    public Calendar calendar;
}
