/*
 * Robolectric tests that add and edit alarms through SetAlarm and SetMultiAlarms. Each test drives
 * the real screens and dialogs, then reads back the default SharedPreferences keys (the key name
 * followed by the alarm id) and the AlarmManager alarm bound for AlarmReceiver. The static helpers
 * are also used by the other test classes. store writes an alarm's preferences directly. scheduled
 * and scheduledAt find the pending alarm. next computes the expected trigger time. dial, tap and
 * repeat operate dialogs by the text they show.
 */
package jp.cytanex.SmartAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import app.listener.TimePickerLayout;

/* Adding and editing alarms: SetAlarm from the main screen, SetMultiAlarms. */
@RunWith(RobolectricTestRunner.class)
public class EditAlarmTest {

    @After
    public void finishBackgroundWork() {
        // Drains work started during the test so that it cannot run into the next test.
        BackgroundWork.finish();
    }

    /**
     * A short alias for TestViews.find, used by the helpers and tests here.
     */
    static <T extends View> T find(View view, Class<T> cls, String text) {
        return TestViews.find(view, cls, text);
    }

    /** The AlarmManager alarm whose broadcast goes to receiver (for alarmId, unless null). */
    static ShadowAlarmManager.ScheduledAlarm scheduled(Class<?> receiver, String alarmId) {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // The first matching alarm in the shadow's list is returned, so with duplicates only one
        // is ever seen.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // getSavedIntent gives the Intent that the PendingIntent was created with, which is
            // where the receiver and the "alarmid" extra are read from.
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Intents without an explicit component are skipped; this also keeps getClassName from
            // being called on null.
            if (intent.getComponent() != null && receiver.getName().equals(intent.getComponent().getClassName())
                    && (alarmId == null || alarmId.equals(intent.getStringExtra("alarmid")))) {
                return alarm;
            }
        }
        // Returns null when nothing matches, which scheduledAt turns into 0.
        return null;
    }

    static long scheduledAt(String alarmId) {
        ShadowAlarmManager.ScheduledAlarm alarm = scheduled(AlarmReceiver.class, alarmId);
        return alarm == null ? 0 : alarm.triggerAtTime;
    }

    /**
     * Gives the next wall-clock hour:minute strictly after now. At exactly 06:45:00.000, next(6,
     * 45) gives tomorrow at 06:45, because at is not after now. At 06:44 it gives today at 06:45.
     */
    static long next(int hour, int minute) {
        Calendar now = Calendar.getInstance();
        // The clone keeps today's date and time zone; only the time fields are replaced below.
        Calendar at = (Calendar) now.clone();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        // Adding to DAY_OF_YEAR rolls the month and year when needed, for example from the last
        // day of a year to the first day of the next.
        if (!at.after(now)) at.add(Calendar.DAY_OF_YEAR, 1);
        return at.getTimeInMillis();
    }

    @Test
    public void addButtonOpensSetAlarmWhoseDialTimeIsSavedAndScheduled() {
        Context context = RuntimeEnvironment.getApplication();
        SmartAlarmActivity main = Robolectric.buildActivity(SmartAlarmActivity.class).setup().get();
        main.findViewById(R.id.add_alarm).performClick();
        // Robolectric records the started Intent instead of launching the activity, so the test
        // builds SetAlarm from that Intent itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SetAlarm.class.getName(), intent.getComponent().getClassName());

        SetAlarm editor = Robolectric.buildActivity(SetAlarm.class, intent).setup().get();
        dial(editor, editor.timePreference, 6, 45);
        find(editor.getWindow().getDecorView(), android.widget.Button.class, context.getString(R.string.setting_ok_button)).performClick();

        // alarmId is the id the editor gave the new alarm, and every saved key ends with it.
        String id = editor.alarmId;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        assertEquals(id, prefs.getString("keyID" + id, ""));
        assertEquals(6, prefs.getInt("keyHour" + id, -1));
        assertEquals(45, prefs.getInt("keyMinutes" + id, -1));
        assertTrue(prefs.getBoolean("keyenable" + id, false));
        // The new alarm is expected at exactly the next 06:45, so nothing may push it to a later
        // day.
        assertEquals(next(6, 45), scheduledAt(id));
        assertTrue(editor.isFinishing());
    }

    /** Stores alarm id as SetAlarm saves it, at 05:10, repeating on the given weekday bits. */
    static void store(String id, String label, int repeat) {
        // commit writes synchronously, so a screen or receiver started next reads these values.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("keyID" + id, id).putBoolean("keyenable" + id, true).putString("keylabel" + id, label)
                .putInt("keyHour" + id, 5).putInt("keyMinutes" + id, 10).putInt("keyRepeat" + id, repeat).commit();
    }

    /** Confirms the clock dial of the screen's time row at hour:minute. */
    static void dial(android.app.Activity screen, android.preference.Preference time, int hour, int minute) {
        // The preference is saved before the click so that the dialog which then opens holds the
        // TimePickerLayout looked up below.
        PreferenceManager.getDefaultSharedPreferences(screen).edit().putBoolean("keytimeinputdial", true).commit();
        time.getOnPreferenceClickListener().onPreferenceClick(time);
        // The latest dialog is the one the click has just shown.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(root, TimePickerLayout.class, null).setTime(hour, minute);
        find(root, TextView.class, screen.getString(R.string.setting_ok_button)).performClick();
    }

    @Test
    public void rowOpensSavedAlarmWithItsValuesAndSavesTheChange() {
        Context context = RuntimeEnvironment.getApplication();
        store("3", "Work", 0x1F);
        SmartAlarmActivity main = Robolectric.buildActivity(SmartAlarmActivity.class).setup().get();
        // editAlarm is the main screen's action for opening a saved alarm, and it only starts
        // SetAlarm, whose Intent is read back on the next line.
        SmartAlarmActivity.editAlarm(main, new Alarm(main, "3"));
        SetAlarm editor = Robolectric.buildActivity(SetAlarm.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("3", editor.alarmId);
        assertEquals("Work", editor.label);
        assertEquals(5, editor.alarmHour);
        assertEquals(10, editor.alarmMinute);
        // mDays must hold the stored repeat bits unchanged.
        assertEquals(0x1F, editor.daysOfWeek.mDays);

        dial(editor, editor.timePreference, 21, 5);
        find(editor.getWindow().getDecorView(), android.widget.Button.class, context.getString(R.string.setting_ok_button)).performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        assertEquals(21, prefs.getInt("keyHour3", -1));
        assertEquals("Work", prefs.getString("keylabel3", ""));
        assertEquals(0x1F, prefs.getInt("keyRepeat3", -1));
        long at = scheduledAt("3");
        // The repeat bits may move the ring past the next 21:05 onto a later day. For that reason
        // only a lower bound, the hour, and a weekday from Monday to Friday are checked.
        assertTrue(at >= next(21, 5));
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(at);
        assertEquals(21, c.get(Calendar.HOUR_OF_DAY));
        assertTrue(c.get(Calendar.DAY_OF_WEEK) >= Calendar.MONDAY && c.get(Calendar.DAY_OF_WEEK) <= Calendar.FRIDAY);
    }

    @Test
    public void setMultiAlarmsGivesEveryChosenAlarmTheNewTime() {
        Context context = RuntimeEnvironment.getApplication();
        store("4", "A", 0);
        store("9", "B", 0);
        // The extras DeleteAlarmsClickListener (select mode) starts SetMultiAlarms with
        Intent intent = new Intent(context, SetMultiAlarms.class).putExtra("alarmprefid1", "4")
                .putExtra("alarmprefid2", "9").putExtra("alarmid", 2);
        SetMultiAlarms multi = Robolectric.buildActivity(SetMultiAlarms.class, intent).setup().get();
        dial(multi, multi.timePreference, 8, 20);
        // Snooze turned on in the snooze dialog redraws the snooze rows.
        multi.snoozeSettingPreference.getOnPreferenceClickListener().onPreferenceClick(multi.snoozeSettingPreference);
        tap(context.getString(R.string.snooze));
        tap(context.getString(R.string.setting_ok_button));
        // getView rebuilds the row from the preference, so its current content is checked; the
        // other-snooze-times text must appear once snooze is on.
        View row = multi.snoozeAlarmSoundCheck.getView(null, multi.getListView());
        assertTrue(find(row, TextView.class, context.getString(R.string.other_snooze_times)) != null);
        find(multi.getWindow().getDecorView(), android.widget.Button.class, context.getString(R.string.multiple_alarms_settings_button)).performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        for (String id : new String[] {"4", "9"}) {
            assertEquals(8, prefs.getInt("keyHour" + id, -1));
            assertEquals(20, prefs.getInt("keyMinutes" + id, -1));
            // Both alarms must be stored and scheduled at the next 08:20.
            assertEquals(next(8, 20), scheduledAt(id));
        }
        // Only the time was changed, so alarm 9 keeps its label "B".
        assertEquals("B", prefs.getString("keylabel9", ""));
        assertTrue(multi.isFinishing());
    }

    @Test
    public void aLongPressOnAChangedRowOfSetMultiAlarmsPutsItBackToUnchanged() {
        Context context = RuntimeEnvironment.getApplication();
        store("4", "A", 0);
        Intent intent = new Intent(context, SetMultiAlarms.class).putExtra("alarmprefid1", "4").putExtra("alarmid", 1);
        SetMultiAlarms multi = Robolectric.buildActivity(SetMultiAlarms.class, intent).setup().get();
        multi.labelPreference.getOnPreferenceClickListener().onPreferenceClick(multi.labelPreference);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.EditText.class, null).setText("New");
        tap(context.getString(R.string.setting_ok_button));
        android.widget.ListView list = multi.getListView();
        int position = 0;
        // Finds the label row's position by identity, since other rows may come before it in the
        // list.
        while (list.getAdapter().getItem(position) != multi.labelPreference) {
            position++;
        }
        // Calls the long-click listener directly with a null view; the row id is passed as the
        // position.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        assertEquals(context.getString(R.string.multiple_alarms_unchanged), multi.labelPreference.getSummary());
        find(multi.getWindow().getDecorView(), android.widget.Button.class, context.getString(R.string.multiple_alarms_settings_button)).performClick();
        // After the revert, saving leaves the stored label "A" rather than "New".
        assertEquals("A", PreferenceManager.getDefaultSharedPreferences(context).getString("keylabel4", ""));
    }

    /** Clicks the row or button of the latest dialog that shows text. */
    static void tap(String text) {
        java.util.ArrayList<View> views = new java.util.ArrayList<>();
        // findViewsWithText matches case-insensitively and on contained text, so the exact
        // comparison below filters the results.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : views) {
            // Walks from the text view up through its parents to the first view that has a click
            // listener, because the clickable view may be a row that contains the text.
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                // The exact-text check is made on the matched view, so a label that merely
                // contains text is skipped.
                if (v.hasOnClickListeners() && ((TextView) view).getText().toString().equals(text)) {
                    v.performClick();
                    return;
                }
            }
        }
        // The test fails when no clickable view shows exactly this text.
        throw new AssertionError("no " + text);
    }

    /** Opens the repeat dialog of the editor, runs the choices and confirms it, then saves the alarm. */
    static SharedPreferences repeat(SetAlarm editor, Runnable choices) {
        editor.repeatPreference.getOnPreferenceClickListener().onPreferenceClick(editor.repeatPreference);
        choices.run();
        // The first OK confirms the repeat dialog; the button found next, on the editor's own
        // window, saves the alarm.
        tap(editor.getString(R.string.setting_ok_button));
        find(editor.getWindow().getDecorView(), android.widget.Button.class, editor.getString(R.string.setting_ok_button)).performClick();
        return PreferenceManager.getDefaultSharedPreferences(editor);
    }

    @Test
    public void repeatPatternBuiltInTheRepeatDialogIsSavedAndScheduled() {
        Context context = RuntimeEnvironment.getApplication();
        SetAlarm editor = Robolectric.buildActivity(SetAlarm.class, new Intent(context, SetAlarm.class).putExtra("alarmid", "8")).setup().get();
        // setAlarmTime sets 06:00 without going through the dial.
        editor.setAlarmTime(6, 0);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        SharedPreferences prefs = repeat(editor, () -> {
            tap(context.getString(R.string.repeat_pattern));
            tap(context.getString(R.string.repeat_pattern_add_ring_day));
            tap(context.getString(R.string.repeat_pattern_add_silent_day));
            tap(context.getString(R.string.repeat_pattern_add_ring_day));
            find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.DatePicker.class, null)
                    .updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        });
        // Ring, ring, off, ring from tomorrow on
        assertTrue(prefs.getBoolean("keyRepeatPatternEnabled8", false));
        // Three days were added, yet the length is 4, so the pattern already holds one day before
        // any tap.
        assertEquals(4, prefs.getInt("keyRepeatPatternLength8", 0));
        assertEquals(0b1011, prefs.getInt("keyRepeatPatternDays8", 0));
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(prefs.getLong("keyRepeatPatternStart8", 0));
        // The saved start must fall on tomorrow, the date chosen in the date picker.
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), start.get(Calendar.DAY_OF_YEAR));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(scheduledAt("8"));
        // The first ring is tomorrow at 06:00, on the pattern's first day.
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void savedDateListsAndSwitchesOfTheRepeatDialogAreSaved() {
        Context context = RuntimeEnvironment.getApplication();
        Calendar in3 = Calendar.getInstance();
        in3.add(Calendar.DAY_OF_YEAR, 3);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("SpecifiedDay" + new java.text.SimpleDateFormat("yyyy/M/d", java.util.Locale.getDefault()).format(in3.getTime()), true).commit();
        // "Specified days" rings on the first list unless another is chosen
        SetAlarm editor = Robolectric.buildActivity(SetAlarm.class, new Intent(context, SetAlarm.class).putExtra("alarmid", "8")).setup().get();
        editor.setAlarmTime(6, 0);
        SharedPreferences prefs = repeat(editor, () -> tap(context.getString(R.string.saved_dates)));
        assertTrue(prefs.getBoolean("keyonlyspecifieddays8", false));
        // The expected ring is 06:00 on the specified day three days ahead, even though an earlier
        // 06:00 comes before it.
        in3.set(Calendar.HOUR_OF_DAY, 6);
        in3.set(Calendar.MINUTE, 0);
        in3.set(Calendar.SECOND, 0);
        in3.set(Calendar.MILLISECOND, 0);
        assertEquals(in3.getTimeInMillis(), scheduledAt("8"));
        // Switched to "Never, delete after dismissal", the alarm no longer keeps to the list
        editor = Robolectric.buildActivity(SetAlarm.class, new Intent(context, SetAlarm.class).putExtra("alarmid", "8")).setup().get();
        prefs = repeat(editor, () -> {
            tap(context.getString(R.string.never));
            tap(context.getString(R.string.delete_after_dismiss_b));
        });
        assertFalse(prefs.getBoolean("keyonlyspecifieddays8", true));
        assertTrue(prefs.getBoolean("keyDeleteAfterDismiss8", false));
        // Without the list, the alarm falls back to the next 06:00.
        assertEquals(next(6, 0), scheduledAt("8"));
    }
}
