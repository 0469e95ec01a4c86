/*
 * Lists the fields a local music search can target, each paired with the string resource for its
 * label.
 */
package app.alarm.ui2;

import jp.cytanex.SmartAlarm.R;

public enum LocalMusicSearchField {
    TITLE(R.string.local_music_search_title),
    FILE_NAME(R.string.local_music_search_file),
    ARTIST(R.string.local_music_search_artist),
    ALBUM(R.string.local_music_search_album),
    ALL(R.string.local_music_search_all);

    public final int labelRes;

    LocalMusicSearchField(int labelRes) {
        this.labelRes = labelRes;
    }
}
