/*
 * Drives the playlist editor from start to finish. From the picker's edit button, a playlist is
 * created through a name dialog, one song is added through the song-add screen, a preview is
 * tried, and saving writes the playlist file into the media store. CompletingScanner makes scans
 * finish at once, and settle drains the screens' executor and main looper. find, inLatestDialog
 * and previewErrors search the view trees of shown dialogs. Each step settles before its result is
 * checked.
 */
package jp.cytanex.SmartAlarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.ExecutorService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/* From the playlist picker's edit button: a playlist is created, songs are added, and it is saved. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaylistEditorTest.CompletingScanner.class)
public class PlaylistEditorTest {

    @After
    public void finishBackgroundWork() {
        BackgroundWork.finish();
    }

    /** Host limit: Robolectric's media scanner never reports a scan done; the program waits for it. */
    @Implements(MediaScannerConnection.class)
    public static class CompletingScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types,
                                       MediaScannerConnection.OnScanCompletedListener listener) {
            // Reports every path as scanned at once, on the calling thread, with a null URI.
            for (String path : paths) listener.onScanCompleted(path, null);
        }
    }

    /** Runs the screen's background work and what it posts back, until both are quiet. */
    static void settle(ExecutorService executor) throws Exception {
        // Four rounds cover work that hands off between the executor and the main looper up to
        // four times; a longer chain would be left unfinished.
        for (int i = 0; i < 4; i++) {
            executor.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static View find(View view, Class<?> type, String text) {
        // A depth-first search that checks a view before its children and returns the first of the
        // given type which, when text is not null, shows exactly that text. With a text, type must
        // be TextView or a subclass because of the cast.
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View inLatestDialog(Class<?> type, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return find(dialog.getWindow().getDecorView(), type, text);
    }

    /** How many times the preview error ("This song could not be played.") was shown. */
    static int previewErrors() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Counts dialogs, not messages: each dialog adds at most one.
            if (find(dialog.getWindow().getDecorView(), TextView.class, RuntimeEnvironment.getApplication()
                    .getString(R.string.local_music_picker_preview_error_message)) != null) count++;
        }
        return count;
    }

    @Test
    public void playlistIsCreatedAndSongsAddedAndSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MusicMediaStore store = MusicMediaStore.install(app)
                .song(11, "/storage/emulated/0/Music/b.mp3", "Beta", 1, "Album", 1, "Artist")
                .song(12, "/storage/emulated/0/Music/a.mp3", "Alpha", 1, "Album", 1, "Artist");
        SetAlarm alarmEditor = Robolectric.buildActivity(SetAlarm.class,
                new Intent(app, SetAlarm.class).putExtra("alarmid", "1")).setup().get();
        SetAlarm.selectSound(alarmEditor, 2);
        LocalMusicPickerActivity picker = MusicPickerTest.openPicker(shadowOf(alarmEditor).getNextStartedActivityForResult());

        // The edit button starts PlaylistEditorActivity for a result; the test builds that
        // activity from the started intent itself.
        picker.editPlaylistButton.performClick();
        PlaylistEditorActivity editor = Robolectric.buildActivity(PlaylistEditorActivity.class,
                shadowOf(picker).getNextStartedActivityForResult().intent).setup().get();
        settle(editor.executor);
        // Create opens a name dialog; the name is typed and confirmed with the OK button.
        editor.createBar.performClick();
        ((EditText) inLatestDialog(EditText.class, null)).setText("Morning");
        inLatestDialog(TextView.class, app.getString(R.string.setting_ok_button)).performClick();
        settle(editor.executor);
        assertEquals("Morning", editor.playlistName);

        editor.addSongsButton.performClick();
        // Chooses the all-songs source in the dialog that add-songs opens, which starts
        // PlaylistSongAddActivity for a result.
        inLatestDialog(TextView.class, app.getString(R.string.choose_all_songs)).performClick();
        ShadowActivity.IntentForResult add = shadowOf(editor).getNextStartedActivityForResult();
        PlaylistSongAddActivity songs = Robolectric.buildActivity(PlaylistSongAddActivity.class, add.intent).setup().get();
        settle(songs.executor);
        assertEquals(2, songs.list.getAdapter().getCount());
        // Row 0 is Alpha (a.mp3), as the saved file below shows; it is marked and then added.
        songs.list.getAdapter().getView(0, null, songs.list).performClick();
        songs.addButton.performClick();
        shadowOf(editor).receiveResult(add.intent, shadowOf(songs).getResultCode(), shadowOf(songs).getResultIntent());
        settle(editor.executor);
        assertEquals(1, editor.memberList.items.size());
        // Creating and opening stop the preview without the error; a song that cannot be played shows it.
        editor.memberList.getView(0, null, editor.list).findViewById(R.id.playlist_editor_member_preview).performClick();
        assertEquals(1, previewErrors());

        // files holds streams only for playlists made through playlist. With no playlist held
        // before, insert gives the created one id 100.
        Uri playlist = Uri.parse("content://media/external/audio/playlists/" + editor.playlistId);
        editor.primaryButton.performClick();
        settle(editor.executor);
        // The file is an M3U header plus the song's path relative to the playlist's folder:
        // Morning.m3u and a.mp3 both sit in /storage/emulated/0/Music.
        assertEquals("#EXTM3U\na.mp3\n", store.files.get(playlist).toString());
        // Saving shows no further preview error.
        assertEquals(1, previewErrors());
    }
}
