/*
 * Robolectric tests for DeviceCalendarImportActivity, opened from the add menu of the
 * specified-days tab. The nested Provider stands in for the device calendar store with one
 * calendar and two all-day events. The first test chooses the calendar, confirms the period step,
 * picks one event and checks that each of that event's days becomes a named specified day, with
 * the alarm scheduled for the first of them. The second test recreates the activity part way
 * through and checks that back and forward navigation still works. settle is called after every
 * step that queries the store, because those queries run on the activity's backgroundExecutor and
 * post their results to the main thread.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.widget.HeaderViewListAdapter;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.alarm.ui2.CalendarImportAdapter;
import app.alarm.ui2.NamePair;
import jp.cytanex.SmartAlarm.SpecifyDay.SpecifiedDayforHoneycombTab;

/* The device calendar import: events of a device calendar added to a list of specified days. */
@RunWith(RobolectricTestRunner.class)
public class CalendarImportTest {

    @After
    public void finishBackgroundWork() {
        // Drains work started during the test so that it cannot run into the next test.
        BackgroundWork.finish();
    }

    /** The device's calendar store: one calendar, and two all-day events (UTC midnights). */
    public static class Provider extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        /**
         * Returns midnight UTC of the date that lies plusDays after day's local date, which is the
         * form that all-day event times take in the calendar store. Calendar.set normalises an
         * overflowing day: day 31 plus 2 in a 31-day month becomes the 2nd of the next month.
         */
        static long utc(Calendar day, int plusDays) {
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // clear drops the hour, minute, second and millisecond that getInstance filled in, so
            // only the date is set.
            c.clear();
            c.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH) + plusDays);
            return c.getTimeInMillis();
        }

        /**
         * Each row's values must follow the projection the activity asks for. Selection and its
         * arguments are ignored, so every event query returns both events.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().startsWith("/calendars")) {
                cursor.addRow(new Object[] {7L, "Family", "me@example.com", "com.google", 1});
            } else {
                // The end is the next midnight after the last day, so Trip covers day 20 and day
                // 21 but not day 22.
                cursor.addRow(new Object[] {"Trip", utc(day(20), 0), utc(day(20), 2)});
                // Dentist covers only day 30; it is left unchosen, so its day must not be saved.
                cursor.addRow(new Object[] {"Dentist", utc(day(30), 0), utc(day(30), 1)});
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Lets the import's worker thread finish, then runs what it posted. */
    static void settle(DeviceCalendarImportActivity activity) throws Exception {
        // get blocks until the empty task has run on the import's executor. Idling the looper
        // afterwards delivers what the import posted to the main thread.
        activity.backgroundExecutor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theChosenEventsOfADeviceCalendarBecomeSpecifiedDays() throws Exception {
        Robolectric.setupContentProvider(Provider.class, CalendarContract.AUTHORITY);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CALENDAR);
        // Alarm 1 rings only on specified days, so its next ring depends on which days the import
        // adds.
        alarm().putBoolean("keyonlyspecifieddays1", true).commit();
        SpecifiedDayforHoneycombTab tab = SpecifiedDaysTest.openFromMenu();
        tab.findViewById(R.id.specified_day_add_menu_button).performClick();
        click(app().getString(R.string.add_from_device_events));
        Intent intent = shadowOf(tab).getNextStartedActivity();
        DeviceCalendarImportActivity activity = Robolectric.buildActivity(DeviceCalendarImportActivity.class, intent).setup().get();
        // The first settle lets the calendar list load before "Family" is clicked.
        settle(activity);
        click("Family");
        click(app().getString(R.string.setting_ok_button));
        // Confirming the period starts the event query, and this settle delivers its rows.
        settle(activity);

        CalendarImportAdapter adapter = (CalendarImportAdapter)
                ((HeaderViewListAdapter) activity.calendarListView.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only Trip's row is clicked, so Dentist stays unselected.
            if ("Trip".equals(((NamePair) adapter.getItem(i)).value)) adapter.getView(i, null, null).performClick();
        }
        // The button's text is built from the format string with 2, so the click finds the button
        // by the label it shows once Trip is chosen.
        click(app().getString(R.string.calendar_import_add_selected, 2));
        settle(activity);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(prefs().getBoolean("SpecifiedDay" + key(day(20)), false));
        assertEquals("Trip", prefs().getString("SpecifiedDayName" + key(day(21)), null));
        assertFalse(prefs().contains("SpecifiedDay" + key(day(30))));
        // The alarm's next trigger must be at730 of day 20, the first imported day.
        assertEquals(at730(day(20)), scheduled());
    }

    @Test
    public void theBackButtonAtThePeriodStepOfARecreatedManualImportShowsTheCalendarList() throws Exception {
        Robolectric.setupContentProvider(Provider.class, CalendarContract.AUTHORITY);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CALENDAR);
        SpecifiedDayforHoneycombTab tab = SpecifiedDaysTest.openFromMenu();
        tab.findViewById(R.id.specified_day_add_menu_button).performClick();
        click(app().getString(R.string.add_from_device_events));
        ActivityController<DeviceCalendarImportActivity> controller =
                Robolectric.buildActivity(DeviceCalendarImportActivity.class, shadowOf(tab).getNextStartedActivity()).setup();
        settle(controller.get());
        click("Family");

        // recreate destroys and rebuilds the activity, so the step the user had reached has to
        // come back from saved state.
        DeviceCalendarImportActivity activity = controller.recreate().get();
        click(app().getString(R.string.calendar_import_back));
        settle(activity);

        // Back must return to the earlier screen state, and choosing the calendar again must move
        // forward once more, which shows that the list still works after recreation.
        assertEquals(2, activity.screenState);
        click("Family");
        assertEquals(3, activity.screenState);
    }
}
