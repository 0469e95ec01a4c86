/*
 * Reads the device's calendars for the holiday import: the synced calendars in display-name
 * order, each a TimedLabel (id, display name, account name). Needs calendar read permission;
 * the query runs on the caller's (background) thread.
 */
package app.alarm.ui;

import android.content.Context;

import java.util.List;

import app.alarm.ui2.CalendarEvents;

public final class CalendarReader {
    private CalendarReader() {
    }

    public static List loadCalendars(Context context) {
        return CalendarEvents.getCalendars(context);
    }
}
