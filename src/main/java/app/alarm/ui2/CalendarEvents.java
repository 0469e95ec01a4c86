/*
 * Reads all-day events from the Android calendar provider and expands each one into a separate
 * date-labelled entry per day; it also lists the calendars that sync events. The year-range and
 * next-year lookups turn their bounds into UTC midnight timestamps and pass them to
 * queryInstances. That method queries the Instances table for one calendar, skips cancelled events
 * and walks each instance day by day in UTC. Days are labelled year/month/day with a 1-based,
 * unpadded month. Results are raw Lists of NamePair or TimedLabel objects.
 */
package app.alarm.ui2;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

import app.log.AppLog;

/**
 * Holds only static helpers; being abstract, it cannot be instantiated itself.
 */
public abstract class CalendarEvents {

    // UTC 타임존
    public static final TimeZone UTC_ZONE = TimeZone.getTimeZone("UTC");

    // 주어진 연도 범위의 모든 이벤트를 반환한다.
    // startYear은 endYear보다 크지 않아야 한다.
    // 오늘 이후의 이벤트만 반환한다. 즉 startYear가 현재 연도보다 적어도 현재 연도로 간주한다.
    // 결과는 날짜 순으로 정렬되어 있다.
    public static List getEventsInYearRange(int startYear, int endYear, long calendarId, Context context) {
        // Returns null rather than an empty list, so callers must tell a rejected range apart from
        // a range with no events.
        if (startYear > endYear) {
            AppLog.invalidArgument("startYear must not be after endYear");
            return null;
        }
        Calendar cal = Calendar.getInstance(UTC_ZONE);
        cal.clear();
        cal.set(Calendar.YEAR, startYear);
        cal.set(Calendar.MONTH, Calendar.JANUARY);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        long startTime = cal.getTimeInMillis();
        // Today's local calendar date is rebuilt as midnight UTC, the form all-day events use. The
        // later of that and 1 January of startYear becomes the start.
        Calendar today = Calendar.getInstance();
        cal = Calendar.getInstance(UTC_ZONE);
        cal.clear();
        cal.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        startTime = Math.max(startTime, cal.getTimeInMillis());
        cal = Calendar.getInstance(UTC_ZONE);
        cal.clear();
        // The end is exclusive: 1 January of endYear + 1 at 00:00 UTC, so all of endYear is
        // covered.
        cal.set(Calendar.YEAR, endYear + 1);
        cal.set(Calendar.MONTH, Calendar.JANUARY);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        long endTime = cal.getTimeInMillis();
        // Happens when endYear is already past, because the start was moved up to today; the
        // result is an empty list, not null.
        if (startTime >= endTime) {
            return Collections.emptyList();
        }
        return queryInstances(context, calendarId, startTime, endTime);
    }


    /* 주어진 시간 구간과 겹치는 종일 이벤트를 날짜별로 모두 반환한다.
     * 결과는 이벤트 시작 날짜 순으로 정렬.
     * cursor를 얻지 못하면 빈 리스트.
     */
    public static List queryInstances(Context context, long calId, long startMillis, long endMillis) {
        // As in getEventsInYearRange, an empty or reversed window gives null.
        if (startMillis >= endMillis) {
            AppLog.invalidArgument("startMillis must be before endMillis");
            return null;
        }
        // The Instances URI takes the window as two appended path segments, begin then end. The
        // provider expands recurring events into separate instances within that window.
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, startMillis);
        ContentUris.appendId(builder, endMillis);
        String[] EVENT_COLUMNS = new String[]{CalendarContract.Instances.TITLE, CalendarContract.Instances.BEGIN, CalendarContract.Instances.END,};
        // Keeps only all-day instances of the given calendar whose status is unset or is anything
        // other than cancelled.
        String selection = CalendarContract.Instances.CALENDAR_ID + " = ? AND " + CalendarContract.Instances.ALL_DAY + " = 1 AND (" + CalendarContract.Instances.STATUS + " IS NULL OR " + CalendarContract.Instances.STATUS + " != " + CalendarContract.Instances.STATUS_CANCELED + ")";
        String[] selectionArgs = new String[]{String.valueOf(calId)};

        final int MAX_EVENT_NUM = 10000;
        List result = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        // Sorted by begin time, then by title using the locale's collation, so the output is in
        // date order. Try-with-resources closes the cursor on every path, including the throw
        // below.
        try (Cursor cursor = contentResolver.query(builder.build(), EVENT_COLUMNS, selection, selectionArgs, CalendarContract.Instances.BEGIN + " ASC, " + CalendarContract.Instances.TITLE + " COLLATE LOCALIZED ASC")) {
            if (cursor == null) {
                return Collections.emptyList();
            }
            Calendar calendar = Calendar.getInstance(UTC_ZONE);
            while (cursor.moveToNext()) {
                String title = cursor.getString(0);
                long begin = cursor.getLong(1);
                long end = cursor.getLong(2);
                // Each instance is clipped to the requested window, so an event that started
                // earlier or runs past endMillis yields only the days inside it.
                long dayStart = Math.max(startMillis, begin);
                long dayEnd = Math.min(endMillis, end);
                calendar.setTimeInMillis(dayStart);
                // Adds one entry per UTC day from dayStart up to but not including dayEnd. An
                // all-day event from midnight of day D to midnight of D+2 adds D and D+1. An
                // instance whose end is not after its clipped start adds nothing.
                while (calendar.getTimeInMillis() < dayEnd) {
                    // Once 10000 entries are reached, the whole query fails with SettingsException
                    // instead of returning a partial list.
                    if (result.size() >= MAX_EVENT_NUM) { // 결과 개수 제한
                        throw new SettingsException();
                    }
                    Pattern datePattern = DateUtils2.DATE_PATTERN;
                    // Calendar.MONTH is zero-based, hence the + 1; a null title becomes an empty
                    // string.
                    result.add(new NamePair(calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DAY_OF_MONTH), title != null ? title : ""));
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                }
            }
        }
        return result;
    }

    // 오늘로부터 길이가 1년인 기간의 모든 이벤트를 반환한다.
    public static List getEventsNextYear(Context context, long calendarId) {
        // Uses the same local-date-to-UTC-midnight conversion as above; the window runs from today
        // to the same date one year later, exclusive.
        Calendar today = Calendar.getInstance();
        Calendar todayUtc = Calendar.getInstance(UTC_ZONE);
        todayUtc.clear();
        todayUtc.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        Calendar nextYear = (Calendar) todayUtc.clone();
        nextYear.add(Calendar.YEAR, 1);
        return queryInstances(context, calendarId, todayUtc.getTimeInMillis(), nextYear.getTimeInMillis());
    }


    // 동기화되는 캘린더를 표시 이름 순으로 반환한다.
    // 빈 캘린더도 포함한다.
    public static List getCalendars(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        String[] EVENT_COLUMNS = new String[]{CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CalendarContract.Calendars.ACCOUNT_NAME, CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.Calendars.VISIBLE};
        List result = new ArrayList<>();
        String selection = CalendarContract.Calendars.SYNC_EVENTS + " = 1";
        // Sorted by display name using the locale's collation; a null cursor gives an empty list.
        try (Cursor cursor = contentResolver.query(CalendarContract.Calendars.CONTENT_URI, EVENT_COLUMNS, selection, null, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME + " COLLATE LOCALIZED ASC")) {
            if (cursor == null) {
                return Collections.emptyList();
            }
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String displayName = cursor.getString(1);
                String accountName = cursor.getString(2);
                String accountType = cursor.getString(3);
                int visible = cursor.getInt(4);
                // Each row becomes a TimedLabel built from the id, display name and account name.
                result.add(new TimedLabel(id, displayName, accountName));
            }
        }
        return result;
    }

}
