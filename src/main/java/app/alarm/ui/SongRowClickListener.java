package app.alarm.ui;

import android.view.View;
import android.widget.CheckBox;

import java.util.Set;

import app.alarm.ui2.PlaylistMember;
import jp.cytanex.SmartAlarm.PlaylistSongAddActivity;

/**
 * Tap on a song row in PlaylistSongAdapter: toggles the song in the adapter's selected ids, shows
 * the new state in the row's check box and refreshes the picker's subtitle and empty state. The
 * mode is the merged listener's case number; the song rows use 4.
 */
public final class SongRowClickListener implements View.OnClickListener {
    public final PlaylistSongAdapter adapter;
    public final PlaylistMember song;
    public final CheckBox checkBox;
    public final int mode;

    public SongRowClickListener(PlaylistSongAdapter adapter, PlaylistMember song, CheckBox checkBox, int mode) {
        this.adapter = adapter;
        this.song = song;
        this.checkBox = checkBox;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        Set selectedIds = adapter.selectedIds;
        boolean wasSelected = song.selected;
        song.selected = !wasSelected;
        if (wasSelected) {
            selectedIds.remove(Long.valueOf(song.id));
        } else {
            selectedIds.add(Long.valueOf(song.id));
        }
        checkBox.setChecked(song.selected);
        PlaylistSongAddActivity activity = adapter.listener.activity;
        activity.updateSelectionSubtitle();
        activity.updateEmptyState();
    }
}
