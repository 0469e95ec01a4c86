/*
 * Follows a song from the alarm editor's sound menu through the music picker to the saved alarm.
 * Songs go into the in-memory media store, and the editor starts the picker for a result. The
 * chosen row's result is delivered back to the editor, and the saved alarm is read again to check
 * its sound path and kind.
 */
package jp.cytanex.SmartAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/* The music picker lists the MediaStore's songs, and the song chosen is saved as the alarm's sound. */
@RunWith(RobolectricTestRunner.class)
public class MusicPickerTest {

    @After
    public void finishBackgroundWork() {
        // Runs after each test, before the next test's activities start.
        BackgroundWork.finish();
    }

    /** Starts the picker the editor asked for and waits for its MediaStore load. */
    static LocalMusicPickerActivity openPicker(ShadowActivity.IntentForResult pick) throws Exception {
        LocalMusicPickerActivity picker = Robolectric.buildActivity(LocalMusicPickerActivity.class, pick.intent).setup().get();
        // Waiting on an empty task and then idling the main looper lets the load's posted results
        // reach the adapter before the caller reads it.
        picker.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    @Test
    public void songChosenFromMediaStoreIsSavedForAlarm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MusicMediaStore.install(app)
                .song(11, "/storage/emulated/0/Music/b.mp3", "Beta", 1, "Album", 1, "Artist")
                .song(12, "/storage/emulated/0/Music/a.mp3", "Alpha", 1, "Album", 1, "Artist");
        SetAlarm editor = Robolectric.buildActivity(SetAlarm.class,
                new Intent(app, SetAlarm.class).putExtra("alarmid", "1")).setup().get();

        SetAlarm.pickMusic(editor, 6); // the sound menu's "a song from all songs" (AlarmActionTask case 8)
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        LocalMusicPickerActivity picker = openPicker(pick);

        assertEquals(2, picker.adapter.getCount());
        String first = HistoryScreenTest.texts(picker.adapter.getView(0, null, picker.list));
        // Beta is added to the store first, so Alpha at the top shows the list is ordered by title
        // rather than by store order.
        assertTrue(first, first.startsWith("Alpha\n"));
        picker.adapter.getView(0, null, picker.list).performClick();
        assertTrue(picker.isFinishing());

        // Hands the picker's result code and intent back to the editor as the answer to its own
        // request.
        shadowOf(editor).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        editor.saveAlarm();
        // A new Alarm built from id "1" reads back what saveAlarm kept.
        Alarm alarm = new Alarm(app, "1");
        assertEquals("/storage/emulated/0/Music/a.mp3", alarm.alarmSound.toString());
        assertEquals(6, alarm.alarmSoundId); // the klaxon's kind for one song
    }
}
