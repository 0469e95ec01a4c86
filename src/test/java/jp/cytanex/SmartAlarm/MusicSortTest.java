/*
 * Checks the picker's two sort menus against songs whose titles, file names, modification times
 * and folders each give a different order. open starts a picker from a fresh editor with a
 * sound-menu code. sort clicks the header button found by its description, picks the order in the
 * dialog and waits for the reload. titles reads the shown rows. The chosen orders must also be
 * kept in the default shared preferences.
 */
package jp.cytanex.SmartAlarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/* The music picker's sort menus: the songs' and the folders' orders, each kept in its preference. */
@RunWith(RobolectricTestRunner.class)
public class MusicSortTest {

    @After
    public void finishBackgroundWork() {
        BackgroundWork.finish();
    }

    final Application app = RuntimeEnvironment.getApplication();

    LocalMusicPickerActivity open(int code) throws Exception {
        SetAlarm editor = Robolectric.buildActivity(SetAlarm.class,
                new Intent(app, SetAlarm.class).putExtra("alarmid", "1")).setup().get();
        SetAlarm.selectSound(editor, code);
        return MusicPickerTest.openPicker(shadowOf(editor).getNextStartedActivityForResult());
    }

    /** Picks an order through the header's sort button and its menu, then waits for the reload. */
    void sort(LocalMusicPickerActivity picker, int action, int order) throws Exception {
        ArrayList<View> buttons = new ArrayList<>();
        // The button is matched by content description, not by visible text, and the first match
        // is clicked.
        picker.header.findViewsWithText(buttons, app.getString(action), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        buttons.get(0).performClick();
        PlaylistEditorTest.inLatestDialog(TextView.class, app.getString(order)).performClick();
        // The same wait as openPicker: the reload runs on the executor and posts its rows to the
        // main looper.
        picker.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> titles(LocalMusicPickerActivity picker) {
        List<String> titles = new ArrayList<>();
        // secondaryText carries the song title in the songs list and the folder name in the
        // folders list.
        for (int i = 0; i < picker.adapter.getCount(); i++) titles.add(picker.adapter.getItem(i).secondaryText);
        return titles;
    }

    @Test
    public void sortMenusOrderTheListsAndKeepTheChoice() throws Exception {
        MusicMediaStore.install(app) // date_modified grows with the id
                .song(11, "/storage/emulated/0/Music/c.mp3", "Beta", 1, "Album", 1, "Artist")
                .song(12, "/storage/emulated/0/Music/a.mp3", "Gamma", 1, "Album", 1, "Artist")
                .song(13, "/storage/emulated/0/Zed/Alarms/b.mp3", "Alpha", 1, "Album", 1, "Artist");
        // Code 6 opens the all-songs list, ordered by title by default.
        LocalMusicPickerActivity songs = open(6);
        assertEquals(List.of("Alpha", "Beta", "Gamma"), titles(songs));
        sort(songs, R.string.local_music_picker_sort, R.string.local_music_sort_file_desc);
        // Descending file name gives c.mp3 (Beta), b.mp3 (Alpha), a.mp3 (Gamma).
        assertEquals(List.of("Beta", "Alpha", "Gamma"), titles(songs));
        sort(songs, R.string.local_music_picker_sort, R.string.local_music_sort_modified_newest);
        // Newest first by date_modified, which is 1700000000 plus the id, gives 13 (Alpha), 12
        // (Gamma), 11 (Beta).
        assertEquals(List.of("Alpha", "Gamma", "Beta"), titles(songs));
        assertEquals("MODIFIED_NEWEST", PreferenceManager.getDefaultSharedPreferences(app)
                .getString("local_music_sort_all", null));

        // Code 5 opens the folder list, ordered by folder name by default: Alarms before Music.
        LocalMusicPickerActivity folders = open(5);
        assertEquals(List.of("Alarms", "Music"), titles(folders));
        sort(folders, R.string.local_music_picker_folder_sort, R.string.local_music_folder_sort_path);
        // By full path, /storage/emulated/0/Music sorts before /storage/emulated/0/Zed/Alarms.
        assertEquals(List.of("Music", "Alarms"), titles(folders));
        assertEquals("FULL_PATH", PreferenceManager.getDefaultSharedPreferences(app)
                .getString("local_music_folder_list_sort", null));
    }
}
