/*
 * Opens the specified-day screen the way a user does, from the main screen's menu dialog. It
 * checks what adding, toggling and deleting days leaves in the default preferences and in the
 * AlarmManager. Days are keyed as "SpecifiedDay" plus a year/month/day string. Alarm 1 is stored
 * at 7:30, so each test can compute the expected trigger for a given day. Dialog buttons are found
 * by their text and clicked through the nearest clickable parent, with the main looper idled after
 * each click so posted work runs.
 */
package jp.cytanex.SmartAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import jp.cytanex.SmartAlarm.SpecifyDay.SpecifiedDayforHoneycombTab;

/* Specified days: the list screen opened from the main screen's menu, and the days it stores. */
@RunWith(RobolectricTestRunner.class)
public class SpecifiedDaysTest {

    @After
    public void finishBackgroundWork() {
        BackgroundWork.finish();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    static String key(Calendar day) {
        // Preference key part for a day: year, month and day joined by slashes, with month and day
        // written without leading zeros, in the default locale.
        return new SimpleDateFormat("yyyy/M/d", Locale.getDefault()).format(day.getTime());
    }

    /** Midnight, days from today. */
    static Calendar day(int days) {
        Calendar c = Calendar.getInstance();
        // DAY_OF_YEAR arithmetic rolls over month and year ends; the time of day is then cleared
        // to midnight.
        c.add(Calendar.DAY_OF_YEAR, days);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** Alarm 1 at 7:30, on, stored the way the alarm editor stores it; no holidays added by themselves. */
    static SharedPreferences.Editor alarm() {
        // Returns the editor uncommitted so each test can add its own keys before committing.
        return prefs().edit().putString("holiday_region", "none").putBoolean("keyenable1", true).putInt("keyHour1", 7).putInt("keyMinutes1", 30);
    }

    static long at730(Calendar day) {
        // Clones the calendar so the midnight value passed in stays unchanged for later key
        // lookups.
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, 7);
        c.set(Calendar.MINUTE, 30);
        return c.getTimeInMillis();
    }

    static long scheduled() {
        ShadowAlarmManager.ScheduledAlarm next =
                shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        return next == null ? 0 : next.getTriggerAtMs();
    }

    static View find(View view, String text) {
        return TestViews.find(view, TextView.class, text);
    }

    static <T extends View> T find(View view, Class<T> type) {
        return TestViews.find(view, type, null);
    }

    /** Clicks the view showing the text, or its nearest clickable parent, in the latest dialog. */
    static void click(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        // Idles the main looper so work the click posted, such as closing the dialog or starting
        // an activity, runs before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The specified-day screen, opened from the main screen's menu as the program does. */
    static SpecifiedDayforHoneycombTab openFromMenu() {
        SmartAlarmActivity main = Robolectric.buildActivity(SmartAlarmActivity.class).setup().get();
        // Opens the main screen's menu dialog, then picks the specified-day item as a user would.
        main.showAlarmMenu();
        click(app().getString(R.string.specified_day_settings));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SpecifiedDayforHoneycombTab.class.getName(), intent.getComponent().getClassName());
        SpecifiedDayforHoneycombTab tab = Robolectric.buildActivity(SpecifiedDayforHoneycombTab.class, intent).setup().get();
        // Lets the tab's posted work finish before the test reads its list.
        shadowOf(Looper.getMainLooper()).idle();
        return tab;
    }

    @Test
    public void aDayAddedOnTheScreenSchedulesAnAlarmForSpecifiedDaysOnly() {
        // Only-specified-days is on, so the alarm may ring only on a picked day.
        alarm().putBoolean("keyonlyspecifieddays1", true).commit();
        SpecifiedDayforHoneycombTab tab = openFromMenu();
        tab.findViewById(R.id.specified_day_add_menu_button).performClick();
        click(app().getString(R.string.add_oneday));
        Calendar day = day(10);
        // Sets the date picker in the latest dialog to ten days ahead before confirming.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DatePicker.class)
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(app().getString(R.string.setting_ok_button));

        assertTrue(prefs().getBoolean("SpecifiedDay" + key(day), false));
        ListView list = tab.findViewById(R.id.specfiedday_list);
        // The list holds one row besides its headers. The alarm is both stored and scheduled for
        // 7:30 on the picked day, not on the next ordinary day.
        assertEquals(1, list.getCount() - list.getHeaderViewsCount());
        assertEquals(at730(day), prefs().getLong("keyTime1", 0));
        assertEquals(at730(day), scheduled());
    }

    static View dayButton(GetCalendar grid, Calendar day) {
        for (int i = 0; i < grid.dayGrid.getChildCount(); i++) {
            View cell = grid.dayGrid.getChildAt(i);
            // Cells are matched by content description, which must equal the day's key; a missing
            // cell fails with that key as the message.
            if (key(day).contentEquals(String.valueOf(cell.getContentDescription()))) return cell;
        }
        throw new AssertionError(key(day));
    }

    @Test
    public void theMonthGridTogglesADayAndTheAlarmFollows() {
        alarm().putBoolean("keyonlyspecifieddays1", true).commit();
        SpecifiedDayforHoneycombTab tab = openFromMenu();
        tab.findViewById(R.id.specified_day_add_menu_button).performClick();
        click(app().getString(R.string.add_from_calendar));
        Intent intent = shadowOf(tab).getNextStartedActivity();
        GetCalendar grid = Robolectric.buildActivity(GetCalendar.class, intent).setup().get();
        // The grid opens on this month; tomorrow may be in the next one.
        Calendar day = day(1);
        if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) grid.nextButton.performClick();
        // Turns on the repeat row, so the day is also stored as repeating every year.
        grid.repeatRow.performClick();
        dayButton(grid, day).performClick();
        assertTrue(prefs().getBoolean("SpecifiedDay" + key(day), false));
        assertTrue(prefs().getBoolean("SpecifiedDayEveryYears" + key(day), false));
        assertEquals(at730(day), scheduled());

        // A second tap on the same cell removes the day; with no day left, the stored ring time is
        // expected to be 0.
        dayButton(grid, day).performClick();
        assertFalse(prefs().contains("SpecifiedDay" + key(day)));
        assertEquals(0, prefs().getLong("keyTime1", 0));
    }

    @Test
    public void tabOneDeletesAPickedDateAndKeepsTheAutoHolidayCheck() {
        // Only-specified-days is not set here; two days, three and five days ahead, are stored
        // directly.
        alarm().putBoolean("SpecifiedDay" + key(day(3)), true).putBoolean("SpecifiedDay" + key(day(5)), true).commit();
        SpecifiedDayforHoneycombTab tab = openFromMenu();
        // The test expects the add and holiday controls to be hidden on this tab.
        assertEquals(View.GONE, tab.findViewById(R.id.specified_day_add).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.set_holiday).getVisibility());
        tab.findViewById(R.id.select_delete_specified_day).performClick();
        ListView list = tab.findViewById(R.id.specfiedday_list);
        // getView with no view to reuse builds a fresh row for position 1, the row expected to
        // hold day 3; clicking it marks that row for deletion.
        list.getAdapter().getView(1, null, list).findViewById(R.id.specfieddaylayout).performClick();
        tab.findViewById(R.id.specified_day_selection_delete).performClick();
        // Confirms the delete dialog; only day 3 goes and day 5 stays.
        click(app().getString(R.string.setting_delete_button));
        assertFalse(prefs().contains("SpecifiedDay" + key(day(3))));
        assertTrue(prefs().getBoolean("SpecifiedDay" + key(day(5)), false));
        assertEquals(1, list.getCount() - list.getHeaderViewsCount());

        CheckBox auto = tab.findViewById(R.id.checkbox);
        assertTrue(auto.isChecked());
        // The auto holiday check starts on. Unchecking it must survive reopening the screen, and
        // so must checking it again.
        auto.performClick();
        CheckBox reopened = openFromMenu().findViewById(R.id.checkbox);
        assertFalse(reopened.isChecked());
        reopened.performClick();
        assertTrue(((CheckBox) openFromMenu().findViewById(R.id.checkbox)).isChecked());
    }
}
