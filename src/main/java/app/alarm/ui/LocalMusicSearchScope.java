/*
 * Search scopes for local music, each carrying in labelRes the string resource id used as its
 * label.
 */
package app.alarm.ui;

import jp.cytanex.SmartAlarm.R;

public enum LocalMusicSearchScope {
    TITLE(R.string.local_music_search_title),
    FILE_NAME(R.string.local_music_search_file),
    ARTIST(R.string.local_music_search_artist),
    ALBUM(R.string.local_music_search_album),
    ALL(R.string.local_music_search_all);
    public final int labelRes;

    LocalMusicSearchScope(int labelRes) {
        this.labelRes = labelRes;
    }
}
