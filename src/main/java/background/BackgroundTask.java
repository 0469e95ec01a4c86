/*
 * Plays a short preview of one song for the music pickers. play starts the song with the given id
 * (stopping any song already playing) and tells the callback which id is playing; stop and cancel
 * end the preview and, when asked to, tell the callback that no song is playing (accept(null)). A
 * song that cannot be played calls the callback's cancel, its error. release only frees the player.
 */
package background;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

import app.alarm.ui.MediaPlayerPreparedListener;
import app.alarm.ui2.PlayerErrorListener;
import app.alarm.ui2.TextCallback;

public final class BackgroundTask {
    public final Context context;
    public final TextCallback callback;
    public MediaPlayer player;
    public String currentId;

    public BackgroundTask(Context context, TextCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    public final void play(String id, Uri uri) {
        release(true);
        MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        currentId = id;
        try {
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build());
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.setOnPreparedListener(new MediaPlayerPreparedListener(this));
            mediaPlayer.setOnErrorListener(new PlayerErrorListener(this));
            mediaPlayer.setOnCompletionListener(finished -> {
                // Only the player still current ends the preview; an older one is just freed.
                if (player == finished) {
                    stop(true);
                } else {
                    finished.release();
                }
            });
            mediaPlayer.prepareAsync();
            callback.accept(id);
        } catch (IOException | RuntimeException e) {
            stop(true);
            callback.cancel();
        }
    }

    /** Frees the current player; with clearId the song also stops counting as playing. */
    public final void release(boolean clearId) {
        MediaPlayer mediaPlayer = player;
        player = null;
        if (clearId) {
            currentId = null;
        }
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // A player that is still preparing cannot be stopped, only released.
            }
            mediaPlayer.release();
        }
    }

    public final void stop(boolean notify) {
        release(true);
        if (notify) {
            callback.accept(null);
        }
    }

    public final void cancel(boolean notify) {
        stop(notify);
    }
}
