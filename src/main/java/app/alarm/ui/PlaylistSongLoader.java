/*
 * Loads a playlist's songs, either from the stored playlist or, when the activity holds edited
 * song ids, by those ids. It then posts the list or the caught exception, tagged with the request
 * id and playlist id, to the UI thread.
 */
package app.alarm.ui;

import java.util.ArrayList;

import jp.cytanex.SmartAlarm.PlaylistEditorActivity;

public final class PlaylistSongLoader implements Runnable {
	public final PlaylistEditorActivity activity;
	public final long playlistId;
	public final int requestId;

	public PlaylistSongLoader(PlaylistEditorActivity activity, long playlistId, int requestId) {
		this.activity = activity;
		this.playlistId = playlistId;
		this.requestId = requestId;
	}

	@Override
	public final void run() {
		ArrayList songs;
		Exception loadException;
		try {
			if (activity.editedSongIds == null) {
				songs = activity.musicRepository.loadPlaylistSongs(playlistId);
			} else {
				ArrayList<Long> songIds = new ArrayList();
				for (long songId : activity.editedSongIds) {
					songIds.add(songId);
				}
				songs = activity.musicRepository.loadSongsByIds(songIds);
			}
			loadException = null;
		} catch (Exception e) {
			songs = null;
			loadException = e;
		}
		activity.runOnUiThread(new PlaylistLoadResultTask(activity, requestId, playlistId, loadException, songs));
	}
}
