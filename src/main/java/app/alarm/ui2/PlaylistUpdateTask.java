/*
 * Applies a finished playlist-member load to the editor, but only while the result still matches
 * the activity's request counter and playlist id and the activity is not finishing or destroyed. A
 * failed load shows the error and the empty-list state. A successful one replaces the adapter's
 * items, settles the unsaved-changes flag and shows either the list or the empty message.
 */
package app.alarm.ui2;

import java.util.ArrayList;
import java.util.List;

import jp.cytanex.SmartAlarm.PlaylistEditorActivity;
import jp.cytanex.SmartAlarm.R;

public final class PlaylistUpdateTask implements Runnable {
    public final PlaylistEditorActivity activity;
    public final int requestId;
    public final long timestamp;
    public final Exception error;
    public final List songs;

    public PlaylistUpdateTask(PlaylistEditorActivity playlistEditorActivity, int n, long l, Exception exception, ArrayList arrayList) {
        this.activity = playlistEditorActivity;
        this.requestId = n;
        this.timestamp = l;
        this.error = exception;
        this.songs = arrayList;
    }

    @Override
    public final void run() {
        boolean bl;
        int l = PlaylistEditorActivity.NO_FLAGS;
        PlaylistEditorActivity playlistEditorActivity = this.activity;
        // Results whose request id no longer equals requestCounter are dropped, as are results
        // whose timestamp differs from playlistId.
        if (this.requestId != playlistEditorActivity.requestCounter) return;
        if (playlistEditorActivity.isFinishingOrDestroyed()) {
            return;
        }
        if (playlistEditorActivity.playlistId != this.timestamp) {
            return;
        }
        if (this.error != null) {
            playlistEditorActivity.showError(this.error);
            playlistEditorActivity.showContent(R.string.playlist_editor_no_members, false);
            return;
        }
        PlaylistMemberAdapter playlistMemberAdapter = playlistEditorActivity.memberList;
        playlistMemberAdapter.items.clear();
        if (this.songs != null) {
            playlistMemberAdapter.items.addAll(this.songs);
        }
        playlistMemberAdapter.notifyDataSetChanged();
        // A non-null memberIds is consumed once: it is cleared and the unsaved flag takes
        // restoredDirty; any later load sets the flag to false.
        if (playlistEditorActivity.memberIds != null) {
            playlistEditorActivity.memberIds = null;
            playlistEditorActivity.hasUnsavedChanges = playlistEditorActivity.restoredDirty;
        } else {
            playlistEditorActivity.hasUnsavedChanges = false;
        }
        playlistEditorActivity.list.setAdapter(playlistEditorActivity.memberList);
        playlistEditorActivity.updateSubtitle();
        // Null or empty songs pass false and show the empty message; for example three songs pass
        // true and show the list.
        if (this.songs != null) {
            boolean bl2;
            bl = bl2 = this.songs.isEmpty() ^ true;
        } else {
            bl = false;
        }
        playlistEditorActivity.showContent(R.string.playlist_editor_no_members, bl);
    }
}
