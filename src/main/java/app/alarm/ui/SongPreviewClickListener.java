package app.alarm.ui;

import android.content.ContentUris;
import android.provider.MediaStore;
import android.view.View;

import app.alarm.ui2.PlaylistMember;

/**
 * Preview button of a song row in PlaylistSongAdapter: plays the song through the song picker's
 * player. The mode is the merged listener's case number; the song rows use 4.
 */
public final class SongPreviewClickListener implements View.OnClickListener {
    public final PlaylistSongAdapter adapter;
    public final int mode;
    public final PlaylistMember song;

    public SongPreviewClickListener(PlaylistSongAdapter adapter, int mode, PlaylistMember song) {
        this.adapter = adapter;
        this.mode = mode;
        this.song = song;
    }

    @Override
    public final void onClick(View view) {
        long id = song.id;
        adapter.activity.taskRunner.play(String.valueOf(id), ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id));
    }
}
