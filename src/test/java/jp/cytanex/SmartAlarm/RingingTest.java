/*
 * Drives an alarm from its AlarmManager broadcast to the ringing sound and the alarm screen, then
 * through each way of stopping it. storeAlarm writes the preferences of a one-time alarm due now
 * and registers the default ringtone with Robolectric's media player. ring hands the broadcast to
 * AlarmReceiver, checks that LaunchAlarm is the next started service, runs it, checks that
 * AlarmKlaxon follows, runs it and lets its playback thread catch up. reset clears the static
 * ringing flags and quits the playback thread before and after each test, so no test sees
 * another's alarm.
 */
package jp.cytanex.SmartAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

/* An alarm's broadcast rings through LaunchAlarm, AlarmKlaxon and the alarm screen. */
@RunWith(RobolectricTestRunner.class)
public class RingingTest {

    /**
     * The alarm id every test uses; the alarm notice is looked up as 10000000 plus this number
     * (10000003), so it must parse as an int.
     */
    static final String ID = "3";

    /**
     * Running before as well as after means a test that fails halfway still leaves no ringing flag
     * or live playback thread behind for the next one.
     */
    @Before
    @After
    public void freshProcess() {
        reset();
    }

    /** Each test is a fresh process: the program keeps its ringing state in statics, and its threads have ended. */
    static void reset() {
        BackgroundWork.finish();
        // The playback thread is quit through the controller before activeController is set to
        // null below, because that field is the only reference to the thread held here.
        if (AlarmKlaxon.activeController != null) AlarmKlaxon.activeController.playbackThread.quit();
        // The chained assignment sets all three flags to null; isAlarmGoing holds the ringing
        // alarm's id (the tests expect ID while ringing and null after a stop).
        AlarmGoing.isAlarmGoing = AlarmGoing.isAlarmScreenGoing = AlarmGoing.isTestAlarmScreenGoing = null;
        ServiceIntent.klaxonIntent = null;
        // The stop guard's entry and session flag are static too, so they are cleared along with
        // the klaxon state.
        AlarmKlaxonStopGuard.state.entry = null;
        AlarmKlaxonStopGuard.state.sessionStarted = false;
        AlarmKlaxon.activeController = null;
    }

    /** A one-time alarm due now with the default settings, stored the way the program stores it. */
    static Application storeAlarm(String id) {
        Application app = RuntimeEnvironment.getApplication();
        // keyTime is the current time, so the alarm is due at once; commit writes synchronously,
        // so the receiver reads these values in the same test step.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("keyID" + id, id).putBoolean("keyenable" + id, true)
                .putLong("keyTime" + id, System.currentTimeMillis())
                .commit();
        // Host setup: Robolectric's MediaPlayer knows only the sources registered with it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return app;
    }

    /** Delivers the AlarmManager broadcast and runs the services it starts; returns the klaxon. */
    static ServiceController<AlarmKlaxon> ring(Application app, String id) {
        // AlarmReceiver finds the alarm through the "alarmid" extra.
        return ring(app, new Intent(app, AlarmReceiver.class).putExtra("alarmid", id));
    }

    static ServiceController<AlarmKlaxon> ring(Application app, Intent broadcast) {
        // onReceive is called directly, so the receiver runs synchronously on the test thread
        // instead of through the broadcast queue.
        new AlarmReceiver().onReceive(app, broadcast);
        // getNextStartedService takes services from the recorded queue in start order, so the call
        // after LaunchAlarm runs sees the service that LaunchAlarm started.
        Intent launch = shadowOf(app).getNextStartedService();
        assertEquals(LaunchAlarm.class.getName(), launch.getComponent().getClassName());
        // Robolectric records started services but does not run them, so each one is built and
        // given one start command (flags 0, start id 1).
        Robolectric.buildService(LaunchAlarm.class, launch).create().startCommand(0, 1);
        Intent klaxon = shadowOf(app).getNextStartedService();
        assertEquals(AlarmKlaxon.class.getName(), klaxon.getComponent().getClassName());
        ServiceController<AlarmKlaxon> service = Robolectric.buildService(AlarmKlaxon.class, klaxon).create().startCommand(0, 1);
        // Playback runs on the controller's own looper thread, so its queued work is run here
        // before any test checks the player.
        idlePlayback();
        return service;
    }

    static void idlePlayback() {
        AlarmMediaPlayerController controller = AlarmKlaxon.activeController;
        // Nothing is idled when no klaxon has started or its thread has already ended, for example
        // after reset has quit it.
        if (controller != null && controller.playbackThread.isAlive()) shadowOf(controller.playbackThread.getLooper()).idle();
    }

    @Test
    public void alarmBroadcastPlaysTheSoundAndShowsTheAlarmScreen() {
        Application app = storeAlarm(ID);
        // With overlay permission granted, the klaxon opens the alarm screen as a started
        // activity; without it, the screen comes through the notice, as a later test shows.
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<AlarmKlaxon> klaxon = ring(app, ID);

        AlarmMediaPlayerController controller = AlarmKlaxon.activeController;
        assertTrue(controller.player.isPlaying());
        // Both the player's own isPlaying and the shadow's state machine are checked, so a player
        // that reports playing without having been started would fail.
        assertEquals(ShadowMediaPlayer.State.STARTED, ((ShadowMediaPlayer) Shadow.extract(controller.player)).getState());
        // The klaxon's foreground notice must be on a channel that exists, else Android refuses it.
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification running = shadowOf(klaxon.get()).getLastForegroundNotification();
        assertNotNull(nm.getNotificationChannel(running.getChannelId()));

        // The started activity is only recorded, so it is built from its intent; setup takes it
        // through create, start and resume.
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), screen.getComponent().getClassName());
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class, screen).setup().get();
        assertFalse(activity.isFinishing());
        // The screen must stay open and mark this alarm as ringing.
        assertEquals(ID, AlarmGoing.isAlarmGoing);
    }

    @Test
    public void aTransientLossOfAudioFocusPausesTheSoundUntilFocusReturns() {
        Application app = storeAlarm(ID);
        ShadowSettings.setCanDrawOverlays(true);
        ring(app, ID);
        MediaPlayer player = AlarmKlaxon.activeController.player;
        // The listener that the klaxon registered with its last audio focus request is called by
        // hand to simulate focus changes.
        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf(app.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT); // an incoming call
        // The focus change is handled on the playback thread, so that thread is idled before each
        // check.
        idlePlayback();
        assertFalse(player.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        idlePlayback();
        assertTrue(player.isPlaying());
    }

    @Test
    public void withoutOverlayPermissionTheScreenComesThroughTheFullScreenNotice() {
        Application app = storeAlarm(ID);
        // Without overlay permission, the alarm notice must carry a full-screen intent for the
        // alarm screen.
        ShadowSettings.setCanDrawOverlays(false);
        ring(app, ID);

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The alarm notice's id is 10000000 plus the alarm id, here 10000003.
        Notification alarmNotice = shadowOf(nm).getNotification(10000000 + Integer.parseInt(ID));
        assertNotNull(nm.getNotificationChannel(alarmNotice.getChannelId()));
        // getSavedIntent returns the Intent wrapped in the notice's full-screen PendingIntent.
        Intent screen = shadowOf(alarmNotice.fullScreenIntent).getSavedIntent();
        assertEquals(AlarmActivity.class.getName(), screen.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(AlarmActivity.class, screen).setup().get().isFinishing());
    }

    @Test
    public void stopOnTheScreenSilencesAndSchedulesTheNextRepeat() {
        Application app = storeAlarm(ID);
        Calendar tomorrow = Calendar.getInstance();
        // 0x7f sets all seven weekday bits, so the alarm repeats daily at the current hour and
        // minute.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("keyRepeat" + ID, 0x7f)
                .putInt("keyHour" + ID, tomorrow.get(Calendar.HOUR_OF_DAY)).putInt("keyMinutes" + ID, tomorrow.get(Calendar.MINUTE)).commit();
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        // Today's hour:minute with seconds cleared is not after now, so the expected next repeat
        // is that hour:minute tomorrow.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<AlarmKlaxon> klaxon = ring(app, ID);
        MediaPlayer player = AlarmKlaxon.activeController.player;
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        activity.findViewById(R.id.stopbutton).performClick();
        assertTrue(activity.isFinishing());
        assertNull(AlarmGoing.isAlarmGoing); // the next alarm may ring
        // Stopping only records AlarmKlaxon as stopped; destroy below runs its onDestroy, after
        // which the player must be in the END state.
        assertEquals(AlarmKlaxon.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        klaxon.destroy();
        assertEquals(ShadowMediaPlayer.State.END, ((ShadowMediaPlayer) Shadow.extract(player)).getState());

        // The AlarmReceiver alarm now scheduled for this id must trigger at tomorrow's time.
        assertEquals(tomorrow.getTimeInMillis(), SkipTest.entry(app, AlarmReceiver.class, ID).triggerAtTime);
    }

    @Test
    public void stopOfAOneTimeAlarmSwitchesItOff() {
        Application app = storeAlarm(ID);
        ShadowSettings.setCanDrawOverlays(true);
        ring(app, ID);
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        activity.findViewById(R.id.stopbutton).performClick();
        // The default is true, so the test fails both when the flag was left on and when it is
        // missing.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("keyenable" + ID, true));
    }

    @Test
    public void tapInOrderStopMethodStopsOnlyWhenTheSymbolsAreTappedInOrder() {
        Application app = storeAlarm(ID);
        // Stop method "15" makes the stop button open a dialog of symbols that must be tapped in
        // the shown order.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("keystopbutton" + ID, "15").commit();
        ShadowSettings.setCanDrawOverlays(true);
        ring(app, ID);
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        activity.findViewById(R.id.stopbutton).performClick();

        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> shown = new ArrayList<>();
        // findViewsWithText matches text containing two spaces, which finds the prompt that lists
        // the symbols.
        dialog.findViewsWithText(shown, "  ", View.FIND_VIEWS_WITH_TEXT); // the symbols, two spaces apart
        String[] sequence = ((TextView) shown.get(0)).getText().toString().split("  ");
        // The prompt must show exactly four symbols.
        assertEquals(4, sequence.length);
        View[] keys = new View[sequence.length];
        // Each symbol's key is found in the dialog by its text.
        for (int i = 0; i < keys.length; i++) keys[i] = TestViews.find(dialog, TextView.class, sequence[i]);

        // Tapping the keys in reverse order must show the wrong-order message and leave the alarm
        // ringing and its screen open.
        for (int i = keys.length - 1; i >= 0; i--) keys[i].performClick();
        assertNotNull(TestViews.find(dialog, TextView.class, app.getString(R.string.sequence_tap_wrong)));
        assertFalse(activity.isFinishing());
        assertEquals(ID, AlarmGoing.isAlarmGoing);

        // The full sequence must work after the wrong attempt, so a wrong attempt cannot leave
        // progress that blocks a fresh start.
        for (View key : keys) key.performClick();
        assertTrue(activity.isFinishing());
        assertNull(AlarmGoing.isAlarmGoing);
        assertEquals(AlarmKlaxon.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void stopActionOfTheAlarmNoticeStopsTheKlaxon() {
        Application app = storeAlarm(ID);
        // Without overlay permission the alarm notice is posted, and it carries the stop action.
        ShadowSettings.setCanDrawOverlays(false);
        ring(app, ID);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification alarmNotice = shadowOf(nm).getNotification(10000000 + Integer.parseInt(ID));
        // The stop action is expected as the last of the notice's actions, and its title is
        // checked.
        Notification.Action stop = alarmNotice.actions[alarmNotice.actions.length - 1];
        assertEquals(app.getString(R.string.alarm_stop_text), stop.title.toString());

        // The action's PendingIntent is unwrapped and delivered to the receiver directly.
        new AlarmDirectStopReceiver().onReceive(app, shadowOf(stop.actionIntent).getSavedIntent());

        assertEquals(AlarmKlaxon.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // One stop action must silence the klaxon, remove the notice, switch off the one-time
        // alarm and clear the ringing flag.
        assertNull(shadowOf(nm).getNotification(10000000 + Integer.parseInt(ID)));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("keyenable" + ID, true));
        assertNull(AlarmGoing.isAlarmGoing);
    }
}
