/*
 * Imports the Japanese holidays through the specified-days screen's menu, then checks that an
 * alarm which skips the first list's days moves past them. nextHoliday finds the first date in
 * HolidayCatalog's table from tomorrow on. The test sets alarm 1 to repeat daily from that day and
 * confirms its first ring falls on the holiday. After the import it expects the ring on the first
 * following day that is not in the list. The alarm, day and preference helpers come from
 * SpecifiedDaysTest.
 */
package jp.cytanex.SmartAlarm;

import static jp.cytanex.SmartAlarm.SpecifiedDaysTest.alarm;
import static jp.cytanex.SmartAlarm.SpecifiedDaysTest.app;
import static jp.cytanex.SmartAlarm.SpecifiedDaysTest.at730;
import static jp.cytanex.SmartAlarm.SpecifiedDaysTest.click;
import static jp.cytanex.SmartAlarm.SpecifiedDaysTest.day;
import static jp.cytanex.SmartAlarm.SpecifiedDaysTest.key;
import static jp.cytanex.SmartAlarm.SpecifiedDaysTest.prefs;
import static jp.cytanex.SmartAlarm.SpecifiedDaysTest.scheduled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.alarm.ui2.HolidayCatalog;
import app.alarm.ui2.Region2;
import jp.cytanex.SmartAlarm.SpecifyDay.SpecifiedDayforHoneycombTab;

/* Holidays: the region's holidays imported into the first list of days, and alarms that skip them. */
@RunWith(RobolectricTestRunner.class)
public class HolidaysTest {

    @After
    public void finishBackgroundWork() {
        BackgroundWork.finish();
    }

    /** The first holiday of the region's table after today, at midnight. */
    static Calendar nextHoliday(Region2 region) {
        // Tomorrow as a yyyyMMdd number, year*10000 + month*100 + day, the form the keys are
        // compared in, so dates order as plain ints.
        int tomorrow = Integer.parseInt(new java.text.SimpleDateFormat("yyyyMMdd").format(day(1).getTime()));
        // MAX_VALUE means nothing found yet; the assertion below fails the test when the table has
        // no date from tomorrow on.
        int first = Integer.MAX_VALUE;
        for (Object date : HolidayCatalog.holidaysFor(region).keySet()) {
            int k = HolidayCatalog.toDateKey((String) date);
            if (k >= tomorrow && k < first) first = k;
        }
        assertTrue("the table has a holiday to come", first != Integer.MAX_VALUE);
        Calendar c = day(0);
        // Splits the key back. Dividing by 10000 gives the year; the next two digits are the
        // month, less 1 because Calendar months start at 0; the last two are the day. For a key
        // ending in 0105, that is month index 0 and day 5.
        c.set(first / 10000, first / 100 % 100 - 1, first % 100);
        return c;
    }

    @Test
    public void importedHolidaysAreSkippedByAnAlarmThatSkipsHolidays() {
        Calendar holiday = nextHoliday(Region2.JAPAN);
        // Every day from the holiday on, not on the days of the first list (holidays).
        alarm().putLong("keyeveryNdays1", holiday.getTimeInMillis()).putInt("keyeveryNdaysrepeat1", 1)
                .putBoolean("keySpecified1", true).commit();
        // Scheduled before the import, the first ring falls on the holiday itself at 7:30.
        Alarms.setNextAlert(1, app(), "SCHEDULE_CHANGED");
        assertEquals(at730(holiday), scheduled());
        SpecifiedDayforHoneycombTab tab = SpecifiedDaysTest.openFromMenu();

        // The add menu, then manual import, then the Japan holidays entry, then OK.
        tab.findViewById(R.id.specified_day_add_menu_button).performClick();
        click(app().getString(R.string.holiday_manual_import));
        click(app().getString(R.string.holiday_region_japan_holidays));
        click(app().getString(R.string.setting_ok_button));

        // The holiday is now a marked day, named with the catalog's string resource for that date.
        assertTrue(prefs().getBoolean("SpecifiedDay" + key(holiday), false));
        assertEquals(app().getString((Integer) HolidayCatalog.holidaysFor(Region2.JAPAN).get(key(holiday))),
                prefs().getString("SpecifiedDayName" + key(holiday), null));
        Calendar workday = (Calendar) holiday.clone();
        while (prefs().getBoolean("SpecifiedDay" + key(workday), false)) workday.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(at730(workday), scheduled());
    }
}
