/*
 * Holds a Calendar together with an enabled flag, both set once in the constructor.
 */
package app.alarm.ui2;

import java.util.Calendar;

public final class CalendarState {
    public final Calendar calendar;
    public final boolean enabled;
    public CalendarState(Calendar cal, boolean en) {
        calendar = cal;
        enabled = en;
    }
}
