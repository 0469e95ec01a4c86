/*
 * Unchecked exception raised when a playlist needs write permission; it keeps the Uri concerned
 * and the original cause.
 */
package app.alarm.ui;

import android.net.Uri;

public final class PlaylistPermissionException extends RuntimeException {
    public final Uri uri;

    public PlaylistPermissionException(Uri uri, Exception cause) {
        super("Playlist write permission is required", cause);
        this.uri = uri;
    }
}
