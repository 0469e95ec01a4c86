/*
 * Pairs a Calendar with date text formatted once at construction in the default locale. The text
 * does not follow later changes to the calendar.
 */
package app.alarm.settings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class CalendarDate {
    public final String dateText;

    public final Calendar calendar;

    public CalendarDate(Calendar calendar) {
        this.calendar = calendar;
        this.dateText = new SimpleDateFormat("yyyy/M/d", Locale.getDefault()).format(calendar.getTime());
    }
}
