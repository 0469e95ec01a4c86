/*
 * Exercises the main alarm list as a user meets it. save writes an alarm straight into the default
 * SharedPreferences under keys suffixed with its id, and start builds SmartAlarmActivity from a
 * launcher intent. labels, ids and row read the list after forcing a layout so its rows exist.
 * Dialog choices are clicked by their text through clickInDialog, and scheduledAt reads the
 * trigger time Robolectric's AlarmManager holds for an alarm. Each test then checks preferences,
 * row order and trigger times, with EditAlarmTest.next as the expected next ring.
 */
package jp.cytanex.SmartAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/* The alarm list, the program's start: list, on/off, delete, sort, search, skip, time shift, groups, templates. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @After
    public void finishBackgroundWork() {
        BackgroundWork.finish();
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    /** An alarm stored the way SetAlarm.saveAlarmPrefs stores it (every day when days is 0x7f). */
    static void save(int id, int hour, int minute, String label, int group, boolean enabled, int days) {
        // Each setting is its own key ending in the id, so id 3 gives keyHour3. The group is
        // written as a string and days as a weekday bitmask with Monday as bit 0, so 0x1f is
        // Monday to Friday and 0 is no repeat.
        prefs().edit().putString("keyID" + id, String.valueOf(id)).putBoolean("keyenable" + id, enabled)
                .putString("keylabel" + id, label).putString("keygroup" + id, String.valueOf(group))
                .putInt("keyHour" + id, hour).putInt("keyMinutes" + id, minute).putInt("keyRepeat" + id, days).commit();
    }

    /** The launcher's start of the program. */
    static SmartAlarmActivity start() {
        // The launcher action and category, with the class set explicitly, mirror a start from the
        // home screen.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(), SmartAlarmActivity.class);
        return Robolectric.buildActivity(SmartAlarmActivity.class, launch).setup().get();
    }

    /** The labels of the rows the list shows, top to bottom. */
    static List<String> labels(SmartAlarmActivity activity) {
        // ListView makes its child rows only in a layout pass, so the list is laid out before its
        // children are read.
        ListView list = layout(activity.findViewById(R.id.alarm_list));
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.label)).getText().toString());
        }
        return labels;
    }

    static ListView layout(ListView list) {
        // 480 by 4000 pixels, tall enough that every row in these tests gets a child view;
        // ListView makes no child for rows below the bottom.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** The ids of the alarms the list shows, top to bottom (each row is tagged with its alarm). */
    static List<Object> ids(SmartAlarmActivity activity) {
        ListView list = layout(activity.findViewById(R.id.alarm_list));
        List<Object> ids = new ArrayList<>();
        // sortOrders expects these tags to equal the alarm ids as strings.
        for (int i = 0; i < list.getChildCount(); i++) ids.add(list.getChildAt(i).getTag());
        return ids;
    }

    static View row(SmartAlarmActivity activity, String label) {
        ListView list = activity.findViewById(R.id.alarm_list);
        // indexOf is -1 when no row has the label, and getChildAt then returns null.
        int at = labels(activity).indexOf(label);
        // Relies on the layout labels just did, so the index matches the child.
        return list.getChildAt(at);
    }

    static <T extends View> T find(View view, Class<T> cls, String text) {
        return TestViews.find(view, cls, text);
    }

    /** The view that takes a click on the text: the text itself or the row that holds it. */
    static View clickable(View view, String text) {
        // contentEquals compares characters, so styled text matches the plain string too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // Climbs from the matching text to the nearest view with a click listener, ending
            // where the parent is no longer a View. If none has a listener, the search goes on
            // through the rest of the tree.
            for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
                if (at.hasOnClickListeners()) return at;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // null when no text matches, or when no matching text has a clickable ancestor.
        return null;
    }

    /** Clicks the text (or the row that holds it) in the dialog on top. */
    static void clickInDialog(String text) {
        clickable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        // Runs what the click posted to the main looper, such as the next dialog, before the next
        // step looks for it.
        ShadowLooper.idleMainLooper();
    }

    static void clickInDialog(int textId) {
        clickInDialog(context().getString(textId));
    }

    /** The trigger time of the AlarmManager alarm that rings alarmId (0 when none). */
    static long scheduledAt(String alarmId) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Only broadcasts to AlarmReceiver whose alarmid extra names this alarm count, and the
            // first match is returned.
            if (intent.getComponent() != null && AlarmReceiver.class.getName().equals(intent.getComponent().getClassName())
                    && alarmId.equals(intent.getStringExtra("alarmid"))) {
                return alarm.triggerAtTime;
            }
        }
        return 0;
    }

    @Test
    public void savedAlarmsAreListedAfterTheStart() {
        // Work repeats Monday to Friday (0x1f); Gym does not repeat and is off.
        save(1, 7, 30, "Work", 0, true, 0x1f);
        save(2, 6, 0, "Gym", 0, false, 0);
        SmartAlarmActivity activity = start();
        // Gym at 6:00 is listed above Work at 7:30.
        assertEquals(List.of("Gym", "Work"), labels(activity));
        View work = row(activity, "Work");
        // The hour is shown without a leading zero.
        assertEquals("7:30", ((TextView) work.findViewById(R.id.timeDisplay)).getText().toString());
        // With rows present, the empty-list view is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.alarm_list_empty).getVisibility());
    }

    @Test
    public void theApplicationStartTurnsOnTheLauncherEntryOfTheChosenIcon() {
        prefs().edit().putString("app_icon_style", "teal").commit();
        ((SmartAlarmApplication) RuntimeEnvironment.getApplication()).onCreate();
        android.content.pm.PackageManager pm = context().getPackageManager();
        // The teal launcher entry must be enabled and the default one disabled.
        assertEquals(android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm.getComponentEnabledSetting(new android.content.ComponentName(context(), "jp.cytanex.SmartAlarm.LauncherTeal")));
        assertEquals(android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new android.content.ComponentName(context(), "jp.cytanex.SmartAlarm.LauncherDefault")));
    }

    @Test
    public void theRowSwitchTurnsAnAlarmOnAndOffAndSchedulesIt() {
        save(1, 6, 0, "Gym", 0, false, 0x7f);
        SmartAlarmActivity activity = start();
        // A click on the row's switch turns the alarm on and schedules its next 6:00. A second
        // click turns it off and leaves no AlarmManager alarm for it.
        row(activity, "Gym").findViewById(R.id.indicator).performClick();
        assertTrue(prefs().getBoolean("keyenable1", false));
        assertEquals(EditAlarmTest.next(6, 0), scheduledAt("1"));
        row(activity, "Gym").findViewById(R.id.indicator).performClick();
        assertFalse(prefs().getBoolean("keyenable1", true));
        assertEquals(0, scheduledAt("1"));
    }

    @Test
    public void theMenuDeletesPickedAlarmsInDeleteAlarmsActivity() {
        save(1, 6, 0, "Gym", 0, true, 0x7f);
        save(2, 7, 0, "Work", 0, false, 0);
        SmartAlarmActivity activity = start();
        // Menu, then Delete, then selective deletion opens DeleteAlarmsActivity.
        activity.findViewById(R.id.menu_button).performClick();
        clickInDialog(R.string.delete_title);
        clickInDialog(R.string.selective_deletion_title);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        DeleteAlarmsActivity delete = Robolectric.buildActivity(DeleteAlarmsActivity.class, intent).setup().get();
        ListView list = delete.findViewById(R.id.delete_alarms_list);
        for (int i = 0; i < delete.adapter.getCount(); i++) {
            // The record's note holds the alarm id, so only alarm 1 is picked.
            if ("1".equals(((app.alarm.ui2.AlarmRecord) delete.adapter.getItem(i)).note)) list.performItemClick(null, i, i);
        }
        // The alarm_revert button brings up a dialog that is answered with delete_short.
        delete.findViewById(R.id.alarm_revert).performClick();
        clickInDialog(R.string.delete_short);
        assertTrue(delete.isFinishing());
        // Deleted alarm 1 loses its keyID1 and its AlarmManager alarm, and a fresh start lists
        // only Work.
        assertEquals("", prefs().getString("keyID1", ""));
        assertEquals(0, scheduledAt("1"));
        assertEquals(List.of("Work"), labels(start()));
    }

    @Test
    public void theSortDialogOrdersTheListByName() {
        save(1, 6, 0, "Bravo", 0, true, 0x7f);
        save(2, 7, 0, "Alpha", 0, true, 0x7f);
        SmartAlarmActivity activity = start();
        // Before sorting, Bravo at 6:00 comes above Alpha at 7:00.
        assertEquals(List.of("Bravo", "Alpha"), labels(activity));
        activity.findViewById(R.id.sort_button).performClick();
        clickInDialog(R.string.alarm_sort_name);
        clickInDialog(R.string.setting_ok_button);
        // The name sort is stored as 5 in keyalarmlistsort, and the open list is reordered at
        // once.
        assertEquals("5", prefs().getString("keyalarmlistsort", "0"));
        assertEquals(List.of("Alpha", "Bravo"), labels(activity));
    }

    @Test
    public void theSearchBarFiltersTheRows() {
        save(1, 6, 0, "Gym", 0, true, 0x7f);
        save(2, 7, 0, "Work", 0, true, 0x7f);
        SmartAlarmActivity activity = start();
        activity.findViewById(R.id.search_button).performClick();
        ((TextView) activity.findViewById(R.id.search_input)).setText("gy");
        assertEquals(List.of("Gym"), labels(activity));
        activity.findViewById(R.id.search_close).performClick();
        assertEquals(List.of("Gym", "Work"), labels(activity));
    }

    /** 7:00 the given number of days from today. */
    static long day(int days) {
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.add(java.util.Calendar.DAY_OF_YEAR, days);
        at.set(java.util.Calendar.HOUR_OF_DAY, 7);
        at.set(java.util.Calendar.MINUTE, 0);
        at.set(java.util.Calendar.SECOND, 0);
        at.set(java.util.Calendar.MILLISECOND, 0);
        return at.getTimeInMillis();
    }

    /** The repeat bit (Monday bit 0) of the weekday the given number of days from today. */
    static int weekday(int days) {
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.add(java.util.Calendar.DAY_OF_YEAR, days);
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7. Adding 5 mod 7 maps Monday 2 to bit 0 and
        // Sunday 1 to bit 6; a Wednesday (4) gives 1 << 2 = 4.
        return 1 << ((at.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7);
    }

    @Test
    public void aLongPressOnTheRowSwitchSkipsTheNextRing() {
        // Repeats only on tomorrow's weekday and that of three days ahead, so the next two rings
        // are day(1) and day(3).
        save(1, 7, 0, "Gym", 0, true, weekday(1) | weekday(3));
        Alarms.setNextAlert(1, context(), "SCHEDULE_CHANGED");
        assertEquals(day(1), scheduledAt("1"));
        SmartAlarmActivity activity = start();
        // A long press sets the skip: the next ring moves to day(3), and keySkipTime1 keeps the
        // skipped day(1). A second long press removes the skip, and day(1) is scheduled again.
        row(activity, "Gym").findViewById(R.id.indicator).performLongClick();
        assertTrue(prefs().getBoolean("skipalarm1", false));
        assertEquals(day(3), scheduledAt("1"));
        assertEquals(day(1), prefs().getLong("keySkipTime1", 0));
        row(activity, "Gym").findViewById(R.id.indicator).performLongClick();
        assertFalse(prefs().getBoolean("skipalarm1", true));
        assertEquals(day(1), scheduledAt("1"));
    }

    @Test
    public void theTimeShiftOfPickedAlarmsMovesThemAndReschedules() {
        save(1, 6, 0, "Gym", 0, true, 0x7f);
        save(2, 7, 15, "Work", 0, false, 0x7f);
        save(3, 8, 0, "Late", 0, true, 0x7f);
        SmartAlarmActivity activity = start();
        activity.findViewById(R.id.menu_button).performClick();
        clickInDialog(R.string.multiple_alarms_settings_perf);
        DeleteAlarmsActivity pick = Robolectric.buildActivity(DeleteAlarmsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView list = pick.findViewById(R.id.delete_alarms_list);
        // Picks every alarm but 3, so alarms 1 and 2 are shifted.
        for (int i = 0; i < pick.adapter.getCount(); i++) {
            if (!"3".equals(((app.alarm.ui2.AlarmRecord) pick.adapter.getItem(i)).note)) list.performItemClick(null, i, i);
        }
        pick.findViewById(R.id.alarm_finish).performClick();
        // The shift is entered on a TimePicker as 0 hours 30 minutes, which adds half an hour. So
        // 6:00 becomes 6:30 and 7:15 becomes 7:45, while alarm 3 keeps 8:00.
        android.widget.TimePicker picker = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.TimePicker.class, null);
        picker.setHour(0);
        picker.setMinute(30);
        clickInDialog(R.string.setting_ok_button);
        assertEquals(6, prefs().getInt("keyHour1", -1));
        assertEquals(30, prefs().getInt("keyMinutes1", -1));
        assertEquals(7, prefs().getInt("keyHour2", -1));
        assertEquals(45, prefs().getInt("keyMinutes2", -1));
        assertEquals(0, prefs().getInt("keyMinutes3", -1));
        assertEquals(EditAlarmTest.next(6, 30), scheduledAt("1"));
        // Alarm 2 was off, so its time moves but nothing is scheduled for it.
        assertEquals(0, scheduledAt("2"));
    }

    @Test
    public void theGroupSwitchScreenTurnsOnTheAlarmsOfOneGroup() throws Exception {
        // Alarms 1 and 2 are in group 2, alarm 3 in group 1, all off.
        save(1, 6, 0, "A", 2, false, 0x7f);
        save(2, 7, 0, "B", 2, false, 0x7f);
        save(3, 8, 0, "C", 1, false, 0x7f);
        SmartAlarmActivity activity = start();
        activity.findViewById(R.id.menu_button).performClick();
        clickInDialog(R.string.switch_alarm);
        clickInDialog(R.string.switch_group_ONOFF);
        GroupSwitch groups = Robolectric.buildActivity(GroupSwitch.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The second row of the group list is group 2, whose positive button turns on alarms 1 and
        // 2 only.
        layout(groups.findViewById(R.id.group_list)).getChildAt(1).findViewById(R.id.list_action_positive).performClick();
        // The switch runs on the screen's executor. Shutting it down and awaiting its end lets its
        // writes finish before the checks, and idling the looper runs what it posted back.
        groups.executor.shutdown();
        assertTrue(groups.executor.awaitTermination(10, java.util.concurrent.TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();
        assertTrue(prefs().getBoolean("keyenable1", false));
        assertTrue(prefs().getBoolean("keyenable2", false));
        assertFalse(prefs().getBoolean("keyenable3", false));
        assertEquals(EditAlarmTest.next(7, 0), scheduledAt("2"));
        assertEquals(0, scheduledAt("3"));
    }

    @Test
    public void aGroupCardOfTheGroupedListTurnsItsAlarmsOnAndOff() {
        save(1, 6, 0, "A", 2, false, 0x7f);
        save(2, 7, 0, "Solo", 0, false, 0x7f);
        // STYLE_GROUPS shows group cards; the second child is the card of group 2, with its ON and
        // OFF texts.
        prefs().edit().putInt("alarm_list_display_style", SmartAlarmActivity.STYLE_GROUPS).commit();
        SmartAlarmActivity activity = start();
        ListView list = activity.findViewById(R.id.alarm_list);
        find(layout(list).getChildAt(1), TextView.class, "ON").performClick();
        assertTrue(prefs().getBoolean("keyenable1", false));
        assertFalse(prefs().getBoolean("keyenable2", false));
        assertEquals(EditAlarmTest.next(6, 0), scheduledAt("1"));
        find(layout(list).getChildAt(1), TextView.class, "OFF").performClick();
        assertFalse(prefs().getBoolean("keyenable1", false));
        assertEquals(0, scheduledAt("1"));
    }

    @Test
    public void aTemplateAppliedToANewAlarmGivesItTheTemplateSettings() {
        // A template stored under id 10001 uses the alarm keys with that suffix, named Quiet and
        // marked initialized.
        prefs().edit().putString("alarm_template_name_10001", "Quiet").putBoolean("alarm_template_initialized_10001", true)
                .putString("keysnoozeinter10001", "10").putString("keyvibrate10001", "0").putInt("keyRepeat10001", 0x1f).commit();
        SmartAlarmActivity activity = start();
        activity.findViewById(R.id.add_alarm).performClick();
        SetAlarm editor = Robolectric.buildActivity(SetAlarm.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        android.preference.Preference templates = editor.findPreference("alarm_templates");
        // The listener is called directly, as a click on the preference would call it.
        templates.getOnPreferenceClickListener().onPreferenceClick(templates);
        clickInDialog(R.string.alarm_template_apply);
        clickInDialog("Quiet");
        // OK saves the new alarm as id 1 with the template's snooze interval, vibrate setting and
        // Monday-to-Friday repeat, and schedules it.
        find(editor.getWindow().getDecorView(), android.widget.Button.class, context().getString(R.string.setting_ok_button)).performClick();
        assertEquals("1", prefs().getString("keyID1", ""));
        assertEquals("10", prefs().getString("keysnoozeinter1", ""));
        assertEquals("0", prefs().getString("keyvibrate1", ""));
        assertEquals(0x1f, prefs().getInt("keyRepeat1", -1));
        assertTrue(scheduledAt("1") > 0);
    }

    @Test
    public void theListDisplayDialogShowsOneGroupOrTheUngroupedAlarms() {
        // A is in group 2, named Family; B is in no group; C is in group 3.
        save(1, 6, 0, "A", 2, true, 0x7f);
        save(2, 7, 0, "B", 0, true, 0x7f);
        save(3, 8, 0, "C", 3, true, 0x7f);
        prefs().edit().putString("keygroupname2", "Family").commit();
        SmartAlarmActivity activity = start();
        activity.findViewById(R.id.menu_button).performClick();
        clickInDialog(R.string.listdisplaychange);
        // Showing none lists only B, the alarm outside every group.
        clickInDialog(R.string.none);
        clickInDialog(R.string.setting_ok_button);
        assertEquals(List.of("B"), labels(activity));
        activity.findViewById(R.id.menu_button).performClick();
        clickInDialog(R.string.listdisplaychange);
        clickInDialog(R.string.select_group);
        clickInDialog("Family");
        clickInDialog(R.string.setting_ok_button);
        assertEquals(List.of("A"), labels(activity));
        // The choice is kept: a new start also lists only A.
        assertEquals(List.of("A"), labels(start()));
    }

    @Test
    public void savedAlarmsLetTheIdleMainScreenAskForAReviewOnce() throws Exception {
        // Marks setup done and grants the notification permission before the main screen gets
        // focus.
        prefs().edit().putBoolean("initial_setup_completed", true).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        SharedPreferences review = context().getSharedPreferences("in_app_review_preferences", Context.MODE_PRIVATE);
        ActivityController<SmartAlarmActivity> main = Robolectric.buildActivity(SmartAlarmActivity.class).setup().windowFocusChanged(true);
        assertTrue(review.getLong("firstOpenedAt", 0) > 0);
        // Backdates the first open by four days, 4 * 86400000 ms.
        review.edit().putLong("firstOpenedAt", System.currentTimeMillis() - 4 * 86400000L).commit();
        for (int saves = 1; saves <= 4; saves++) {
            // Dismisses every showing dialog, idling after each, so the add button is reachable.
            while (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
                ShadowDialog.getLatestDialog().dismiss();
                ShadowLooper.idleMainLooper();
            }
            main.get().findViewById(R.id.add_alarm).performClick();
            ShadowActivity.IntentForResult edit = shadowOf(main.get()).getNextStartedActivityForResult();
            // Main is paused and stopped while the editor it started for a result runs, as when
            // the editor covers it.
            main.pause().stop();
            SetAlarm editor = Robolectric.buildActivity(SetAlarm.class, edit.intent).setup().get();
            find(editor.getWindow().getDecorView(), android.widget.Button.class, context().getString(R.string.setting_ok_button)).performClick();
            // The editor's result code is fed back to main before it restarts.
            shadowOf(main.get()).receiveResult(edit.intent, shadowOf(editor).getResultCode(), null);
            main.restart().start().resume();
            // Waiting on an empty task submitted to alarmExecutor, then idling the main looper,
            // lets the work started by the return settle before the checks.
            main.get().alarmExecutor.submit(() -> { }).get();
            ShadowLooper.idleMainLooper();
            assertEquals(saves, review.getInt("saveCount", 0));
            // Each save counts once. The InAppReview log appears at the third save and stays at
            // one entry on the fourth, so the request is made only once.
            assertEquals(saves < 3 ? 0 : 1, ShadowLog.getLogsForTag("InAppReview").size());
        }
        assertTrue(review.getLong("lastRequestedAt", 0) > 0);
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /** The orders of the sort settings: the on-first option of the name and group sorts orders within a name or group. */
    @Test
    public void sortOrders() {
        // Alarm 4 is Alpha at 6:00, on, in group 1. Alarm 3 is Charlie at 7:00, on, in no group.
        // Alarm 1 is Bravo at 8:00, on, in group 2. Alarm 2 is Alpha at 9:00, off, in group 1.
        // Groups 1 and 2 are named Zulu and Alpha.
        save(1, 8, 0, "Bravo", 2, true, 0);
        save(2, 9, 0, "Alpha", 1, false, 0x7f);
        save(3, 7, 0, "Charlie", 0, true, 0x7f);
        save(4, 6, 0, "Alpha", 1, true, 0x7f);
        prefs().edit().putString("keygroupname1", "Zulu").putString("keygroupname2", "Alpha").commit();
        // Each row holds a keyalarmlistsort value, then the ids top to bottom; for 0, the order 4,
        // 3, 1, 2 follows the times 6:00 to 9:00.
        String[][] expected = {{"0", "4", "3", "1", "2"}, {"1", "4", "3", "1", "2"}, {"2", "1", "4", "3", "2"},
                {"6", "1", "4", "2", "3"}, {"7", "4", "2", "1", "3"}, {"10", "4", "2", "1", "3"}};
        for (String[] order : expected) {
            prefs().edit().putString("keyalarmlistsort", order[0]).commit();
            // A new activity is started for each value, so each order comes from the stored
            // setting.
            assertEquals("sort " + order[0], List.of(order).subList(1, 5), ids(start()));
        }
    }

    /** Only an alarm that rings again can skip its next ring; a skip whose ring has passed ends. */
    @Test
    public void skipRules() {
        // Days 0: the alarm rings once.
        save(1, 7, 0, "Once", 0, true, 0);
        Alarms.setNextAlert(1, context(), "SCHEDULE_CHANGED");
        long once = scheduledAt("1");
        SmartAlarmActivity activity = start();
        // A long press on a one-shot alarm's switch sets no skip and leaves its ring as it was.
        row(activity, "Once").findViewById(R.id.indicator).performLongClick();
        assertFalse(prefs().getBoolean("skipalarm1", false));
        assertEquals(once, scheduledAt("1"));
        // A long press on the clock opens a dialog that offers Off but no skip.
        row(activity, "Once").findViewById(R.id.digitalClock).performLongClick();
        assertNotNull(clickable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), context().getString(R.string.off)));
        assertEquals(null, clickable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), context().getString(R.string.group_skip)));

        save(2, 7, 0, "Daily", 0, true, 0x7f);
        // The stored skip's time passed a minute ago: scheduling clears it, and the alarm rings at
        // the next 7:00.
        prefs().edit().putBoolean("skipalarm2", true).putLong("keySkipTime2", System.currentTimeMillis() - 60000).commit();
        Alarms.setNextAlert(2, context(), "SCHEDULE_CHANGED");
        assertFalse(prefs().getBoolean("skipalarm2", true));
        assertEquals(EditAlarmTest.next(7, 0), scheduledAt("2"));
    }
}
