/*
 * Handles playback errors by releasing the holder's player and cancelling its callback, but only
 * when the failing player is still the one held. Returning true marks the error as handled, so no
 * completion callback follows.
 */
package app.alarm.ui2;

import android.media.MediaPlayer;

import background.BackgroundTask;

public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    public final BackgroundTask playerHolder;

    public PlayerErrorListener(BackgroundTask playerHolder) {
        this.playerHolder = playerHolder;
    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        if ((MediaPlayer) playerHolder.player == player) {
            playerHolder.release(true);
            ((TextCallback) playerHolder.callback).cancel();
        }
        return true;
    }
}
