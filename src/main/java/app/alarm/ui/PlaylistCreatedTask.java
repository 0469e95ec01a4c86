/*
 * Posted to the UI thread once a new playlist has been inserted: the editor switches to the new
 * playlist (its id and name), shows its name in the header and loads its (empty) song list.
 * Nothing happens when the editor has closed meanwhile.
 */
package app.alarm.ui;

import jp.cytanex.SmartAlarm.PlaylistEditorActivity;

public final class PlaylistCreatedTask implements Runnable {
    public final PlaylistEditorActivity activity;
    public final long playlistId;
    public final String playlistName;

    public PlaylistCreatedTask(PlaylistEditorActivity activity, long playlistId, String playlistName) {
        this.activity = activity;
        this.playlistId = playlistId;
        this.playlistName = playlistName;
    }

    @Override
    public final void run() {
        if (activity.isFinishingOrDestroyed()) {
            return;
        }
        activity.playlistId = playlistId;
        activity.playlistName = playlistName;
        activity.updateHeader();
        activity.reloadPlaylist();
    }
}
