package app.alarm.ui2;

/**
 * One song row read from MediaStore: BackupData builds it from the music table (with album id and
 * track number) or from a playlist's members (album id -1, track 0, fromPlaylist set). The song
 * pickers keep the check state of a row in selected.
 */
public final class PlaylistMember {
    public final long id;
    public final long albumId;
    /** Track number within the album; 0 when unknown. Album song lists sort by it first. */
    public final int sortOrder;
    public final String path;
    public final String title;
    public final String album;
    public final String artist;
    public final boolean fromPlaylist;
    public boolean selected;

    public PlaylistMember(long id, long albumId, int sortOrder, String path, String title, String album, String artist, boolean fromPlaylist) {
        this.id = id;
        this.albumId = albumId;
        this.sortOrder = sortOrder;
        this.path = path;
        this.title = title;
        this.album = album;
        this.artist = artist;
        this.fromPlaylist = fromPlaylist;
    }
}
