/*
 * Checks how saved alarms are scheduled with AlarmManager and what their next ringing time is.
 * noon moves the JVM's default zone to a fixed Etc/GMT offset, so the local clock reads between
 * 12:00 and 12:59 and an alarm at 06:00 has passed today while one at 18:00 is still ahead. ring
 * stores an alarm's preferences, calls Alarms.setNextAlert and returns the scheduled time. Each
 * expected time is found independently by first, which tries each day in turn against the repeat
 * rule. Rules include weekdays, every N days, days of the month, weekdays of the month, repeat
 * patterns, specified-day lists and skipping.
 */
package jp.cytanex.SmartAlarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/* Scheduling: the AlarmManager alarm of a saved alarm, its broadcast, and the next-time rules. */
@RunWith(RobolectricTestRunner.class)
public class SchedulingTest {

    /**
     * TimeZone.setDefault changes the whole JVM, so the previous zone is kept here and restored
     * after each test.
     */
    private TimeZone zone;

    /** Local noon now (a fixed-offset zone), so 06:00 has passed today and 18:00 is still ahead. */
    @Before
    public void noon() {
        zone = TimeZone.getDefault();
        // Example: at 03:xx UTC the offset is 9, giving Etc/GMT-9, which is UTC+9 because Etc
        // names invert the sign, so local time is 12:xx; at 20:xx UTC the offset is -8, giving
        // Etc/GMT+8. The range -11 to 12 stays within the existing Etc zones.
        int offset = 12 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(offset == 0 ? "Etc/GMT" : "Etc/GMT" + (offset > 0 ? "-" : "+") + Math.abs(offset)));
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
    }

    /**
     * Builds local midnight-aligned hour:00:00.000 plusDays from today; adding to DAY_OF_YEAR
     * carries into the month and year.
     */
    static Calendar day(int plusDays, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, plusDays);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** The first hour:00 after now on a day the rule accepts: the expected ringing time. */
    static long first(int hour, Predicate<Calendar> rings) {
        Calendar now = Calendar.getInstance();
        for (int k = 0; k < 800; k++) {
            Calendar c = day(k, hour);
            // The match must be strictly after now, so today's 06:00, already passed at noon, is
            // never chosen.
            if (c.after(now) && rings.test(c)) return c.getTimeInMillis();
        }
        return 0;
    }

    /**
     * Counts days from the local calendar date, so differences between two dates are whole days;
     * Calendar months start at 0, hence the +1.
     */
    static long epochDay(Calendar c) {
        return LocalDate.of(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)).toEpochDay();
    }

    /**
     * DAY_OF_WEEK runs from Sunday 1 to Saturday 7, and (d + 5) % 7 maps Monday to bit 0 through
     * Saturday to bit 5 and Sunday to bit 6; for example 0b101 means Monday and Wednesday, and
     * 0x7F means every day.
     */
    static int weekdayBit(Calendar c) {
        return 1 << ((c.get(Calendar.DAY_OF_WEEK) + 5) % 7);
    }

    /**
     * The format has no zero padding on month or day; the result is appended to SpecifiedDay keys.
     */
    static String date(int plusDays) {
        return new SimpleDateFormat("yyyy/M/d", Locale.getDefault()).format(day(plusDays, 0).getTime());
    }

    /** Stores alarm id at hour:00 with the given settings (key without id, value) and schedules it. */
    static long ring(int id, int hour, Object... settings) {
        Application app = RuntimeEnvironment.getApplication();
        android.content.SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("keyID" + id, "" + id).putBoolean("keyenable" + id, true)
                .putInt("keyHour" + id, hour).putInt("keyMinutes" + id, 0);
        for (int i = 0; i < settings.length; i += 2) {
            // SpecifiedDay keys already carry their list number and date, so they are stored as
            // given; every other key gets the id appended, for example keyonlyspecifieddays2-
            // becomes keyonlyspecifieddays2-21.
            String key = settings[i].toString().startsWith("SpecifiedDay") ? (String) settings[i] : settings[i] + "" + id;
            // An Integer value is stored with putInt and a Long with putLong; any other value is
            // cast to Boolean.
            if (settings[i + 1] instanceof Integer) e.putInt(key, (Integer) settings[i + 1]);
            else if (settings[i + 1] instanceof Long) e.putLong(key, (Long) settings[i + 1]);
            else e.putBoolean(key, (Boolean) settings[i + 1]);
        }
        e.commit();
        Alarms.setNextAlert(id, app, "SCHEDULE_CHANGED");
        // The last test in specifiedDayListsChooseOrSkipDays expects 0 from here when nothing is
        // scheduled.
        return EditAlarmTest.scheduledAt("" + id);
    }

    @Test
    public void firedAlarmBroadcastStartsLaunchAlarmWhichStartsKlaxonAndAlarmScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Calendar at = Calendar.getInstance();
        // The alarm is set five minutes ahead, so its next time is still today or just past
        // midnight.
        at.add(Calendar.MINUTE, 5);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("keyID7", "7").putBoolean("keyenable7", true)
                .putInt("keyHour7", at.get(Calendar.HOUR_OF_DAY)).putInt("keyMinutes7", at.get(Calendar.MINUTE)).commit();
        Alarms.setNextAlert(7, app, "SCHEDULE_CHANGED");

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm scheduled = EditAlarmTest.scheduled(AlarmReceiver.class, "7");
        // Firing sends the scheduled PendingIntent; idling the main looper then runs
        // AlarmReceiver.
        alarms.fireAlarm(scheduled);
        shadowOf(Looper.getMainLooper()).idle();

        Intent launch = shadowOf(app).getNextStartedService();
        assertEquals(LaunchAlarm.class.getName(), launch.getComponent().getClassName());
        // The alarm id must be passed along at each step: receiver, LaunchAlarm, klaxon and
        // screen.
        assertEquals("7", launch.getStringExtra("alarmid"));
        Robolectric.buildService(LaunchAlarm.class, launch).create().startCommand(0, 1);
        Intent klaxon = shadowOf(app).getNextStartedService();
        assertEquals(AlarmKlaxon.class.getName(), klaxon.getComponent().getClassName());
        assertEquals("7", klaxon.getStringExtra("alarmid"));
        // Without the overlay permission (Robolectric's default) the alarm screen is opened by the
        // full-screen intent of the alarm notification.
        android.app.Notification shown = shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(10000007);
        Intent screen = shadowOf(shown.fullScreenIntent).getSavedIntent();
        assertEquals(AlarmActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("7", screen.getStringExtra("alarmid"));
    }

    @Test
    public void repeatRulesGiveTheNextRingingDay() {
        Calendar today = day(0, 0);
        int mondayWednesday = 0b101;
        // Alarm 11 at 06:00 on Monday and Wednesday; today's 06:00 has passed, so the first later
        // Monday or Wednesday is expected.
        assertEquals(first(6, c -> (weekdayBit(c) & mondayWednesday) != 0), ring(11, 6, "keyRepeat", mondayWednesday));
        // Today's weekday at 18:00 still rings today, while at 06:00 in the next line it moves one
        // week ahead.
        assertEquals(first(18, c -> weekdayBit(c) == weekdayBit(today)), ring(12, 18, "keyRepeat", weekdayBit(today)));
        assertEquals(first(6, c -> weekdayBit(c) == weekdayBit(today)), ring(13, 6, "keyRepeat", weekdayBit(today)));
        long yesterday = day(-1, 0).getTimeInMillis();
        // The cycle counts from yesterday every 3 days: today is 1 day in and tomorrow 2, so the
        // expected ring is 18:00 the day after tomorrow.
        assertEquals(first(18, c -> (epochDay(c) - epochDay(day(-1, 0))) % 3 == 0),
                ring(14, 18, "keyeveryNdays", yesterday, "keyeveryNdaysrepeat", 3));
        int excluded = weekdayBit(day(2, 0));
        // The same cycle at 06:00, but the weekday of the day after tomorrow is excluded, so that
        // cycle day drops out and the ring moves 3 days further.
        assertEquals(first(6, c -> (epochDay(c) - epochDay(day(-1, 0))) % 3 == 0 && weekdayBit(c) != excluded),
                ring(15, 6, "keyeveryNdays", yesterday, "keyeveryNdaysrepeat", 3, "keyExcludedWeekdays", excluded));
        assertEquals(first(6, c -> c.get(Calendar.DAY_OF_MONTH) == c.getActualMaximum(Calendar.DAY_OF_MONTH)),
                ring(16, 6, "keyNthdaysrepeat", 32));
        // 31 rings only in months that have a 31st; shorter months are skipped, not shifted to
        // their last day.
        assertEquals(first(6, c -> c.get(Calendar.DAY_OF_MONTH) == 31), ring(17, 6, "keyNthdaysrepeat", 31));
        // 22: the 2nd (2) Tuesday (2, Sunday 0); 65: the last (6) Friday (5)
        assertEquals(first(6, c -> c.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY && (c.get(Calendar.DAY_OF_MONTH) - 1) / 7 == 1),
                ring(18, 6, "keyNthweekdayrepeat", 22));
        assertEquals(first(18, c -> c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY
                && c.get(Calendar.DAY_OF_MONTH) + 7 > c.getActualMaximum(Calendar.DAY_OF_MONTH)), ring(19, 18, "keyNthweekdayrepeat", 65));
        // A 3-day pattern ringing on its first day, starting today
        assertEquals(first(6, c -> (epochDay(c) - epochDay(today)) % 3 == 0), ring(20, 6,
                "keyRepeatPatternEnabled", true, "keyRepeatPatternDays", 1, "keyRepeatPatternLength", 3, "keyRepeatPatternStart", today.getTimeInMillis()));
    }

    @Test
    public void specifiedDayListsChooseOrSkipDays() {
        // Rings only on the dates of list 2
        assertEquals(day(4, 6).getTimeInMillis(), ring(21, 6, "keyonlyspecifieddays2-", true, "SpecifiedDay2" + date(4), true));
        // Every day but the dates of list 1
        assertEquals(day(2, 6).getTimeInMillis(), ring(22, 6, "keyRepeat", 0x7F, "keySpecified", true, "SpecifiedDay" + date(1), true));
        // Only list 3, with the weekday of its first date excluded
        assertEquals(day(3, 6).getTimeInMillis(), ring(23, 6, "keyonlyspecifieddays3-", true, "SpecifiedDay3" + date(2), true,
                "SpecifiedDay3" + date(3), true, "keyExcludedWeekdays", weekdayBit(day(2, 0))));
        // Only list 4, which is also skipped: never rings, so nothing is scheduled nor stored
        assertEquals(0, ring(24, 6, "keyonlyspecifieddays4-", true, "keySpecified4-", true, "SpecifiedDay4" + date(2), true));
        // Nothing is stored as keyTime24 when no ringing time is found.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getLong("keyTime24", 0));
    }

    @Test
    public void skippedAlarmRingsOnTheFollowingDayAndClearsTheSkipAtTheSkippedTime() {
        Application app = RuntimeEnvironment.getApplication();
        // Daily at 06:00 with skip set: tomorrow's ring is skipped, so the alarm is scheduled for
        // the day after.
        assertEquals(day(2, 6).getTimeInMillis(), ring(25, 6, "keyRepeat", 0x7F, "skipalarm", true));
        assertEquals(day(1, 6).getTimeInMillis(), PreferenceManager.getDefaultSharedPreferences(app).getLong("keySkipTime25", 0));
        // A SkipAlarmReceiver alarm is set for the skipped time, tomorrow at 06:00, matching
        // keySkipTime25.
        assertEquals(day(1, 6).getTimeInMillis(), EditAlarmTest.scheduled(SkipAlarmReceiver.class, "25").triggerAtTime);
    }
}
