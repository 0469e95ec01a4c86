package app.alarm.ui2;

import android.media.MediaPlayer;

import tasks.BackgroundTask;

public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    public final BackgroundTask playerHolder;

    public PlayerErrorListener(BackgroundTask playerHolder) {
        this.playerHolder = playerHolder;
    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        if ((MediaPlayer) playerHolder.second == player) {
            playerHolder.release(true);
            ((TextCallback) playerHolder.first).cancel();
        }
        return true;
    }
}
