package app.alarm.ui;

/**
 * Song-picker callbacks from the preview player: the id being previewed changed (null when the
 * preview stopped), or the preview could not be played.
 */
public interface SearchQueryListener {
    void onQueryChanged(String query);

    void onPreviewError();
}
