/*
 * Starts a prepared MediaPlayer only if it is still the holder's current player. A player that was
 * replaced while it was preparing is released instead, so it never starts.
 */
package app.alarm.ui;

import android.media.MediaPlayer;

import background.BackgroundTask;

public final class MediaPlayerPreparedListener implements MediaPlayer.OnPreparedListener {
	public final BackgroundTask playerHolder;

	public MediaPlayerPreparedListener(BackgroundTask playerHolder) {
		this.playerHolder = playerHolder;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		Object currentPlayer = playerHolder.player;
		if ((MediaPlayer)currentPlayer != mp) {
			mp.release();
		} else {
			mp.start();
		}
	}
}
