/*
 * When run, applies a playlist id and name to the editor screen, marks its result as changed and
 * clears its unsaved-changes flag. It then refreshes the header and reloads the playlist.
 */
package app.alarm.ui2;

import jp.cytanex.SmartAlarm.PlaylistEditorActivity;

public final class PlaylistRunnable implements Runnable {
    public final PlaylistEditorActivity activity;
    public final long playlistId;
    public final String playlistName;

    public PlaylistRunnable(PlaylistEditorActivity playlistEditorActivity, long playlistId, String playlistName) {
        this.activity = playlistEditorActivity;
        this.playlistId = playlistId;
        this.playlistName = playlistName;
    }

    @Override
    public final void run() {
        int flags = PlaylistEditorActivity.NO_FLAGS;
        PlaylistEditorActivity playlistEditorActivity = this.activity;
        // Skips everything if the activity is finishing or destroyed, so a late run never touches
        // a dead screen.
        if (playlistEditorActivity.isFinishingOrDestroyed()) {
            return;
        }
        playlistEditorActivity.resultChanged = true;
        playlistEditorActivity.playlistId = this.playlistId;
        playlistEditorActivity.playlistName = this.playlistName;
        playlistEditorActivity.hasUnsavedChanges = false;
        playlistEditorActivity.updateHeader();
        playlistEditorActivity.reloadPlaylist();
    }
}
