/*
 * Shows an exception on a PlaylistEditorActivity and then refreshes the activity. Every mode first
 * returns without doing anything if the activity is finishing or destroyed, so no UI is touched
 * after teardown. Otherwise it shows the error and then either reloads the current playlist (mode
 * 0) or loads a new one (modes 1, 2 and any other value).
 */
package app.alarm.ui2;

import jp.cytanex.SmartAlarm.PlaylistEditorActivity;

public final class ErrorReportTask implements Runnable {
    public final PlaylistEditorActivity activity;
    public final Exception error;
    /**
     * 0 selects reloadPlaylist after the error; every other value selects loadNewPlaylist.
     */
    public final int mode;

    public ErrorReportTask(PlaylistEditorActivity playlistEditorActivity, Exception exc, int i) {
        this.mode = i;
        this.activity = playlistEditorActivity;
        this.error = exc;
    }

    @Override
    public final void run() {
        int i = this.mode;
        Exception exc = this.error;
        PlaylistEditorActivity playlistEditorActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = PlaylistEditorActivity.NO_FLAGS;
                if (playlistEditorActivity.isFinishingOrDestroyed()) {
                    return;
                }
                // In every branch, showError runs before the playlist is reloaded or replaced.
                playlistEditorActivity.showError(exc);
                playlistEditorActivity.reloadPlaylist();
                return;
            case 1:
                int i3 = PlaylistEditorActivity.NO_FLAGS;
                if (playlistEditorActivity.isFinishingOrDestroyed()) {
                    return;
                }
                playlistEditorActivity.showError(exc);
                playlistEditorActivity.loadNewPlaylist();
                return;
            case 2:
                int i4 = PlaylistEditorActivity.NO_FLAGS;
                if (playlistEditorActivity.isFinishingOrDestroyed()) {
                    return;
                }
                playlistEditorActivity.showError(exc);
                playlistEditorActivity.loadNewPlaylist();
                return;
            default:
                int i5 = PlaylistEditorActivity.NO_FLAGS;
                if (playlistEditorActivity.isFinishingOrDestroyed()) {
                    return;
                }
                playlistEditorActivity.showError(exc);
                playlistEditorActivity.loadNewPlaylist();
                return;
        }
    }
}
