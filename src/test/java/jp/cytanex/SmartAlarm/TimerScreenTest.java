/*
 * Drives the timer screens through the same clicks and intents the program uses. It goes from the
 * main screen's timer button to the two-page pager, then from a quick timer dialog preset to the
 * countdown or start screen. It also covers the preset editor and pausing a listed timer. Each
 * step builds the next activity from the intent the previous one started. AlarmManager entries are
 * checked within a 5 s window because the program reads the real clock. Helpers find views by
 * text, number pickers depth first, and pager fragments by class.
 */
package jp.cytanex.SmartAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.alarm.ui2.QuickTimerFragment;
import app.alarm.ui2.QuickTimerViewHolder;
import app.alarm.ui2.StopwatchFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/* The timer screens (quick timer pager, stopwatch, countdown, start screen, preset settings), reached the way the program reaches them. */
@RunWith(RobolectricTestRunner.class)
public class TimerScreenTest {

    @After
    public void finishBackgroundWork() {
        BackgroundWork.finish();
    }

    /* Main screen's timer button -> QuickTimerActivity; its pager holds both pages and a tab tap switches. */
    @Test
    public void mainScreenTimerButtonOpensPagerThatShowsAndSwitchesPages() {
        SmartAlarmActivity main = Robolectric.buildActivity(SmartAlarmActivity.class).setup().get();
        main.findViewById(R.id.quick_timer_button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(QuickTimerActivity.class.getName(), intent.getComponent().getClassName());

        QuickTimerActivity timer = Robolectric.buildActivity(QuickTimerActivity.class, intent).setup().get();
        // The pager's adapter holds two pages, the quick timer at 0 and the stopwatch at 1, and
        // the first is shown on opening.
        assertEquals(2, timer.pager.getAdapter().getItemCount());
        assertEquals(0, timer.pager.getCurrentItem());
        assertNotNull(fragment(timer, QuickTimerFragment.class).getView());

        // The header's tab listener is a TimerActionAdapter on this activity; a tap turns the pager.
        timer.tabHeader.stopwatchTabView.performClick();
        // Runs the posted page change before its position and the tab alpha are read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, timer.pager.getCurrentItem());
        // The selected tab is drawn fully opaque.
        assertEquals(1.0f, timer.tabHeader.stopwatchTabView.getAlpha(), 0f);
        StopwatchFragment stopwatch = fragment(timer, StopwatchFragment.class);
        stopwatch.startButton.performClick();
        // Advances the looper clock by 1.5 s between start and stop, so the stopwatch text must
        // begin with 00:01.5; this shows it counts on that clock.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        stopwatch.startButton.performClick();
        assertTrue(stopwatch.timeText.getText().toString(), stopwatch.timeText.getText().toString().startsWith("00:01.5"));

        // Switching back without smooth scrolling leaves the selected tab at alpha 1.0 and the
        // other at 0.68.
        timer.pager.setCurrentItem(0, false);
        assertEquals(1.0f, timer.tabHeader.quickTabView.getAlpha(), 0f);
        assertEquals(0.68f, timer.tabHeader.stopwatchTabView.getAlpha(), 0f);
    }

    /* Quick timer page: set button -> dialog's "1 minute" preset -> alarm scheduled -> countdown screen. */
    @Test
    public void quickTimerPresetSchedulesTimerAndShowsCountdown() {
        // Full-screen quick timer is on, so starting a preset is expected to open the countdown
        // screen.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("keyquicktimerfullscreen", true).commit();
        QuickTimerActivity timer = Robolectric.buildActivity(QuickTimerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuickTimerActivity.class)).setup().get();
        QuickTimerFragment page = fragment(timer, QuickTimerFragment.class);
        long before = System.currentTimeMillis();
        page.toggleButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), timer.getString(R.string.one_minutes)).performClick();
        // Lets the posted scheduling and screen start run.
        ShadowLooper.idleMainLooper();

        AlarmManager am = (AlarmManager) timer.getSystemService(Context.ALARM_SERVICE);
        // The timer's entry must fall within 5 s of one minute after the click, and the list then
        // holds one timer.
        assertTrue("the timer is scheduled", scheduledNear(am, before + 60000));
        assertEquals(1, page.adapter.items.size());

        Intent shown = shadowOf(timer).getNextStartedActivity();
        assertEquals(TimerCountdownActivity.class.getName(), shown.getComponent().getClassName());
        TimerCountdownActivity countdown = Robolectric.buildActivity(TimerCountdownActivity.class, shown).setup().get();
        // Remaining time, counted on the real clock (the program's System.currentTimeMillis).
        assertTrue(countdown.timeText.getText().toString(), countdown.timeText.getText().toString().matches("00:0[01]:\\d\\d"));
        assertEquals(timer.getString(R.string.timer_1), countdown.header.subtitleView.getText().toString());
    }

    /* With the start button chosen, a preset opens the start screen; its Start starts the timer and closes it. */
    @Test
    public void startScreenStartsThePresetTimer() {
        // With the start-screen setting on, the preset opens the start screen instead of starting
        // at once.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("enable_timer_start", true).commit();
        QuickTimerActivity timer = Robolectric.buildActivity(QuickTimerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuickTimerActivity.class)).setup().get();
        fragment(timer, QuickTimerFragment.class).toggleButton.performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), timer.getString(R.string.two_minutes)).performClick();
        Intent shown = shadowOf(timer).getNextStartedActivity();
        assertEquals(TimerStartScreenActivity.class.getName(), shown.getComponent().getClassName());

        TimerStartScreenActivity start = Robolectric.buildActivity(TimerStartScreenActivity.class, shown).setup().get();
        assertEquals("00:02:00", start.timeText.getText().toString());
        long before = System.currentTimeMillis();
        // The start screen's start control has the id snoozebutton. Clicking it schedules the ring
        // two minutes ahead, closes the screen and stores 120000 ms as timer 101's start time.
        start.findViewById(R.id.snoozebutton).performClick();
        assertTrue("the timer is scheduled", scheduledNear((AlarmManager) start.getSystemService(Context.ALARM_SERVICE), before + 120000));
        assertTrue(start.isFinishing());
        assertEquals(120000, PreferenceManager.getDefaultSharedPreferences(start).getInt("timer_start_time101", 0));
    }

    /* The dialog's timer settings open SettingAddTimerTime; a preset set there is offered by the next dialog. */
    @Test
    public void addedPresetIsOfferedByTheQuickTimerDialog() {
        QuickTimerActivity timer = Robolectric.buildActivity(QuickTimerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuickTimerActivity.class)).setup().get();
        fragment(timer, QuickTimerFragment.class).toggleButton.performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), timer.getString(R.string.timer_settings_top)).performClick();
        Intent shown = shadowOf(timer).getNextStartedActivity();
        SettingAddTimerTime settings = Robolectric.buildActivity(SettingAddTimerTime.class, shown).setup().get();
        // Opens the first preset's editor directly through the preference-click path.
        settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.timer1Settings);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> pickers = new ArrayList<>();
        pickers(dialog, pickers);
        // Pickers are collected depth first. Going by the expected summary, the second is minutes
        // and the third seconds, so 7 and 30 give "7 min 30 sec".
        pickers.get(1).setValue(7);
        pickers.get(2).setValue(30);
        find(dialog, "OK").performClick();
        assertEquals("7 min 30 sec", settings.timer1Settings.getSummary().toString());

        fragment(timer, QuickTimerFragment.class).toggleButton.performClick();
        // Reopening the dialog must now list the new preset by that label.
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "7 min 30 sec"));
    }

    /* The quick timer list: a paused timer stays listed with Resume, and each row shows its own timer's settings. */
    @Test
    public void pausedTimerStaysListedWithItsOwnSettings() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("keyVolume101", 4).putInt("keyVolume1", 18).commit();
        // Computed before the start, so the 5 s window in scheduledNear covers the program's own
        // clock read.
        long at = System.currentTimeMillis() + 300000;
        new AlarmHistoryStore(RuntimeEnvironment.getApplication(), 0).startQuickTimer(1, 300000);
        QuickTimerActivity timer = Robolectric.buildActivity(QuickTimerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuickTimerActivity.class)).setup().get();
        RecyclerView list = timer.findViewById(R.id.quick_timer_list);
        ShadowLooper.idleMainLooper();
        QuickTimerViewHolder row = (QuickTimerViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("20/100", row.volumeView.getText().toString());

        AlarmManager am = (AlarmManager) timer.getSystemService(Context.ALARM_SERVICE);
        assertTrue(scheduledNear(am, at));
        // Pausing must remove the scheduled ring but keep the row, which then offers Resume.
        row.pauseView.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse("a paused timer does not ring", scheduledNear(am, at));
        assertEquals(1, list.getAdapter().getItemCount());
        // The row is looked up again because the adapter may rebind it after the change.
        row = (QuickTimerViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals(timer.getString(R.string.quick_timer_resume), row.pauseView.getText().toString());
        assertEquals(2, fragment(timer, QuickTimerFragment.class).selectedSlot);
    }

    /* An alarm is set within 5 s of the given time (the program counts on the real clock). */
    static boolean scheduledNear(AlarmManager am, long at) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            // Uses the absolute difference, so an entry up to 5 s early or late counts.
            if (Math.abs(alarm.getTriggerAtMs() - at) < 5000) return true;
        }
        return false;
    }

    static View find(View view, String text) {
        return TestViews.find(view, TextView.class, text);
    }

    private static void pickers(View view, List<NumberPicker> out) {
        // A NumberPicker is added without looking inside it, so its inner views never count as
        // separate pickers.
        if (view instanceof NumberPicker) out.add((NumberPicker) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) pickers(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static <T extends Fragment> T fragment(QuickTimerActivity activity, Class<T> cls) {
        // Searches the activity's fragment manager, where the pager's pages are expected, and
        // returns the first fragment of the wanted class; finding none fails the test.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName() + " in the pager");
    }
}
