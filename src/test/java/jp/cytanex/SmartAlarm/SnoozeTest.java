/*
 * Exercises snoozing an alarm rung through RingingTest's helpers in several ways: from the alarm
 * screen's button, from the alarm notice's action when overlays are refused, and from the
 * smartwatch notice's actions. It also covers cancelling or extending the snooze from its notice,
 * and the snooze limit. Each test stores the alarm, rings it, and builds whichever activity the
 * ring or a receiver started from its intent. It then checks the snooze's AlarmManager entry, its
 * notice and the per-alarm preferences. Receivers are called directly with the saved intents of
 * notices and pending intents, in place of the system delivering them.
 */
package jp.cytanex.SmartAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/* Snooze from the alarm screen, its notice, and cancelling it from the notice. */
@RunWith(RobolectricTestRunner.class)
public class SnoozeTest {

    /**
     * Shares the alarm id with RingingTest so its store and ring helpers set up the same alarm.
     */
    static final String ID = RingingTest.ID;

    @Before
    @After
    public void freshProcess() {
        // Runs both before and after each test, so each one starts and ends with RingingTest's
        // reset state and overlay drawing allowed; a test that needs it refused turns it off
        // itself.
        RingingTest.reset();
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** The AlarmManager entry of the snooze: AlarmReceiver under request code alarm id + 1000. */
    static ShadowAlarmManager.ScheduledAlarm snoozeEntry(Application app, String id) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // Matching both the request code and the AlarmReceiver component tells the snooze
            // entry apart from any other entry for the same alarm.
            if (shadowOf(alarm.operation).getRequestCode() == Integer.parseInt(id) + 1000
                    && AlarmReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    static AlarmActivity ringToScreen(Application app, String id) {
        RingingTest.ring(app, id);
        // Builds the alarm screen from the intent the ring started; setup takes it through create,
        // start and resume so its buttons respond to clicks.
        return Robolectric.buildActivity(AlarmActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void snoozeOnTheScreenSchedulesTheSnoozeAndPostsItsNotice() {
        Application app = RingingTest.storeAlarm(ID);
        AlarmActivity activity = ringToScreen(app, ID);
        // Both bounds are cut down to the whole minute, e.g. 07:34:56.789 becomes 07:34:00.000, so
        // the check still holds if the click crosses a minute boundary.
        long before = System.currentTimeMillis() / 60000 * 60000;
        activity.findViewById(R.id.snoozebutton).performClick();
        long after = System.currentTimeMillis() / 60000 * 60000;

        assertTrue(activity.isFinishing());
        // Snoozing must stop the AlarmKlaxon service that the ring started.
        assertEquals(AlarmKlaxon.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        ShadowAlarmManager.ScheduledAlarm snooze = snoozeEntry(app, ID);
        // Five minutes from the minute it was snoozed in (the program reads the real clock).
        assertEquals(0, snooze.triggerAtTime % 60000);
        assertTrue(snooze.triggerAtTime >= before + 5 * 60000 && snooze.triggerAtTime <= after + 5 * 60000);
        assertEquals(ID, shadowOf(snooze.operation).getSavedIntent().getStringExtra("alarmid"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // One snooze is counted and the snooze flag is set for this alarm.
        assertEquals(1, prefs.getInt("snoozetimes" + ID, 0));
        assertTrue(prefs.getBoolean("keysnoozeflug" + ID, false));
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The snooze notice is posted under the alarm id itself, and the channel it names must
        // exist.
        Notification notice = shadowOf(nm).getNotification(Integer.parseInt(ID));
        assertNotNull(nm.getNotificationChannel(notice.getChannelId()));
    }

    @Test
    public void tappingTheSnoozeNoticeAndConfirmingCancelsTheSnooze() {
        Application app = RingingTest.storeAlarm(ID);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Stored before ringing; with it set, the test expects confirming the cancel to also
        // switch the alarm off.
        prefs.edit().putString("keystopbutton" + ID, "1").commit();
        ringToScreen(app, ID).findViewById(R.id.snoozebutton).performClick();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification notice = shadowOf(nm).getNotification(Integer.parseInt(ID));

        // The notice's tap intent is delivered straight to SnoozeNotificationReceiver, which must
        // start the cancel screen.
        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        new SnoozeNotificationReceiver().onReceive(app, tap);
        Intent cancelScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(SnoozeCancelActivity.class.getName(), cancelScreen.getComponent().getClassName());
        SnoozeCancelActivity activity = Robolectric.buildActivity(SnoozeCancelActivity.class, cancelScreen).setup().get();
        // Confirms the dialog by clicking the view that shows the positive button's text; click
        // returns false when no such view took the click, which fails the assertion.
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.positive_button_message)));

        assertTrue(activity.isFinishing());
        // Confirming removes the snooze entry and notice, clears the snooze flag and, with the
        // stop setting above, disables the alarm.
        assertNull(snoozeEntry(app, ID));
        assertNull(shadowOf(nm).getNotification(Integer.parseInt(ID)));
        assertFalse(prefs.getBoolean("keysnoozeflug" + ID, true));
        assertFalse(prefs.getBoolean("keyenable" + ID, true));
    }

    @Test
    public void snoozeActionOfTheAlarmNoticeSnoozesWithoutTheScreen() {
        Application app = RingingTest.storeAlarm(ID);
        // With overlay drawing refused, the ring is expected to post an alarm notice under
        // 10000000 plus the id, whose first action is snooze.
        ShadowSettings.setCanDrawOverlays(false);
        RingingTest.ring(app, ID);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification alarmNotice = shadowOf(nm).getNotification(10000000 + Integer.parseInt(ID));
        Notification.Action snooze = alarmNotice.actions[0];
        assertEquals(app.getString(R.string.alarm_snooze_text), snooze.title.toString());

        // Snoozing from the action must stop the klaxon and replace the alarm notice with the
        // snooze notice. It must also leave AlarmGoing.isAlarmGoing null.
        new AlarmDirectSnoozeReceiver().onReceive(app, shadowOf(snooze.actionIntent).getSavedIntent());

        assertEquals(AlarmKlaxon.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(nm).getNotification(10000000 + Integer.parseInt(ID)));
        assertNotNull(shadowOf(nm).getNotification(Integer.parseInt(ID)));
        ShadowAlarmManager.ScheduledAlarm entry = snoozeEntry(app, ID);
        // A loose bound of more than four minutes ahead, since the program reads the real clock.
        assertTrue(entry.triggerAtTime > System.currentTimeMillis() + 4 * 60000);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals(1, prefs.getInt("snoozetimes" + ID, 0));
        assertTrue(prefs.getBoolean("keysnoozeflug" + ID, false));
        assertNull(AlarmGoing.isAlarmGoing);
    }

    @Test
    public void tappingTheSnoozeNoticeLetsTheSnoozeTimeBeChanged() {
        Application app = RingingTest.storeAlarm(ID);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Change mode 2 is expected to make a tap on the snooze notice open the time-change screen
        // instead of the cancel screen.
        prefs.edit().putInt("keysnoozetimechangemode", 2).commit();
        ringToScreen(app, ID).findViewById(R.id.snoozebutton).performClick();
        long snoozedAt = snoozeEntry(app, ID).triggerAtTime;
        Notification notice = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(Integer.parseInt(ID));

        new SnoozeNotificationReceiver().onReceive(app, shadowOf(notice.contentIntent).getSavedIntent());
        Intent change = shadowOf(app).getNextStartedActivity();
        assertEquals(SnoozeTimeChangeActivity.class.getName(), change.getComponent().getClassName());
        SnoozeTimeChangeActivity screen = Robolectric.buildActivity(SnoozeTimeChangeActivity.class, change).setup().get();
        screen.findViewById(R.id.snooze_plus_five).performClick();

        // Plus five moves both the AlarmManager entry and the stored keyTime 300000 ms past the
        // first snooze time, e.g. 07:40 becomes 07:45.
        assertEquals(snoozedAt + 5 * 60000, snoozeEntry(app, ID).triggerAtTime);
        assertEquals(snoozedAt + 5 * 60000, prefs.getLong("keyTime" + ID, 0));
    }

    @Test
    public void snoozeActionOfTheSmartwatchNoticeSnoozesTheRingingAlarm() {
        Application app = RingingTest.storeAlarm(ID);
        // With smartwatch notices on, the ringing screen is expected to post a notice under 12467
        // with snooze as its first action and stop as its second.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("keysmartwatchnoti", true).commit();
        AlarmActivity screen = ringToScreen(app, ID);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification.Action snooze = shadowOf(nm).getNotification(12467).actions[0];
        assertEquals(app.getString(R.string.alarm_snooze_text), snooze.title.toString());

        // The snooze receiver must close the ringing screen, schedule the snooze and remove the
        // smartwatch notice.
        new AlarmTestActivity.SnoozeReceiver().onReceive(app, shadowOf(snooze.actionIntent).getSavedIntent());

        assertTrue(screen.isFinishing());
        assertNotNull(snoozeEntry(app, ID));
        assertNull(shadowOf(nm).getNotification(12467));
    }

    @Test
    public void stopActionOfTheSmartwatchNoticeStopsTheRingingAlarm() {
        Application app = RingingTest.storeAlarm(ID);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("keysmartwatchnoti", true).commit();
        AlarmActivity screen = ringToScreen(app, ID);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification.Action stop = shadowOf(nm).getNotification(12467).actions[1];

        new AlarmTestActivity.StopReceiver().onReceive(app, shadowOf(stop.actionIntent).getSavedIntent());

        assertTrue(screen.isFinishing());
        // Stopping closes the screen without leaving a snooze entry.
        assertNull(snoozeEntry(app, ID));
        assertNull(shadowOf(nm).getNotification(12467));
    }

    static boolean click(View view, String text) {
        // Depth first. A matching TextView is clicked and its performClick result returned, so a
        // match with no click listener gives false and the search moves on to later siblings.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void snoozeIsOfferedUntilTheSnoozeLimitIsReached() {
        Application app = RingingTest.storeAlarm(ID);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The snooze limit is stored as a string, here two snoozes.
        prefs.edit().putString("keysnoozetimes" + ID, "2").commit();
        Intent broadcast = new Intent(app, AlarmReceiver.class).putExtra("alarmid", ID);
        for (int snoozed = 0; snoozed < 2; snoozed++) {
            // Each round rings with the current broadcast, snoozes from the screen, and destroys
            // the klaxon service so the next ring starts a fresh one.
            ServiceController<AlarmKlaxon> klaxon = RingingTest.ring(app, broadcast);
            AlarmActivity screen = Robolectric.buildActivity(AlarmActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.snoozebutton).getVisibility());
            screen.findViewById(R.id.snoozebutton).performClick();
            klaxon.destroy();
            // The next ring uses the snooze entry's own saved intent, just as the AlarmManager
            // would deliver it.
            broadcast = shadowOf(snoozeEntry(app, ID).operation).getSavedIntent();
        }
        assertEquals(2, prefs.getInt("snoozetimes" + ID, 0));

        RingingTest.ring(app, broadcast);
        AlarmActivity screen = Robolectric.buildActivity(AlarmActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // After two snoozes, the third ring hides the snooze button and leaves only stop.
        assertEquals(View.GONE, screen.findViewById(R.id.snoozebutton).getVisibility());
        screen.findViewById(R.id.stopbutton).performClick();
        // The -1 default proves the count is written back as 0 rather than removed.
        assertEquals(0, prefs.getInt("snoozetimes" + ID, -1));
        assertFalse(prefs.getBoolean("keysnoozeflug" + ID, true));
    }
}
