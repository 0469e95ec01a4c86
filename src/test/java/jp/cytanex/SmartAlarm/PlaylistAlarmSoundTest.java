/*
 * Checks that a playlist picked from the editor's sound menu is saved as the alarm sound by its
 * id. The store holds one song in playlist 7, "Morning", and the picker's first row must be that
 * playlist. Clicking it returns the result that saveAlarm stores.
 */
package jp.cytanex.SmartAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/* A playlist chosen in the alarm editor is stored as what the klaxon plays: the playlist's songs. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistAlarmSoundTest {

    @After
    public void finishBackgroundWork() {
        BackgroundWork.finish();
    }

    @Test
    public void playlistChosenForAlarmIsStoredAsPlaylistSource() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MusicMediaStore.install(app)
                .song(11, "/storage/emulated/0/Music/b.mp3", "Beta", 1, "Album", 1, "Artist")
                .playlist(7, "Morning", 11L);
        SetAlarm editor = Robolectric.buildActivity(SetAlarm.class,
                new Intent(app, SetAlarm.class).putExtra("alarmid", "1")).setup().get();

        SetAlarm.selectSound(editor, 2); // the sound menu's "Playlist" row (AlarmActionTask case 12)
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        LocalMusicPickerActivity picker = MusicPickerTest.openPicker(pick);
        String row = HistoryScreenTest.texts(picker.adapter.getView(0, null, picker.list));
        // The row's text begins with the playlist name on its own line.
        assertTrue(row, row.startsWith("Morning\n"));
        picker.adapter.getView(0, null, picker.list).performClick();

        // Delivers the picker's result to the editor before saving.
        shadowOf(editor).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        editor.saveAlarm();
        Alarm alarm = new Alarm(app, "1");
        // The stored sound is the playlist id, 7, not a song path.
        assertEquals("7", alarm.alarmSound.toString());
        assertEquals(1, alarm.alarmSoundId); // SourceResolver: kind 1 plays Alarms.getPlaylistSong
    }
}
