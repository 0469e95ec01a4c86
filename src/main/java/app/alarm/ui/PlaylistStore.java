/*
 * Access to the device's audio playlists (MediaStore) for the playlist editor: the content
 * resolver its background tasks insert into and delete from, and the URI of one playlist.
 */
package app.alarm.ui;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

public final class PlaylistStore {
    public final ContentResolver contentResolver;

    public PlaylistStore(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    public PlaylistStore(Context context) {
        this(context.getContentResolver());
    }

    /** The MediaStore URI of the playlist with this id. */
    public final Uri playlistUri(long id) {
        return ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, id);
    }

    /** The members URI of the playlist with this id. */
    public final Uri membersUri(long id) {
        return MediaStore.Audio.Playlists.Members.getContentUri("external", id);
    }
}
