/*
 * Drives the alarm test through the real screens under Robolectric. openTest opens the defaults
 * editor with id 10000, calls its preview preference and builds the test activity from the intent
 * that call started. startKlaxon then builds the service that the test screen started and lets
 * playback run. One test checks that Stop finishes the screen, stops the service and ends the
 * player. The other checks that the duration stored for the defaults reaches the klaxon's request.
 */
package jp.cytanex.SmartAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;

/* The alarm test of the alarm defaults screen (Settings → alarm defaults → Test). */
@RunWith(RobolectricTestRunner.class)
public class AlarmTestScreenTest {

    @Before
    @After
    public void freshProcess() {
        RingingTest.reset();
    }

    /** Settings → alarm defaults → Test, as SettingsActivity opens the defaults; returns the test screen. */
    static AlarmTestActivity openTest(Application app) {
        // 10000 is the alarmprefid the defaults editor opens with; the keys the second test stores
        // carry the same suffix.
        Intent defaults = new Intent(app, SettingAlarm.class).putExtra("alarmprefid", 10000);
        SettingAlarm editor = Robolectric.buildActivity(SettingAlarm.class, defaults).setup().get();
        // Calls the preview preference's click listener directly instead of tapping a list row;
        // the shadow only records the start, so the next line reads it back.
        editor.previewPref.getOnPreferenceClickListener().onPreferenceClick(editor.previewPref);
        Intent test = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmTestActivity.class.getName(), test.getComponent().getClassName());
        return Robolectric.buildActivity(AlarmTestActivity.class, test).setup().get();
    }

    static ServiceController<AlarmTestKlaxon> startKlaxon(Application app) {
        Intent klaxonIntent = shadowOf(app).getNextStartedService();
        assertEquals(AlarmTestKlaxon.class.getName(), klaxonIntent.getComponent().getClassName());
        // The service is created and given the started intent once, with start id 1; nothing else
        // would run it under Robolectric.
        ServiceController<AlarmTestKlaxon> klaxon = Robolectric.buildService(AlarmTestKlaxon.class, klaxonIntent).create().startCommand(0, 1);
        RingingTest.idlePlayback();
        return klaxon;
    }

    @Test
    public void testButtonPlaysTheSoundUntilStop() {
        Application app = RuntimeEnvironment.getApplication();
        RingingTest.storeAlarm("1");
        AlarmTestActivity screen = openTest(app);
        ServiceController<AlarmTestKlaxon> klaxon = startKlaxon(app);
        // The player is taken from the klaxon's static active controller while the sound is
        // playing, so the same object can be checked after teardown.
        MediaPlayer player = AlarmKlaxon.activeController.player;
        assertTrue(player.isPlaying());

        screen.findViewById(R.id.stopbutton).performClick();
        assertTrue(screen.isFinishing());
        // Stop must both finish the screen and stop the klaxon service; destroy then runs the
        // service teardown that the system would run after the stop.
        assertEquals(AlarmTestKlaxon.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        klaxon.destroy();
        // END is the shadow player's state after release, so destroying the service must have
        // released its player.
        assertEquals(ShadowMediaPlayer.State.END, ((ShadowMediaPlayer) Shadow.extract(player)).getState());
    }

    @Test
    public void ringDurationOfTheDefaultsReachesTheTestSound() {
        Application app = RuntimeEnvironment.getApplication();
        RingingTest.storeAlarm("1");
        // "-1": the sound plays once to its end instead of looping; the snooze limit is another setting.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("keyduration10000", "-1").putString("keysnoozetimes10000", "3").commit();
        openTest(app);
        startKlaxon(app);
        // The string setting "-1" arrives in the request as the number -1.
        assertEquals(-1, AlarmKlaxon.activeController.request.duration);
        assertFalse(AlarmKlaxon.activeController.player.isLooping());
    }
}
