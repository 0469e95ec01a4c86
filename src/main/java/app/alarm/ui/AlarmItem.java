package app.alarm.ui;

/** A group of songs offered by the song picker (an album, artist or playlist): its id and title. */
public final class AlarmItem {
    public final long id;
    public final String title;

    public AlarmItem(long id, String title) {
        this.id = id;
        this.title = title;
    }
}
