/*
 * Handles a failed playlist write on a PlaylistEditorActivity. Without overwrite, it shows the
 * stored exception and reloads. With overwrite, it keeps a copy of the songs on the activity and
 * asks the system for write access to the playlist's uri. If that request cannot be made, it falls
 * back to showing an error and reloading.
 */
package app.alarm.ui2;

import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;

import jp.cytanex.SmartAlarm.PlaylistEditorActivity;

public final class PlaylistWriteTask implements Runnable {
    public final PlaylistEditorActivity activity;
    public final boolean overwrite;
    public final PlaylistWriteException request;
    public final ArrayList songs;

    public PlaylistWriteTask(PlaylistEditorActivity playlistEditorActivity, boolean overwrite, PlaylistWriteException playlistWriteException, ArrayList songs) {
        this.activity = playlistEditorActivity;
        this.overwrite = overwrite;
        this.request = playlistWriteException;
        this.songs = songs;
    }

    @Override
    public final void run() {
        int i = PlaylistEditorActivity.NO_FLAGS;
        PlaylistEditorActivity playlistEditorActivity = this.activity;
        // Nothing runs once the activity is finishing or destroyed.
        if (playlistEditorActivity.isFinishingOrDestroyed()) {
            return;
        }
        boolean overwrite = this.overwrite;
        PlaylistWriteException playlistWriteException = this.request;
        if (overwrite) {
            Uri uri = playlistWriteException.uri;
            // MediaStore.createWriteRequest exists only from API level 30, so older devices get an
            // error instead.
            if (Build.VERSION.SDK_INT < 30) {
                playlistEditorActivity.showError(new IllegalStateException("Playlist write permission is unavailable"));
                playlistEditorActivity.reloadPlaylist();
                return;
            }
            // A copy is stored before launching, so later changes to songs do not affect it; it is
            // cleared again if the launch throws.
            playlistEditorActivity.pendingSongIds = new ArrayList(this.songs);
            try {
                // The outcome of the system consent screen returns to the activity's
                // onActivityResult with request code 402.
                playlistEditorActivity.startIntentSenderForResult(MediaStore.createWriteRequest(playlistEditorActivity.getContentResolver(), Collections.singletonList(uri)).getIntentSender(), 402, null, 0, 0, 0);
                return;
            } catch (IntentSender.SendIntentException | RuntimeException e) {
                playlistEditorActivity.pendingSongIds = null;
                playlistEditorActivity.showError(e);
                playlistEditorActivity.reloadPlaylist();
                return;
            }
        }
        playlistEditorActivity.showError(playlistWriteException);
        playlistEditorActivity.reloadPlaylist();
    }
}
