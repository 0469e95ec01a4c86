/*
 * One of the program's merged helper classes (the shrinker placed it in this package); b tells
 * which job an instance does and c_2 holds what that job works on:
 * - built on a View: the soft keyboard of that view (show, hide), used by the insets controllers;
 * - built on an Activity: the MediaStore loader of the local music pickers, which lists the
 *   groups of a music source (playlists, artists, albums, folders) and their songs as RecordItems;
 * - built on a case number and a target: 19 hands a decoded picture to the crop view that asked
 *   for it; 21 to 24 mark which widget setting a choice dialog changes (read by DeferredTask).
 */
package androidx.fragment.app;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.yalantis.ucrop.callback.BitmapLoadCallback;
import com.yalantis.ucrop.model.ExifInfo;
import com.yalantis.ucrop.view.TransformImageView;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import app.alarm.ui2.MusicSource;
import app.alarm.ui2.RecordItem;

public final class v_2 implements BitmapLoadCallback {
    public static final int KEYBOARD = 0;
    public static final int MUSIC_LOADER = 1;

    public final int b;
    public final Object c_2;

    public v_2(View view) {
        this.b = KEYBOARD;
        this.c_2 = view;
    }

    public v_2(Context context) {
        this.b = MUSIC_LOADER;
        this.c_2 = context.getApplicationContext();
    }

    public v_2(int kind, Object target) {
        this.b = kind;
        this.c_2 = target;
    }

    // ===== Soft keyboard of a view =====

    public final View view() {
        return (View) c_2;
    }

    public final void show() {
        View view = view();
        if (!view.hasFocus()) {
            view.requestFocus();
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    public final void hide() {
        View view = view();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // ===== Decoded picture for the crop view (case 19) =====

    @Override
    public void onBitmapLoaded(Bitmap bitmap, ExifInfo exifInfo, Uri imageInputUri, Uri imageOutputUri) {
        ((TransformImageView) c_2).onBitmapLoaded(bitmap, exifInfo, imageInputUri, imageOutputUri);
    }

    @Override
    public void onFailure(Exception bitmapWorkerException) {
        ((TransformImageView) c_2).onFailure(bitmapWorkerException);
    }

    // ===== Local music loader =====

    private ContentResolver resolver() {
        return ((Context) c_2).getContentResolver();
    }

    private static String columnText(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? "" : cursor.getString(index);
    }

    /** The groups a source is browsed by; each group row leads to its songs unless the source picks whole groups. */
    public final ArrayList loadMembers(MusicSource source) {
        boolean navigable = !source.topLevel;
        ArrayList groups;
        switch (source) {
            case PLAYLIST:
            case SONG_FROM_PLAYLIST:
                groups = queryPlaylists(navigable);
                break;
            case ARTIST:
            case SONG_FROM_ARTIST:
                groups = queryArtists(navigable);
                break;
            case ALBUM:
            case SONG_FROM_ALBUM:
                groups = queryAlbums(null, navigable);
                break;
            case FOLDER:
            case SONG_FROM_FOLDER:
                groups = queryFolders(navigable);
                break;
            default:
                groups = new ArrayList();
                break;
        }
        sortByName(groups);
        return groups;
    }

    /** One artist's albums (rows that lead to their songs) followed by all of that artist's songs. */
    public final ArrayList p(String artistId) {
        ArrayList albums = queryAlbums(artistId, true);
        sortByName(albums);
        ArrayList result = new ArrayList(albums);
        result.addAll(w("artist_id = ?", new String[]{artistId}));
        return result;
    }

    /** The songs (rows of type 2) that match a selection on the music table. */
    public final ArrayList w(String selection, String[] selectionArgs) {
        ArrayList songs = new ArrayList();
        String where = "is_music != 0";
        if (!TextUtils.isEmpty(selection)) {
            where = where + " AND (" + selection + ")";
        }
        Cursor cursor = resolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data", "title", "album", "artist", "date_modified"}, where, selectionArgs, null);
        return addSongs(songs, cursor);
    }

    /** The songs of a source: all music, or those of the chosen album, folder or playlist. */
    public final ArrayList r(MusicSource source, String filter) {
        if (filter == null || source.all) {
            return w(null, null);
        }
        switch (source) {
            case SONG_FROM_ARTIST:
                return w("artist_id = ?", new String[]{filter});
            case SONG_FROM_ALBUM:
                return w("album_id = ?", new String[]{filter});
            case SONG_FROM_FOLDER: {
                ArrayList inFolder = new ArrayList();
                for (Object item : w(null, null)) {
                    RecordItem song = (RecordItem) item;
                    if (filter.equals(folderOf(song.primaryText))) {
                        inFolder.add(song);
                    }
                }
                return inFolder;
            }
            case SONG_FROM_PLAYLIST:
                return playlistSongs(filter);
            default:
                return w(null, null);
        }
    }

    /** Adds the songs of the cursor's rows to songs and closes the cursor; a null cursor adds none. */
    private static ArrayList addSongs(ArrayList songs, Cursor cursor) {
        if (cursor == null) {
            return songs;
        }
        try {
            while (cursor.moveToNext()) {
                RecordItem song = songItem(cursor);
                if (song != null) {
                    songs.add(song);
                }
            }
        } finally {
            cursor.close();
        }
        return songs;
    }

    private static RecordItem songItem(Cursor cursor) {
        String path = columnText(cursor, "_data");
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String title = columnText(cursor, "title");
        if (TextUtils.isEmpty(title)) {
            title = new File(path).getName();
        }
        int modifiedIndex = cursor.getColumnIndex("date_modified");
        long modified = modifiedIndex < 0 || cursor.isNull(modifiedIndex) ? 0L : cursor.getLong(modifiedIndex) * 1000L;
        return new RecordItem(path, title, columnText(cursor, "album"), columnText(cursor, "artist"), 1, 0, 2, false, modified);
    }

    private static String folderOf(String path) {
        int slash = path.lastIndexOf('/');
        return slash > 0 ? path.substring(0, slash) : "";
    }

    private ArrayList playlistSongs(String playlistId) {
        ArrayList songs = new ArrayList();
        long id;
        try {
            id = Long.parseLong(playlistId);
        } catch (NumberFormatException e) {
            return songs;
        }
        Cursor cursor = resolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external", id),
                new String[]{"_data", "title", "album", "artist", "date_modified"}, null, null, "play_order ASC");
        return addSongs(songs, cursor);
    }

    private ArrayList queryPlaylists(boolean navigable) {
        ArrayList groups = new ArrayList();
        Cursor cursor = resolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "name"}, null, null, null);
        if (cursor == null) {
            return groups;
        }
        try {
            while (cursor.moveToNext()) {
                String id = String.valueOf(cursor.getLong(0));
                String name = columnText(cursor, "name");
                groups.add(new RecordItem(playlistSongs(id).size(), 1, id, TextUtils.isEmpty(name) ? id : name, "", navigable));
            }
        } finally {
            cursor.close();
        }
        return groups;
    }

    private ArrayList queryArtists(boolean navigable) {
        ArrayList groups = new ArrayList();
        Cursor cursor = resolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "artist", "number_of_tracks"}, null, null, null);
        if (cursor == null) {
            return groups;
        }
        try {
            while (cursor.moveToNext()) {
                String id = String.valueOf(cursor.getLong(0));
                groups.add(new RecordItem(cursor.getInt(2), 1, id, columnText(cursor, "artist"), "", navigable));
            }
        } finally {
            cursor.close();
        }
        return groups;
    }

    /** Albums with their song counts, taken from the music table (of one artist when artistId is set). */
    private ArrayList queryAlbums(String artistId, boolean navigable) {
        LinkedHashMap<String, String[]> albums = new LinkedHashMap<>();
        LinkedHashMap<String, Integer> counts = new LinkedHashMap<>();
        String where = "is_music != 0";
        String[] args = null;
        if (artistId != null) {
            where = where + " AND artist_id = ?";
            args = new String[]{artistId};
        }
        Cursor cursor = resolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"album_id", "album", "artist"}, where, args, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String id = String.valueOf(cursor.getLong(0));
                    if (!albums.containsKey(id)) {
                        albums.put(id, new String[]{columnText(cursor, "album"), columnText(cursor, "artist")});
                        counts.put(id, 0);
                    }
                    counts.put(id, counts.get(id) + 1);
                }
            } finally {
                cursor.close();
            }
        }
        ArrayList groups = new ArrayList();
        for (Map.Entry<String, String[]> album : albums.entrySet()) {
            String[] names = album.getValue();
            groups.add(new RecordItem(counts.get(album.getKey()), 1, album.getKey(), names[0], names[1], navigable));
        }
        return groups;
    }

    /** Folders that hold music, keyed by their path, with the number of songs in each. */
    private ArrayList queryFolders(boolean navigable) {
        LinkedHashMap<String, Integer> counts = new LinkedHashMap<>();
        for (Object item : w(null, null)) {
            String folder = folderOf(((RecordItem) item).primaryText);
            Integer count = counts.get(folder);
            counts.put(folder, count == null ? 1 : count + 1);
        }
        ArrayList groups = new ArrayList();
        for (Map.Entry<String, Integer> folder : counts.entrySet()) {
            String path = folder.getKey();
            String name = new File(path).getName();
            groups.add(new RecordItem(folder.getValue(), 1, path, TextUtils.isEmpty(name) ? path : name, path, navigable));
        }
        return groups;
    }

    private static void sortByName(ArrayList groups) {
        final Collator collator = Collator.getInstance(Locale.getDefault());
        Collections.sort(groups, (first, second) -> collator.compare(((RecordItem) first).secondaryText, ((RecordItem) second).secondaryText));
    }
}
