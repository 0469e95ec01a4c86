/*
 * Holds one of several unrelated jobs, chosen by the constructor that ran: mode, payload and
 * holder are set once, and each method casts payload and holder to the types that constructor
 * stored. The Activity constructor (mode 3) keeps the application Context and its ContentResolver,
 * which every MediaStore query and savePlaylist use. The Calendar constructor (mode 7) keeps a day
 * range for isWithinRange. The preference constructor keeps a settings object and a TextView for
 * onDurationSet, and the SmartAlarmActivity constructor keeps review preferences. Calling a method
 * on an instance built by another constructor fails with a ClassCastException.
 */
package app.alarm.ui2;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceActivity;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.Collator;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.log.AppLog;
import jp.cytanex.SmartAlarm.SetMultiAlarms;
import jp.cytanex.SmartAlarm.SettingAlarm;
import jp.cytanex.SmartAlarm.SmartAlarmActivity;
import util.PathUtils;

public final class BackupData implements DurationCallback {
    public static final ToggleState DEFAULT = new ToggleState();
    /**
     * Tags which constructor built the instance and so what payload and holder contain; only
     * onDurationSet branches on it.
     */
    public final int mode;
    public final Object payload;
    public final Object holder;

    /**
     * Stores the review preferences as payload and a new ViewState (the review session) as holder, then stamps the
     * first-open time once: if firstOpenedAt is still 0 the current time is written, and later
     * runs find a nonzero value and write nothing.
     */
    public BackupData(SmartAlarmActivity activity) {
        this.mode = 0;
        this.holder = new ViewState();
        SharedPreferences sharedPreferences = activity.getApplicationContext()
                .getSharedPreferences("in_app_review_preferences", Context.MODE_PRIVATE);
        // payload must be assigned before loadFirstOpenedRecord, which reads the preferences from
        // it.
        this.payload = sharedPreferences;
        ReviewRecord storedRecord = loadFirstOpenedRecord();
        long currentTimeMillis = System.currentTimeMillis();
        ReviewRecord record;
        // Requiring currentTimeMillis > 0 keeps a clock at or before the epoch from storing 0,
        // which would still read as unset.
        if (storedRecord.firstOpenedAt == 0 && currentTimeMillis > 0) {
            record = new ReviewRecord(storedRecord.saveCount, currentTimeMillis, storedRecord.lastRequestedAt);
        } else {
            record = storedRecord;
        }
        // Reference comparison: only a newly built record differs from the stored one, so an
        // existing stamp is never overwritten. apply() writes asynchronously and touches only
        // firstOpenedAt, so saveCount and lastRequestedAt stay as stored.
        if (record != storedRecord) {
            sharedPreferences.edit()
                    .putLong("firstOpenedAt", record.firstOpenedAt)
                    .apply();
        }
    }


    /**
     * General form; buildAlbumList uses it with mode 2 to return the album items as payload and
     * the filtered song list as holder.
     */
    public BackupData(Object payload, int mode, Object holder) {
        this.mode = mode;
        this.payload = payload;
        this.holder = holder;
    }

    /**
     * Mode 3: keeping the application Context means the Activity itself is not referenced; holder
     * is that Context's ContentResolver, which all the MediaStore methods cast and use.
     */
    public BackupData(Activity activity) {
        this.mode = 3;
        this.payload = activity.getApplicationContext();

        this.holder = ((Context)this.payload).getContentResolver();
    }

    /**
     * Mode 7: payload is the start of the given day, and holder is the start of the day reached
     * after adding 2 to calendar field 1 of a copy. Both are clones, so the caller's Calendar is
     * unchanged.
     */
    public BackupData(Calendar calendar) {
        this.mode = 7;
        this.payload = startOfDay(calendar);
        Calendar clone = (Calendar) ((Calendar) this.payload).clone();
        clone.add(1, 2);
        this.holder = startOfDay(clone);
    }

    /**
     * The PreferenceActivity argument is not stored; obj becomes the settings object that
     * onDurationSet updates, textView the label it rewrites, and i the mode.
     */
    public BackupData(PreferenceActivity preferenceActivity, Object obj, TextView textView, int i) {
        this.mode = i;
        this.payload = obj;
        this.holder = textView;
    }

    /**
     * Mode 1: payload is a copy, so later changes to the caller's list don't show here. holder
     * collects a LocalizedEntry for each RecordItem whose type is 2, in list order, and every
     * element must be a RecordItem or the cast throws.
     */
    public BackupData(ArrayList arrayList) {
        this.mode = 1;
        this.holder = new ArrayList();
        this.payload = new ArrayList(arrayList);

        for (Object next : (ArrayList) this.payload) {
            RecordItem item = (RecordItem) next;
            if (item.type == 2) {
                ((ArrayList) this.holder).add(new LocalizedEntry(item));
            }
        }
    }


    /**
     * Returns an empty string both when the column is absent (getColumnIndex gives -1) and when
     * the value is SQL NULL, so callers need only TextUtils.isEmpty.
     */
    public static String getStringOrEmpty(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex < 0 || cursor.isNull(columnIndex) ? "" : cursor.getString(columnIndex);
    }

    /**
     * Null becomes empty; otherwise NFKC folds compatibility forms such as full-width letters,
     * then the result is trimmed and lower-cased without locale rules, e.g. " ＡＢＣ " becomes "abc".
     */
    public static String normalizeForSearch(String str) {
        return str == null ? "" : Normalizer.normalize(str, Normalizer.Form.NFKC).trim().toLowerCase(Locale.ROOT);
    }

    /**
     * Works on a clone that keeps the input's time zone and date and zeroes only the time of day,
     * e.g. 14:35:10.250 becomes 00:00:00.000 on the same day.
     */
    public static Calendar startOfDay(Calendar cal) {
        Calendar startDate = (Calendar) cal.clone();
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.SECOND, 0);
        startDate.set(Calendar.MILLISECOND, 0);
        return startDate;
    }

    /**
     * Returns a playlist's audio ids on the "external" volume in play_order, with repeats kept; a
     * null cursor gives an empty list. Used for member counts, for the no-change check in
     * savePlaylist and for its final verification.
     */
    public ArrayList getPlaylistMemberIds(long playlistId) {
        ArrayList ids = new ArrayList();
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        Cursor cursor = ((ContentResolver) this.holder)
                .query(uri, new String[]{"audio_id", "play_order"}, null, null, "play_order ASC");
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return ids;
        }
        try {
            while (cursor.moveToNext()) {
                ids.add(Long.valueOf(cursor.getLong(0)));
            }
        } catch (Throwable th) {
            try {
                cursor.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        cursor.close();
        return ids;
    }

    /**
     * Lists rows flagged is_music. A caller's selection is wrapped in parentheses after AND, so an
     * OR inside it can't reach past the music filter, and its ? placeholders bind to
     * selectionArgs.
     */
    public ArrayList querySongs(String selection, String[] selectionArgs) {
        ArrayList songs = new ArrayList();
        String selectionClause = "is_music != 0";
        if (!TextUtils.isEmpty(selection)) {
            selectionClause = ViewHelpers.concatThree("is_music != 0 AND (", selection, ")");
        }
        Cursor cursor = ((ContentResolver) this.holder).query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "_data", "title", "album", "artist", "album_id", "track"},
                selectionClause,
                selectionArgs,
                null);
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return songs;
        }
        try {
            while (cursor.moveToNext()) {
                long songId = cursor.getLong(0);
                String path = getStringOrEmpty(cursor, "_data");
                String title = getStringOrEmpty(cursor, "title");
                // A blank title falls back to the file name, or to the id when the path is also
                // blank, so every entry has some title.
                if (TextUtils.isEmpty(title)) {
                    title = TextUtils.isEmpty(path) ? String.valueOf(songId) : new File(path).getName();
                }
                // Indexes 5 and 6 follow the projection order, album_id and track.
                long albumId = cursor.getLong(5);
                // The last argument is false here and true in getPlaylistSongs, whose entries
                // carry no album id or track.
                PlaylistMember songEntry = new PlaylistMember(
                        songId,
                        albumId,
                        cursor.getInt(6),
                        path,
                        title,
                        getStringOrEmpty(cursor, "album"),
                        getStringOrEmpty(cursor, "artist"),
                        false);
                songs.add(songEntry);
            }
        } catch (Throwable th) {
            try {
                cursor.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        cursor.close();
        return songs;
    }

    /**
     * Stores the chosen value in the payload's duration and refreshes the TextView in holder; mode
     * 4 formats with formatTomorrowDate, and every other mode with formatDateOrTomorrow.
     */
    @Override
    public void onDurationSet(long durationMs) {
        switch (mode) {
            case 4:
                ((AlarmSettings) payload).duration = durationMs;
                TextView tomorrowView = (TextView) holder;
                tomorrowView.setText(SetMultiAlarms.formatTomorrowDate(durationMs));
                break;
            default:
                ((AlarmSettings) payload).duration = durationMs;
                TextView textView = (TextView) holder;
                textView.setText(SettingAlarm.formatDateOrTomorrow(durationMs));
        }
    }

    /**
     * Truncates dateTime to its day in the start Calendar's time zone, because the clone keeps
     * that zone, then accepts it when it lies between start and end inclusive. For example, 23:59
     * on the day before the start truncates to before start and gives false, while any time on the
     * start day or on the end day gives true.
     */
    public boolean isWithinRange(Calendar dateTime) {
        Calendar startCalendar = (Calendar) this.payload;
        Calendar timeCalendar = (Calendar) startCalendar.clone();
        timeCalendar.setTimeInMillis(dateTime.getTimeInMillis());
        timeCalendar = startOfDay(timeCalendar);
        Calendar endOfRange = (Calendar) this.holder;
        if (timeCalendar.before(startCalendar) || timeCalendar.after(endOfRange)) {
            return false;
        }
        return true;
    }

    /**
     * Each playlist row triggers one more getPlaylistMemberIds query for its count, so the cost
     * grows with the number of playlists. Blank names fall back to the id, and the list is sorted
     * with the default locale's Collator.
     */
    public ArrayList getPlaylists() {
        ArrayList playlists = new ArrayList();
        Uri uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        Cursor cursor = ((ContentResolver) this.holder).query(uri, new String[]{"_id", "name"}, null, null, null);
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return playlists;
        }
        try {
            while (cursor.moveToNext()) {
                long playlistId = cursor.getLong(0);
                String name = getStringOrEmpty(cursor, "name");
                if (TextUtils.isEmpty(name)) {
                    name = String.valueOf(playlistId);
                }
                int songCount = getPlaylistMemberIds(playlistId).size();
                playlists.add(new AlarmRecord2(songCount, playlistId, name));
            }
        } catch (Throwable th) {
            try {
                cursor.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        cursor.close();
        Collator collator = Collator.getInstance(Locale.getDefault());
        Collections.sort(playlists, new CollatedNameComparator(collator, 0));
        return playlists;
    }

    /**
     * Artist and album sources filter in SQL with selection as a bound argument. The folder source
     * loads all music and compares each path's directory with selection in memory, and any other
     * source returns all music. Ids in hashSet are then dropped, and album lists are sorted with a
     * different comparator key than the others.
     */
    public List getSongs(MusicSource musicSource, String selection, HashSet hashSet) {
        ArrayList songs;

        if (musicSource == MusicSource.SONG_FROM_ARTIST) {
            songs = querySongs("artist_id = ?", new String[]{selection});
        } else if (musicSource == MusicSource.SONG_FROM_ALBUM) {
            songs = querySongs("album_id = ?", new String[]{selection});
        } else if (musicSource == MusicSource.SONG_FROM_FOLDER) {
            songs = querySongs(null, null);

            ArrayList filteredSongs = new ArrayList();
            for (Object item : songs) {
                String folder;
                PlaylistMember song = (PlaylistMember) item;
                String path = song.path;
                if (TextUtils.isEmpty(path)) {
                    folder = "";
                } else {
                    // folder is the text before the last character 47; a path without one, or with
                    // it only at index 0, gets an empty folder and matches only an empty
                    // selection.
                    int slashIndex = path.lastIndexOf(47);
                    folder = slashIndex > 0 ? path.substring(0, slashIndex) : "";
                }

                if (TextUtils.equals(folder, selection)) {
                    filteredSongs.add(song);
                }
            }
            songs = filteredSongs;
        } else {
            songs = querySongs(null, null);
        }

        // excludeIds may return songs itself, so the sort below can reorder that same list in
        // place.
        List songArray = excludeIds(songs, hashSet);
        boolean isFromAlbum = musicSource == MusicSource.SONG_FROM_ALBUM;

        if (isFromAlbum) {
            Collator collator = Collator.getInstance(Locale.getDefault());
            Collections.sort(songArray, new CollatorComparator(collator, 3));
        } else {
            Collator collator = Collator.getInstance(Locale.getDefault());
            Collections.sort(songArray, new CollatorComparator(collator, 2));
        }
        return songArray;
    }

    /**
     * Reads one playlist's members in play_order with repeats kept; album id -1 and track 0 are
     * filled in because this projection has neither column.
     */
    public ArrayList getPlaylistSongs(long playlistId) {
        ArrayList songs = new ArrayList();
        Uri playlistMembersUri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        Cursor cursor = ((ContentResolver) this.holder).query(playlistMembersUri,
                new String[]{"audio_id", "_data", "title", "album", "artist", "play_order"},
                null,
                null,
                "play_order ASC");
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return songs;
        }
        try {
            while (cursor.moveToNext()) {
                long songId = cursor.getLong(0);
                String path = getStringOrEmpty(cursor, "_data");
                String title = getStringOrEmpty(cursor, "title");
                if (TextUtils.isEmpty(title)) {
                    title = TextUtils.isEmpty(path) ? String.valueOf(songId) : new File(path).getName();
                }
                PlaylistMember songEntry = new PlaylistMember(
                        songId,
                        -1L,
                        0,
                        path,
                        title,
                        getStringOrEmpty(cursor, "album"),
                        getStringOrEmpty(cursor, "artist"),
                        true);
                songs.add(songEntry);
            }
        } catch (Throwable th) {
            try {
                cursor.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        cursor.close();
        return songs;
    }

    /**
     * Maps ids to full entries from a single music query, keeping the input order and repeats. Ids
     * with no music row are dropped, so a shorter result tells savePlaylist that something was not
     * found.
     */
    public ArrayList resolveSongs(ArrayList playlistSongIds) {
        LinkedHashMap songById = new LinkedHashMap();
        ArrayList allSongs = querySongs(null, null);

        for (Object next : allSongs) {
            PlaylistMember song = (PlaylistMember) next;
            songById.put(song.id, song);
        }
        ArrayList resolvedSongs = new ArrayList();
        for (Object songId : playlistSongIds) {
            PlaylistMember entry = (PlaylistMember) songById.get((Long) songId);
            if (entry != null) {
                resolvedSongs.add(entry);
            }
        }
        return resolvedSongs;
    }

    /**
     * Builds the playlist row Uri, defaulting to the "external" volume.
     */
    public Uri getPlaylistUri(long playlistId) {
        String str = "external";
        // On Android 10+ a playlist may live on another volume than "external"
        if (Build.VERSION.SDK_INT >= 29) {
            Uri queryUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
            // Any RuntimeException from the lookup is swallowed, and the default volume is kept.
            try {
                Cursor cursor = ((ContentResolver) this.holder)
                        .query(queryUri, new String[]{"volume_name"}, "_id = ?", new String[]{String.valueOf(playlistId)}, null);
                if (cursor != null) {
                    String volumeName = null;
                    try {
                        if (cursor.moveToFirst()) {
                            volumeName = cursor.getString(0);
                        }
                    } catch (Throwable th) {
                        try {
                            cursor.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                        throw th;
                    }
                    cursor.close();
                    // A missing or empty volume_name also keeps the default.
                    if (!TextUtils.isEmpty(volumeName)) {
                        str = volumeName;
                    }
                }
            } catch (RuntimeException ignored) {
            }
        }
        return ContentUris.withAppendedId(MediaStore.Audio.Playlists.getContentUri(str), playlistId);
    }

    public ReviewRecord loadFirstOpenedRecord() {
        SharedPreferences sharedPreferences = (SharedPreferences) this.payload;
        long firstOpenedAt = sharedPreferences.getLong("firstOpenedAt", 0L);
        int saveCount = sharedPreferences.getInt("saveCount", 0);
        long lastRequestedAt = sharedPreferences.getLong("lastRequestedAt", 0L);
        return new ReviewRecord(saveCount, firstOpenedAt, lastRequestedAt);
    }

    /**
     * Nulls and repeats are dropped at their later positions, e.g. [5, 3, 5, null, 7] becomes [5,
     * 3, 7]; if the stored ids already equal that list in order, nothing is written. Most failures
     * are logged and the method returns. Write errors throw PlaylistWriteException, scan timeouts
     * or interrupts throw IllegalStateException, and delete errors are rethrown.
     */
    public void savePlaylist(long playlistId, List orderedIds) {
    ContentResolver contentResolver = (ContentResolver) this.holder;
    ArrayList existingIds = getPlaylistMemberIds(playlistId);
    ArrayList desiredIds = new ArrayList();
    HashSet seenIds = new HashSet();
        for (Long songId : (List<Long>) orderedIds) {
            if (songId != null && seenIds.add(songId)) {
                desiredIds.add(songId);
            }
        }
        if (existingIds.equals(desiredIds)) {
            return;
        }
        String volumeName = "external";

        if (Build.VERSION.SDK_INT >= 30) {
            // Android 11+: rewrite the playlist file as M3U and let the media scanner pick it up
            Uri playlistUri = getPlaylistUri(playlistId);
            String playlistPath = null;
            // The file path is looked up through the playlist's own volume; without it there is
            // nothing to write, so the method returns before touching anything.
            Cursor cursor = ((ContentResolver) this.holder).query(playlistUri, new String[]{"_data"}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        playlistPath = cursor.getString(0);
                    }
                } catch (Throwable th) {
                    try {
                        cursor.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
            }

            if (cursor != null) {
                cursor.close();
            }

            if (TextUtils.isEmpty(playlistPath)) {
                AppLog.error("Playlist path is unavailable");
                return;
            }

            // Every id must map to a music row before the file is truncated; a partial match
            // aborts, so no song is silently left out.
            ArrayList resolvedSongs = resolveSongs(desiredIds);
            if (resolvedSongs.size() != desiredIds.size()) {
                AppLog.error("Some playlist songs could not be resolved");
                return;
            }

            try {
                // "wt" truncates on open, so the old contents are replaced whole rather than
                // partly overwritten.
                OutputStream outputStream = contentResolver.openOutputStream(playlistUri, "wt");

                try {
                    if (outputStream == null) {
                        throw new IOException("Playlist output stream is null");
                    }

                    Charset charset = StandardCharsets.UTF_8;
                    OutputStreamWriter writer = new OutputStreamWriter(outputStream, charset);
                    try (BufferedWriter bufferedWriter = new BufferedWriter(writer)) {
                        // The header line is followed by one path per line in the resolved order.
                        bufferedWriter.write("#EXTM3U");
                        bufferedWriter.newLine();
                        for (Object songObj : resolvedSongs) {
                            PlaylistMember playlistMember = (PlaylistMember) songObj;
                            // An entry without a path aborts midway, after truncation, and the
                            // IOException surfaces as PlaylistWriteException.
                            if (TextUtils.isEmpty(playlistMember.path)) {
                                String message = "Song path is unavailable: " + playlistMember.id;
                                throw new IOException(message);
                            }

                            String songPath = playlistMember.path;
                            File playlistFile = new File(playlistPath);
                            File playlistDir = playlistFile.getParentFile();
                            if (playlistDir != null) {
                                String playlistDirPath = playlistDir.getAbsolutePath();

                                // The trailing separator keeps a sibling folder with the same
                                // prefix from counting as inside, e.g. /m/Music against
                                // /m/Music2/a.mp3. Playlist /m/Music/list.m3u with song
                                // /m/Music/rock/a.mp3 gives rock/a.mp3, and songs elsewhere keep
                                // their absolute path.
                                if (!playlistDirPath.endsWith(File.separator)) {
                                    playlistDirPath = PathUtils.concat(playlistDirPath, File.separator);
                                }

                                // Songs inside the playlist's folder are written as relative paths
                                if (songPath.startsWith(playlistDirPath)) {
                                    songPath = songPath.substring(playlistDirPath.length()).replace(File.separatorChar, '/');
                                }
                            }

                            bufferedWriter.write(songPath);
                            bufferedWriter.newLine();
                        }
                    }
                } catch (Throwable th) {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                    }
                    throw th;
                }
                outputStream.close();
            } catch (IOException | SecurityException th) {
                // IO and permission failures from opening or writing are wrapped with the playlist
                // Uri; other exceptions pass through unchanged.
                throw new PlaylistWriteException(playlistUri, th);
            }
            // The scan runs asynchronously, so the calling thread blocks for up to 10 seconds on
            // the latch handed to the listener. A timeout throws before the members are verified.
            CountDownLatch scanLatch = new CountDownLatch(1);
            ScanCompleteListener scanListener = new ScanCompleteListener(scanLatch);
            MediaScannerConnection.scanFile((Context) this.payload, new String[]{playlistPath},
                    new String[]{"audio/x-mpegurl"}, scanListener);

            try {
                if (!scanLatch.await(10, TimeUnit.SECONDS)) {
                    throw new IllegalStateException("Playlist scan timed out");
                }
            } catch (InterruptedException th) {
                // The interrupt flag is restored before the unchecked exception so callers can
                // still observe it.
                Thread.currentThread().interrupt();
                throw new IllegalStateException("Playlist scan was interrupted", th);
            }
        } else {
            // Older versions: remove unwanted or duplicate members one at a time, then append the missing ones
            HashSet desiredIdSet = new HashSet(desiredIds);
            Uri membersUri = MediaStore.Audio.Playlists.Members.getContentUri(volumeName, playlistId);

            // Each pass re-queries the members, since a delete changes the rows, and removes at
            // most one. It picks the first member whose audio id is unwanted or already seen, so
            // the first copy of each wanted id survives. The loop ends when a pass finds nothing
            // to remove.
            while (true) {
                ArrayList currentMembers = new ArrayList();
                Uri currentMembersUri = MediaStore.Audio.Playlists.Members.getContentUri(volumeName, playlistId);
                Cursor cursor = ((ContentResolver) this.holder)
                        .query(currentMembersUri, new String[]{"_id", "audio_id", "play_order"}, null, null, "play_order ASC");
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            long memberId = cursor.getLong(0);
                            long audioId = cursor.getLong(1);
                            int playOrder = cursor.getInt(2);
                            TimeSpan memberInfo = new TimeSpan(playOrder, memberId, audioId);
                            currentMembers.add(memberInfo);
                        }
                    } catch (Throwable th) {
                        try {
                            cursor.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                        throw th;
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }

                HashSet seenAudioIds = new HashSet();
                TimeSpan memberToRemove = null;
                for (Object obj : currentMembers) {
                    TimeSpan member = (TimeSpan) obj;
                    if (desiredIdSet.contains(member.endMillis) && seenAudioIds.add(member.endMillis)) {
                        continue;
                    }
                    memberToRemove = member;
                    break;
                }
                if (memberToRemove == null) {
                    break;
                }

                int memberPlayOrder = memberToRemove.alarmIndex;
                long memberRowId = memberToRemove.startMillis;
                RuntimeException lastError = null;
                try {
                    // Four delete forms are tried in turn: the member row Uri, the same _id as a
                    // selection, play_order alone, then audio_id with play_order. The first that
                    // deletes a row restarts the outer loop, and a thrown RuntimeException is
                    // recorded so the next form still runs.
                    if (contentResolver.delete(ContentUris.withAppendedId(membersUri, memberRowId), null, null) > 0) {
                        continue;
                    }
                } catch (RuntimeException e) {
                    lastError = e;
                }

                try {
                    if (contentResolver.delete(membersUri, "_id = ?", new String[]{String.valueOf(memberRowId)}) > 0) {
                        continue;
                    }
                } catch (RuntimeException e) {
                    lastError = e;
                }

                try {
                    if (contentResolver.delete(membersUri, "play_order = ?", new String[]{String.valueOf(memberPlayOrder)}) > 0) {
                        continue;
                    }
                } catch (RuntimeException e) {
                    lastError = e;
                }

                try {
                    if (contentResolver.delete(membersUri, "audio_id = ? AND play_order = ?",
                            new String[]{String.valueOf(memberToRemove.endMillis), String.valueOf(memberPlayOrder)}) > 0) continue;
                } catch (RuntimeException e) {
                    lastError = e;
                }
                // When no form removed the row, the last recorded exception is rethrown; if none
                // threw, the method logs and returns instead of retrying the same member.
                if (lastError != null) {
                    throw lastError;
                }
                AppLog.error("Playlist member could not be removed");
                return;
            }

            // Wanted ids not yet present are appended after the existing members, which keep their
            // positions. play_order continues from the current count: with 3 members and 2 missing
            // ids, they get 4 and 5.
            ArrayList currentIds = getPlaylistMemberIds(playlistId);
            ArrayList missingIds = new ArrayList();
            HashSet idsSet = new HashSet(currentIds);
            for (Object idObj : desiredIds) {
                Long songId = (Long) idObj;
                if (idsSet.add(songId)) {
                    missingIds.add(songId);
                }
            }
            if (!missingIds.isEmpty()) {
                Uri insertMembersUri = MediaStore.Audio.Playlists.Members.getContentUri(volumeName, playlistId);
                ContentValues[] values = new ContentValues[missingIds.size()];
                for (int i = 0; i < missingIds.size(); i++) {
                    ContentValues values0 = new ContentValues();
                    values0.put("audio_id", (Long) missingIds.get(i));
                    values0.put("play_order", currentIds.size() + i + 1);
                    values[i] = values0;
                }
                // bulkInsert reports how many rows it added; any shortfall is logged and the final
                // check is skipped.
                if (contentResolver.bulkInsert(insertMembersUri, values) != values.length) {
                    AppLog.error("Not all playlist members were inserted");
                    return;
                }
            }

            // Members are then moved one at a time until their order matches the wanted order.
            for (int i = 0; i < desiredIds.size(); i++) {
                int from = getPlaylistMemberIds(playlistId).indexOf(desiredIds.get(i));
                if (from > i) {
                    MediaStore.Audio.Playlists.Members.moveItem(contentResolver, playlistId, from, i);
                }
            }

        }
        // Both branches end here: the stored ids must match the wanted ids in count and order,
        // and a mismatch is only logged.
        ArrayList updatedIds = getPlaylistMemberIds(playlistId);

        if (!updatedIds.equals(desiredIds)) {
            AppLog.error("Playlist members did not match after save");
            return;
        }

    }

    /**
     * Groups one artist's songs, minus the excluded ids, into albums in the order the sorted songs
     * first show each album id. Negative album ids are skipped, and blank names become the id.
     * Returns a mode-2 instance with the collated album items as payload and the filtered, sorted
     * songs as holder.
     */
    public BackupData buildAlbumList(String query, HashSet orderBuffer) {
        List albums = excludeIds(querySongs("artist_id = ?", new String[]{query}), orderBuffer);
        Collections.sort(albums, new CollatorComparator(Collator.getInstance(Locale.getDefault()), 2));
        List albumItems = new ArrayList();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        LinkedHashMap linkedHashMap2 = new LinkedHashMap();
        Iterator iterator = albums.iterator();
        while (iterator.hasNext()) {
            PlaylistMember song = (PlaylistMember) iterator.next();
            long albumId = song.albumId;
            String albumName = song.album;
            if (albumId >= 0) {
                if (!linkedHashMap.containsKey(Long.valueOf(albumId))) {
                    if (TextUtils.isEmpty(albumName)) {
                        albumName = String.valueOf(albumId);
                    }
                    linkedHashMap.put(Long.valueOf(albumId), albumName);
                    linkedHashMap2.put(Long.valueOf(albumId), Integer.valueOf(0));
                }
                // The count was seeded with 0 on first sight, so the lookup always finds an
                // Integer; three songs of album 12 give a count of 3.
                linkedHashMap2.put(Long.valueOf(albumId), Integer.valueOf(((Integer) linkedHashMap2.get(Long.valueOf(albumId))).intValue() + 1));
            }
        }
        Set entries = linkedHashMap.entrySet();
        Iterator albumIterator = entries.iterator();
        while (true) {
            boolean hasNext;
            if (albumIterator.hasNext()) {
                hasNext = true;
            } else {
                hasNext = false;
            }
            if (!hasNext) {
                break;
            }
            Map.Entry albumEntry = (Map.Entry) albumIterator.next();
            // The album id is passed to the item as a string key.
            String key = String.valueOf(albumEntry.getKey());
            String value = (String) albumEntry.getValue();
            int countValue = ((Integer) linkedHashMap2.get(albumEntry.getKey())).intValue();
            albumItems.add(new RecordItem(countValue, 1, key, value, "", true));
        }
        Collections.sort(albumItems, new CollatedNameComparator(Collator.getInstance(Locale.getDefault()), 1));
        return new BackupData(albumItems, 2, albums);
    }

    /**
     * Returns the input list itself when the set is null or empty, otherwise a new list without
     * records whose id is in the set; order is kept either way.
     */
    public static List excludeIds(ArrayList records, Set excludeIds) {
        if (excludeIds == null || excludeIds.isEmpty()) {
            return records;
        }
        ArrayList l = new ArrayList();
        Iterator iterator = records.iterator();
        while (iterator.hasNext()) {
            PlaylistMember record = (PlaylistMember) iterator.next();
            if (!excludeIds.contains(record.id)) {
                l.add(record);
            }
        }
        return l;
    }

    /**
     * Logs only the exception's class name, not its message.
     */
    public static void logUnavailable(RuntimeException e) {
        Log.w("InAppReview", "Review unavailable: " + e.getClass().getSimpleName());
    }

}
