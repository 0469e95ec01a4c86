package app.alarm.ui;

import java.util.Calendar;

/**
 * The dates a specified day may be picked from: from today to the same day two years later,
 * both at the start of the day.
 */
public final class DateRange {
    public final Calendar start;
    public final Calendar end;

    public DateRange(Calendar today) {
        start = startOfDay(today);
        Calendar last = (Calendar) start.clone();
        last.add(Calendar.YEAR, 2);
        end = last;
    }

    /** A copy of the calendar at 00:00:00.000 of its day. */
    public static Calendar startOfDay(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    public static Calendar normalize(Calendar calendar) {
        return startOfDay(calendar);
    }
}
