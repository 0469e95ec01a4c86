/*
 * Deletes a playlist in two steps chosen by mode. Mode 0 shows the loading state and queues a mode
 * 1 copy on the activity's executor. Mode 1 deletes the playlist through a ContentResolver and
 * posts the outcome back with runOnUiThread.
 */
package app.alarm.ui2;

import android.content.ContentResolver;

import jp.cytanex.SmartAlarm.PlaylistEditorActivity;

public final class PlaylistDeleteRunnable implements Runnable {
    public final int mode;
    public final PlaylistEditorActivity activity;
    public final AlarmRecord2 playlist;

    public PlaylistDeleteRunnable(final PlaylistEditorActivity activity, final AlarmRecord2 playlist, final int mode) {
        this.mode = mode;
        this.activity = activity; this.playlist = playlist;
    }

    @Override
    public final void run() {
        final PlaylistEditorActivity activity = this.activity;
        final AlarmRecord2 playlist = this.playlist;
        switch (this.mode) {
            case 0: {
                int flags = PlaylistEditorActivity.NO_FLAGS;
                activity.showLoading();
                final PlaylistDeleteRunnable playlistDeleteRunnable = new PlaylistDeleteRunnable(activity, playlist, 1);
                activity.executor.execute(playlistDeleteRunnable);
                return;
            }
            default: {
                int flags = PlaylistEditorActivity.NO_FLAGS;
                try {
                    final BackupData repository = activity.songCache;
                    final long id = playlist.id;
                    // A delete that removes no row counts as a failure. That exception, a failed
                    // cast of holder or any other exception goes to ErrorReportTask with code 2,
                    // while success runs PlaylistEditorTask with code 1.
                    if (((ContentResolver) repository.holder).delete(repository.getPlaylistUri(id), null, null) <= 0) {
                        throw new IllegalStateException("Playlist was not deleted");
                    }
                    activity.runOnUiThread(new PlaylistEditorTask(activity, 1));
                } catch (Exception e) {
                    activity.runOnUiThread(new ErrorReportTask(activity, e, 2));
                }
                return;
            }
        }
    }
}
