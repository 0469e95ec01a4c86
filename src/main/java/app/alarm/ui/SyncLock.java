package app.alarm.ui;

/**
 * The alarm list's spacing state, shared by the activity and its rows: the list viewport, the
 * number of rows, how far the spacing has grown between its minimum and maximum (0 to 1) and the
 * resulting gap in pixels. AlarmListLayoutListener writes it after each layout pass.
 */
public final class SyncLock {
    public int viewportWidth;
    public int viewportHeight;
    public int itemCount;
    public float scrollFraction;
    public int topOffset;
}
