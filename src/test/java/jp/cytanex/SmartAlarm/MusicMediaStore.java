/*
 * Serves an in-memory audio library through a content provider registered under the "media"
 * authority, so the code under test reads songs, playlists and playlist members through the
 * ordinary content resolver. install attaches and registers the provider and grants the audio read
 * permission. song and playlist then fill the shared lists and can be chained. playlist also links
 * each playlist's URI to a byte stream in files. query picks rows by the URI's path segments,
 * keeps those matching each "col = ?" clause, and copies the projected columns into a cursor.
 */
package jp.cytanex.SmartAlarm;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.shadows.ShadowContentResolver;

/*
 * Test stand-in for the device's MediaStore (authority "media"): songs, playlists and playlist
 * members held in memory and answered as cursors; "col = ?" selections are applied. A playlist
 * file written through the resolver lands in files (Robolectric on Java 17 cannot close a
 * provider's file descriptor, so its output stream is registered with the shadow resolver).
 */
public class MusicMediaStore extends ContentProvider {
    /**
     * Each row maps column names to values; query hands them out in the order they were added,
     * since its sort argument is never applied.
     */
    final List<Map<String, Object>> songs = new ArrayList<>();
    final List<Map<String, Object>> playlists = new ArrayList<>();
    /**
     * The song ids of each playlist in play order, keyed by playlist id; a song id listed twice
     * yields two member rows.
     */
    final Map<Long, List<Long>> members = new HashMap<>();
    /**
     * Holds the bytes written to each playlist's URI through the resolver, so tests can read back
     * a saved playlist file.
     */
    final Map<Uri, ByteArrayOutputStream> files = new HashMap<>();

    /**
     * Must run before song or playlist, because playlist needs the context that attachInfo
     * supplies.
     */
    static MusicMediaStore install(Application app) {
        MusicMediaStore store = new MusicMediaStore();
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        store.attachInfo(app, info);
        ShadowContentResolver.registerProviderInternal("media", store);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        return store;
    }

    MusicMediaStore song(long id, String path, String title, long albumId, String album, long artistId, String artist) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("_id", id);
        row.put("_data", path);
        row.put("title", title);
        row.put("album_id", albumId);
        row.put("album", album);
        row.put("artist_id", artistId);
        row.put("artist", artist);
        row.put("is_music", 1);
        // date_modified rises with the id, so song 13 is newer than song 11 and sorting by newest
        // puts higher ids first.
        row.put("date_modified", 1700000000L + id);
        songs.add(row);
        return this;
    }

    MusicMediaStore playlist(long id, String name, Long... songIds) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("_id", id);
        row.put("name", name);
        // The file path is built from the name: "Morning" gives
        // /storage/emulated/0/Music/Morning.m3u.
        row.put("_data", "/storage/emulated/0/Music/" + name + ".m3u");
        row.put("volume_name", "external");
        playlists.add(row);
        // The given ids are copied into a new mutable list.
        members.put(id, new ArrayList<>(List.of(songIds)));
        Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/playlists"), id);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        files.put(uri, file);
        shadowOf(getContext().getContentResolver()).registerOutputStream(uri, file);
        return this;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // Segments come after the authority: external/audio/media selects songs and
        // external/audio/playlists selects all playlists. A fourth segment is a playlist id and a
        // fifth selects that playlist's members; at least three segments are needed.
        List<String> path = uri.getPathSegments();
        List<Map<String, Object>> rows = new ArrayList<>();
        if ("media".equals(path.get(2))) {
            rows.addAll(songs);
        } else if (path.size() == 3) {
            rows.addAll(playlists);
        } else {
            long id = Long.parseLong(path.get(3));
            for (Map<String, Object> playlist : playlists) {
                // With exactly four segments, only the playlist whose _id equals the parsed id is
                // returned, and an unknown id gives no rows.
                if (path.size() == 4 && playlist.get("_id").equals(id)) rows.add(playlist);
            }
            int order = 0;
            // Member rows are built only for five segments; with four segments the loop runs over
            // an empty list.
            for (Long songId : path.size() == 5 ? members.get(id) : List.<Long>of()) {
                for (Map<String, Object> song : songs) {
                    if (!song.get("_id").equals(songId)) continue;
                    // Each member is a copy of its song with the song id moved to audio_id and _id
                    // renumbered 1, 2, 3 in play order; ids with no song are skipped and use up no
                    // number.
                    Map<String, Object> member = new HashMap<>(song);
                    member.put("audio_id", songId);
                    member.put("_id", (long) ++order);
                    member.put("play_order", order);
                    rows.add(member);
                }
            }
        }
        if (args != null) {
            // Each match takes the next argument by position. "_id = ? AND title = ?" with args
            // {"12", "Alpha"} keeps rows whose _id prints as "12" and whose title is "Alpha". A
            // column a row lacks compares as "null".
            Matcher m = Pattern.compile("(\\w+) = \\?").matcher(selection);
            for (int i = 0; m.find(); i++) {
                String column = m.group(1), value = args[i];
                rows.removeIf(row -> !String.valueOf(row.get(column)).equals(value));
            }
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[projection.length];
            // Columns a row lacks come back as null; projection must not be null.
            for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // New ids follow the playlist count: with one playlist held, the next insert gets 101.
        long id = 100 + playlists.size();
        // Only the name is read from values; the new playlist has no members and gets its own
        // output stream.
        playlist(id, values.getAsString("name"));
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Nothing is removed or changed, and both methods report zero rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
