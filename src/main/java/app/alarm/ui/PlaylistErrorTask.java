/*
 * Runnable that reports an exception in the playlist editor and moves it into a failed state. When
 * isFinishingOrDestroyed returns true it does nothing. Otherwise it calls showError and then
 * reloads the playlist for type 0, or the playlist list for every other type.
 */
package app.alarm.ui;

import jp.cytanex.SmartAlarm.PlaylistEditorActivity;

public final class PlaylistErrorTask implements Runnable {
    public final int type;
    public final PlaylistEditorActivity activity;
    public final Exception error;
    public PlaylistErrorTask(PlaylistEditorActivity activity, Exception error, int type) {
        this.type = type;
        this.activity = activity;
        this.error = error;
    }
    @Override
    public final void run() {
        final int kind = this.type;
        final Exception error = this.error;
        final PlaylistEditorActivity activity = this.activity;
        switch (kind) {
            case 0: {
                // The usability check happens when the task executes, not when it is built, so any
                // state change in between is taken into account.
                if (!activity.isFinishingOrDestroyed()) {
                    // In every branch the error is shown before the failure handler is called.
                    activity.showError(error);
                    activity.reloadPlaylist();
                }
                break;
            }
            case 1: {
                if (!activity.isFinishingOrDestroyed()) {
                    activity.showError(error);
                    activity.loadNewPlaylist();
                }
                break;
            }
            case 2: {
                if (!activity.isFinishingOrDestroyed()) {
                    activity.showError(error);
                    activity.loadNewPlaylist();
                }
                break;
            }
            default: {
                if (!activity.isFinishingOrDestroyed()) {
                    activity.showError(error);
                    activity.loadNewPlaylist();
                }
            }
        }
    }
}
