/*
 * Lists the music sources a user can pick, each with a numeric code, a label string resource and
 * two flags. fromCode maps a stored code back to a source, mostly by its last digit.
 */
package app.alarm.ui2;

import jp.cytanex.SmartAlarm.R;

public enum MusicSource {
    PLAYLIST(2, R.string.choose_playlist, true, false),
    ARTIST(3, R.string.choose_artist, true, false),
    ALBUM(4, R.string.choose_album, true, false),
    FOLDER(5, R.string.choose_folder, true, false),
    ALL_SONGS(6, R.string.choose_all_songs, false, true),
    SONG_FROM_ARTIST(7, R.string.choose_music_artist, false, false),
    SONG_FROM_ALBUM(8, R.string.choose_music_album, false, false),
    SONG_FROM_FOLDER(9, R.string.choose_music_folder, false, false),
    SONG_FROM_PLAYLIST(102, R.string.choose_music_playlist, false, false);

    /**
     * True only for ALL_SONGS; topLevel is true only for the first four constants.
     */
    public final boolean all;
    public final int code;
    public final int labelResId;
    public final boolean topLevel;

    MusicSource(int code, int labelResId, boolean topLevel, boolean all) {
        this.code = code;
        this.labelResId = labelResId;
        this.topLevel = topLevel;
        this.all = all;
    }

    public static MusicSource fromCode(int i) {
        // Codes above 100 that end in 2, such as 102, map to SONG_FROM_PLAYLIST; 12 is not above
        // 100 and maps to PLAYLIST.
        if (i > 100 && i % 10 == 2) {
            return SONG_FROM_PLAYLIST;
        }
        // Only the last digit counts here, so 113 gives ARTIST. A last digit of 0 or 1, or a
        // negative code such as -3 whose remainder is negative, returns null.
        switch (i % 10) {
            case 2: return PLAYLIST;
            case 3: return ARTIST;
            case 4: return ALBUM;
            case 5: return FOLDER;
            case 6: return ALL_SONGS;
            case 7: return SONG_FROM_ARTIST;
            case 8: return SONG_FROM_ALBUM;
            case 9: return SONG_FROM_FOLDER;
            default: return null;
        }
    }

    public final boolean isPlaylist() {
        return this == PLAYLIST || this == SONG_FROM_PLAYLIST;
    }
}
