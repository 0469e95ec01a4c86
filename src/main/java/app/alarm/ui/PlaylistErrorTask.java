/*
 * Runnable that reports an exception in the playlist editor and moves it into a failed state. When
 * isActivityNotUsable returns true it does nothing. Otherwise it calls showError and then
 * onLoadFailed for type 0, or onOperationFailed for every other type.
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
                if (!activity.isActivityNotUsable()) {
                    // In every branch the error is shown before the failure handler is called.
                    activity.showError(error);
                    activity.onLoadFailed();
                }
                break;
            }
            case 1: {
                if (!activity.isActivityNotUsable()) {
                    activity.showError(error);
                    activity.onOperationFailed();
                }
                break;
            }
            case 2: {
                if (!activity.isActivityNotUsable()) {
                    activity.showError(error);
                    activity.onOperationFailed();
                }
                break;
            }
            default: {
                if (!activity.isActivityNotUsable()) {
                    activity.showError(error);
                    activity.onOperationFailed();
                }
            }
        }
    }
}
