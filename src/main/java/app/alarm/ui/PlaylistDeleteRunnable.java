/*
 * Deletes a playlist in two stages using the same class. Mode 0 runs on the UI thread, shows
 * progress and hands a mode 1 copy to the activity's executor. Mode 1 deletes the playlist row
 * through the ContentResolver and posts either a reload of the playlist list or an error task back to the UI
 * thread.
 */
package app.alarm.ui;
import app.alarm.ui2.PlaylistEditorTask;
import app.alarm.ui2.AlarmRecord2;

import android.content.ContentResolver;

import jp.cytanex.SmartAlarm.PlaylistEditorActivity;

public final class PlaylistDeleteRunnable implements Runnable {
    private final PlaylistEditorActivity activity;
    private final AlarmRecord2 playlist;
    private final int mode;

    public PlaylistDeleteRunnable(PlaylistEditorActivity activity, AlarmRecord2 playlist, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.playlist = playlist;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                int initMarker = PlaylistEditorActivity.INIT_MARKER;
                // Progress is shown before the hand-off so it is visible for the whole deletion.
                activity.showProgress();
                // the deletion itself runs on the background executor
                activity.executor.execute(new PlaylistDeleteRunnable(activity, playlist, 1));
                return;
            }
            default:
                try {
                    int initMarker = PlaylistEditorActivity.INIT_MARKER;
                    PlaylistStore dateRange = activity.playlistStore;
                    AlarmRecord2 playlistEntry = playlist;
                    // delete returns the number of rows removed; zero is turned into an exception
                    // so it takes the same error path as a real failure.
                    if (((ContentResolver) dateRange.contentResolver).delete(dateRange.playlistUri(playlistEntry.id), null, null) > 0) {
                        activity.runOnUiThread(new PlaylistEditorTask(activity, 1));
                    } else {
                        throw new IllegalStateException("Playlist was not deleted");
                    }
                } catch (Exception e) {
                    // Any exception, including one from the casts or the provider, is reported on
                    // the UI thread through PlaylistErrorTask in mode 2.
                    activity.runOnUiThread(new PlaylistErrorTask(activity, e, 2));
                }
        }
    }
}
