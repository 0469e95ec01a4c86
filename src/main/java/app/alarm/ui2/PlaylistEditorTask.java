/*
 * Runs one of four follow-up steps on the playlist editor, picked by mode. Modes 0 to 2 do nothing
 * once the activity is finishing or destroyed. Otherwise each marks the result as changed: mode 0
 * then clears unsaved changes and starts a fresh playlist, and modes 1 and 2 both load a new
 * playlist. Any other mode starts a fresh playlist without the activity check or any flag changes.
 */
package app.alarm.ui2;

import jp.cytanex.SmartAlarm.PlaylistEditorActivity;

public final class PlaylistEditorTask implements Runnable {
    public final PlaylistEditorActivity activity;

    public final int mode;

    public PlaylistEditorTask(PlaylistEditorActivity playlistEditorActivity, int i) {
        this.mode = i;
        this.activity = playlistEditorActivity;
    }

    @Override
    public final void run() {
        int i = this.mode;
        PlaylistEditorActivity playlistEditorActivity = this.activity;
        switch (i) {
            case 0: {
                int flags = PlaylistEditorActivity.NO_FLAGS;
                if (!playlistEditorActivity.isFinishingOrDestroyed()) {
                    playlistEditorActivity.resultChanged = true;
                    playlistEditorActivity.hasUnsavedChanges = false;
                    playlistEditorActivity.resetToNewPlaylist();
                }
                break;
            }
            case 1: {
                int flags = PlaylistEditorActivity.NO_FLAGS;
                if (!playlistEditorActivity.isFinishingOrDestroyed()) {
                    playlistEditorActivity.resultChanged = true;
                    playlistEditorActivity.loadNewPlaylist();
                }
                break;
            }
            case 2: {
                int flags = PlaylistEditorActivity.NO_FLAGS;
                if (!playlistEditorActivity.isFinishingOrDestroyed()) {
                    playlistEditorActivity.resultChanged = true;
                    playlistEditorActivity.loadNewPlaylist();
                }
                break;
            }
            default: {
                int flags = PlaylistEditorActivity.NO_FLAGS;
                // Runs even on a finishing activity, unlike the other modes.
                playlistEditorActivity.resetToNewPlaylist();
                break;
            }
        }
    }
}
