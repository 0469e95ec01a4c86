/*
 * Applies a playlist-member load result to PlaylistEditorActivity on the UI thread. The result is
 * dropped if the load token no longer matches, the screen is closed, or the playlist id has
 * changed. An error shows a message and the empty view. Otherwise the adapter's items are replaced
 * with the songs, and selection mode is either restored from pending state or reset.
 */
package app.alarm.ui;

import java.util.ArrayList;
import java.util.List;

import jp.cytanex.SmartAlarm.PlaylistEditorActivity;
import jp.cytanex.SmartAlarm.R;

public final class PlaylistLoadResultTask implements Runnable {
	public final PlaylistEditorActivity activity;
	public final int requestCode;
	public final long playlistId;
	public final Exception error;
	public final List songs;

	public PlaylistLoadResultTask(PlaylistEditorActivity activity, int code, long id, Exception error, ArrayList songs) {
		this.activity = activity;
		this.requestCode = code;
		this.playlistId = id;
		this.error = error;
		this.songs = songs;
	}

	@Override
	public final void run() {
		int version = PlaylistEditorActivity.stateVersion;
		PlaylistEditorActivity editor = activity;
		// Ignore results from an outdated load or after the screen has closed
		if (requestCode == editor.loadToken && !editor.isClosed()) {
			// A result for a different playlist is dropped even when the token matches.
			if (activity.playlistId != playlistId) {
				return;
			}

			if (error != null) {
				activity.showLoadError(error);
				activity.updateEmptyView(R.string.playlist_editor_no_members, false);
				return;
			}

			PlaylistMemberAdapter adapter = activity.memberAdapter;
			adapter.items.clear();
			// Null songs leave the list empty. The last call then shows the no-members empty view,
			// as it does for an empty list.
			if (songs != null) {
				adapter.items.addAll(songs);
			}

			adapter.notifyDataSetChanged();
			// A pending restore is used only once and then cleared. A later load resets selection
			// mode to false.
			if (activity.pendingRestore != null) {
				activity.pendingRestore = null;
				activity.selectionMode = activity.restoredSelectionMode;
			} else {
				activity.selectionMode = false;
			}

			activity.memberList.setAdapter(activity.memberAdapter);
			activity.refreshState();
			activity.updateEmptyView(R.string.playlist_editor_no_members, songs != null && !songs.isEmpty());
		}
	}
}
