/*
 * Robolectric tests that place each home screen widget provider on a shadow AppWidgetManager, send
 * it the update broadcast and check the texts and clicks of the views it renders. update binds one
 * widget per provider, gives it launcher size options and calls onReceive with
 * ACTION_APPWIDGET_UPDATE, and collect walks the applied view tree for the visible non-empty
 * texts. The ProviderUpdates shadow, installed through @Config, sends provider-wide redraws to
 * each bound id so getViewFor shows them. The tests write alarm settings into the default shared
 * preferences, drive clicks, and idle the main looper before asserting so that posted work has
 * run.
 */
package jp.cytanex.SmartAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/* The home screen widgets and their settings, driven as the launcher and the system drive them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.ProviderUpdates.class)
public class WidgetTest {

    /* Host gap: Robolectric's AppWidgetManager drops updateAppWidget(ComponentName, views); the
       system hands the views to every widget of that provider, and so does this shadow. */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdates extends ShadowAppWidgetManager {
        /**
         * Without this override a provider that redraws by ComponentName leaves getViewFor showing
         * its old views, and the click and settings tests would read stale texts.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Only ids bound through bindAppWidgetId are returned; for a provider with none the
            // array is empty and nothing is updated.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /**
     * Static, so it is shared by every test in the class and keeps counting upward.
     */
    static int lastWidgetId = 1000;

    /* Adds a widget of the provider if it has none, sends it APPWIDGET_UPDATE as the system does and
       returns the visible texts of its applied views. */
    static List<String> update(AppWidgetProvider provider) {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager awm = AppWidgetManager.getInstance(app);
        ComponentName cn = new ComponentName(app, provider.getClass());
        // Incremented on every call, even when an existing widget is reused below, so ids stay
        // unique but need not be consecutive.
        int id = ++lastWidgetId;
        // Only the first call for a provider binds a widget; later calls take index 0, so calling
        // update again redraws that widget instead of adding another.
        if (awm.getAppWidgetIds(cn).length == 0) {
            shadowOf(awm).bindAppWidgetId(id, cn);
            // The launcher's cell size: 4 x 2 cells.
            Bundle size = new Bundle();
            // These options are in dp, giving the provider a minimum of 250 by 110 and a maximum
            // of 320 by 140.
            size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 250);
            size.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 320);
            size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 110);
            size.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 140);
            // The options are set before the broadcast so that the provider can read them while it
            // handles the update.
            awm.updateAppWidgetOptions(id, size);
        } else {
            id = awm.getAppWidgetIds(cn)[0];
        }
        // AppWidgetProvider.onReceive hands an update broadcast with EXTRA_APPWIDGET_IDS to
        // onUpdate with those ids, so only this one widget is redrawn.
        provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(cn)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        List<String> texts = new ArrayList<>();
        // getViewFor gives the views last applied for the id, or null if none were applied, which
        // collect turns into an empty list.
        collect(shadowOf(awm).getViewFor(id), texts);
        return texts;
    }

    /**
     * Depth-first in layout order; a view that is not VISIBLE cuts off its whole subtree, and
     * empty texts are skipped, so the contains checks see only what a user would see.
     */
    static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /* Each next-alarm widget shows the next alarm; a tap opens the alarm list; Off turns that alarm off. */
    @Test
    public void eachProviderShowsTheNextAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the values are in place before the scheduling call reads
        // them; the keys carry alarm id 1 as their suffix.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("keyID1", "1").putBoolean("keyenable1", true).putString("keylabel1", "Wake up")
                .putInt("keyHour1", 7).putInt("keyMinutes1", 30).commit();
        Alarms.setNextAlert(1, app, "SCHEDULE_CHANGED");
        for (AppWidgetProvider p : new AppWidgetProvider[] {new NextAlarmBlueIconWidget(), new NextAlarmPinkIconWidget(),
                new NextAlarmSingleWidget(), new NextAlarmSinglePinkIconWidget(), new NextAlarmSkipDisableWidget()}) {
            List<String> texts = update(p);
            // The time and the AM marker are separate texts, so each must match a view exactly.
            assertTrue(p.getClass().getSimpleName() + " " + texts, texts.contains("7:30") && texts.contains("AM"));
            // Classes whose name contains Single are not required to show the label.
            if (!p.getClass().getSimpleName().contains("Single")) {
                assertTrue(p.getClass().getSimpleName() + " " + texts, texts.contains("Wake up"));
            }
            // A tap on the widget opens the alarm list.
            AppWidgetManager awm = AppWidgetManager.getInstance(app);
            // The root of the applied views; getNextStartedActivity removes the intent it returns,
            // so each provider's check sees only the start caused by its own click.
            View root = shadowOf(awm).getViewFor(awm.getAppWidgetIds(new ComponentName(app, p.getClass()))[0]);
            root.performClick();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(p.getClass().getSimpleName(), SmartAlarmActivity.class.getName(), opened.getComponent().getClassName());
        }
        // The skip/disable widget's Off button turns the shown alarm off.
        AppWidgetManager awm = AppWidgetManager.getInstance(app);
        int id = awm.getAppWidgetIds(new ComponentName(app, NextAlarmSkipDisableWidget.class))[0];
        shadowOf(awm).getViewFor(id).findViewById(R.id.disable).performClick();
        // Lets the work posted by the click run before the preference is read.
        ShadowLooper.idleMainLooper();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("keyenable1", true));
        List<String> after = new ArrayList<>();
        collect(shadowOf(awm).getViewFor(id), after);
        // With its only alarm off, the redrawn widget shows None.
        assertTrue(after.toString(), after.toString().contains("None"));
    }

    /* One-tap timer widget: Set opens the set screen, the time entered there shows, and Start starts that timer. */
    @Test
    public void oneTapTimerWidgetSetsAndStartsATimer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager awm = AppWidgetManager.getInstance(app);
        List<String> texts = update(new OneTapTimerWidget());
        assertTrue(texts.toString(), texts.contains("Timer 1") && texts.contains("Not set"));
        int id = awm.getAppWidgetIds(new ComponentName(app, OneTapTimerWidget.class))[0];

        // The intent this click starts is passed to buildActivity, so the set screen gets the
        // extras the widget put on it.
        shadowOf(awm).getViewFor(id).findViewById(R.id.set).performClick();
        ShadowLooper.idleMainLooper();
        Intent setIntent = shadowOf(app).getNextStartedActivity();
        OneTapTimerSetActivity set = Robolectric.buildActivity(OneTapTimerSetActivity.class, setIntent).setup().get();
        TimerScreenTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Enter time").performClick();
        View keypad = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The keypad fills hhmm from the right, so a single 3 means 3 minutes, shown as 00:03:00.
        TimerScreenTest.find(keypad, "3").performClick();       // hhmm: 3 minutes
        TimerScreenTest.find(keypad, "OK").performClick();
        assertTrue(set.isFinishing());
        // The set screen asks for a widget redraw through the alarm manager; the system sends it at once.
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Firing the next scheduled alarm delivers the redraw at once instead of waiting for its
        // time.
        shadowOf(am).fireAlarm(shadowOf(am).peekNextScheduledAlarm());
        ShadowLooper.idleMainLooper();
        texts.clear();
        collect(shadowOf(awm).getViewFor(id), texts);
        assertTrue(texts.toString(), texts.contains("00:03:00") && texts.contains("Start"));

        // Taken just before Start, so the expected fire time is before plus 3 min, that is before
        // + 180000 ms.
        long before = System.currentTimeMillis();
        shadowOf(awm).getViewFor(id).findViewById(R.id.start_stop).performClick();
        ShadowLooper.idleMainLooper();
        // Timer 1's settings use suffix 101, the same suffix as keylabel101 in the icon widget
        // test.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("keyenable101", false));
        assertTrue("timer scheduled", TimerScreenTest.scheduledNear(am, before + 180000));
        texts.clear();
        collect(shadowOf(awm).getViewFor(id), texts);
        assertTrue(texts.toString(), texts.contains("Stop"));
    }

    /* Widget display settings: choosing black text is stored and the home screen widgets redraw. */
    @Test
    public void displaySettingsSaveAndRedrawTheWidgets() {
        Application app = RuntimeEnvironment.getApplication();
        update(new NextAlarmBlueIconWidget());
        AppWidgetManager awm = AppWidgetManager.getInstance(app);
        int id = awm.getAppWidgetIds(new ComponentName(app, NextAlarmBlueIconWidget.class))[0];
        // Before any setting is chosen, the time text is white.
        assertEquals(Color.WHITE, ((TextView) shadowOf(awm).getViewFor(id).findViewById(R.id.timeDisplay)).getCurrentTextColor());

        WidgetDisplaySettingsActivity settings = Robolectric.buildActivity(WidgetDisplaySettingsActivity.class,
                new Intent(app, WidgetDisplaySettingsActivity.class)).setup().get();
        ((View) settings.textColorSummary.getParent()).performClick();
        View black = TimerScreenTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Black");
        ((View) black.getParent()).performClick();
        ShadowLooper.idleMainLooper();

        // Black is stored as the string 1; an empty default would make a missing write fail here.
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(app).getString("keywidgettextcolor", ""));
        assertEquals("Black", settings.textColorSummary.getText().toString());
        // The settings screen must report RESULT_OK, and the widget redraw is checked right after.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertEquals(Color.BLACK, ((TextView) shadowOf(awm).getViewFor(id).findViewById(R.id.timeDisplay)).getCurrentTextColor());
    }

    /* The icon widgets' display switch: time until the next alarm, then the running timer by its own name. */
    @Test
    public void iconWidgetsSwitchToTimeUntilAndToTheRunningTimer() {
        Application app = RuntimeEnvironment.getApplication();
        // 2 h 5 min 30 s ahead: ((2 * 60 + 5) * 60 + 30) * 1000 = 7530000 ms, which shows as 2 h 5
        // min left.
        long at = System.currentTimeMillis() + ((2 * 60 + 5) * 60 + 30) * 1000L;
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("keyID1", "1").putBoolean("keyenable1", true).putString("keylabel1", "Wake up")
                .putLong("keyTime1", at).putString("keylabel101", "Tea").commit();
        AppWidgetManager awm = AppWidgetManager.getInstance(app);
        for (AppWidgetProvider p : new AppWidgetProvider[] {new NextAlarmBlueIconWidget(), new NextAlarmPinkIconWidget()}) {
            update(p);
            int id = awm.getAppWidgetIds(new ComponentName(app, p.getClass()))[0];
            // The first tap on the icon switches the time text to the time until the next alarm.
            shadowOf(awm).getViewFor(id).findViewById(R.id.icon).performClick();
            ShadowLooper.idleMainLooper();
            TextView until = shadowOf(awm).getViewFor(id).findViewById(R.id.timeDisplay);
            assertEquals(p.getClass().getSimpleName(), "2 h 5 min left", until.getText().toString());

            // Starts quick timer 1 for 600000 ms (10 min), so the next tap has a running timer to
            // show under its label Tea.
            new AlarmHistoryStore(app, 0).startQuickTimer(1, 600000);
            shadowOf(awm).getViewFor(id).findViewById(R.id.icon).performClick();
            ShadowLooper.idleMainLooper();
            TextView name = shadowOf(awm).getViewFor(id).findViewById(R.id.alarmText);
            assertEquals(p.getClass().getSimpleName(), "Tea", name.getText().toString());
            // Cancels the timer so that the next provider starts without one running and its first
            // tap again shows the time until the alarm.
            new AlarmHistoryStore(app, 0).cancelQuickTimer("USER", 1);
        }
    }
}
