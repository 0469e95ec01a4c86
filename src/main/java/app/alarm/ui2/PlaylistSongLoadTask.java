/*
 * Loads a playlist's songs off the UI thread for PlaylistEditorActivity. It then always posts one
 * PlaylistUpdateTask back to the UI thread carrying requestId, playlistId and either the songs or
 * the exception thrown.
 */
package app.alarm.ui2;

import java.util.ArrayList;

import jp.cytanex.SmartAlarm.PlaylistEditorActivity;

public final class PlaylistSongLoadTask implements Runnable {
    public final int requestId;
    public final PlaylistEditorActivity activity;
    public final long playlistId;

    public PlaylistSongLoadTask(PlaylistEditorActivity activity, long playlistId, int requestId) {
        this.activity = activity;
        this.playlistId = playlistId;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        PlaylistEditorActivity activity = this.activity;
        long playlistId = this.playlistId;
        Exception exc = null;
        ArrayList songs = null;
        try {
            long[] memberIds = activity.memberIds;
            BackupData songCache = activity.songCache;
            // With no member id array, songs are fetched by playlistId. Otherwise the ids are
            // boxed in array order and resolved through songCache; an empty array gives
            // resolveSongs an empty list.
            if (memberIds == null) {
                songs = songCache.getPlaylistSongs(playlistId);
            } else {
                ArrayList<Long> ids = new ArrayList<>();
                int length = memberIds.length;
                int index = 0;
                while (index < length) {
                    ids.add(Long.valueOf(memberIds[index]));
                    index++;
                }
                songs = songCache.resolveSongs(ids);
            }
        } catch (Exception e) {
            exc = e;
        }
        // This runs on success and on failure alike; exactly one of exc and songs is set, unless
        // the load itself returned null.
        activity.runOnUiThread(new PlaylistUpdateTask(activity, requestId, playlistId, exc, songs));
    }
}
