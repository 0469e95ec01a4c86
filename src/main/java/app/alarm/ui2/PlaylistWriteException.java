/*
 * Unchecked exception for a playlist write that failed, carrying the target Uri and the underlying
 * cause.
 */
package app.alarm.ui2;

import android.net.Uri;

public final class PlaylistWriteException extends RuntimeException {
    public final Uri uri;

    public PlaylistWriteException(Uri uri, Exception cause) {
        super("Playlist write permission is required", cause);
        this.uri = uri;
    }
}
