/*
 * Connects the song picker's playback and list events to PlaylistSongAddActivity. A text callback
 * marks the currently previewed song in both list adapters, and a cancel shows the preview error
 * dialog. Deselecting an item makes it the new parent and reloads its songs; selecting does
 * nothing and no item is removable.
 */
package app.alarm.ui2;

import android.text.TextUtils;

import jp.cytanex.SmartAlarm.PlaylistSongAddActivity;
import jp.cytanex.SmartAlarm.R;

public final class SongPickerCallbacks
implements TextCallback,
ItemActionListener {
    public final PlaylistSongAddActivity activity;

    public SongPickerCallbacks(PlaylistSongAddActivity playlistSongAddActivity) {
        this.activity = playlistSongAddActivity;
    }

    @Override
    public void accept(String string) {
        PlaylistSongAddActivity playlistSongAddActivity = this.activity;
        PlaylistSongAdapter playlistSongAdapter = playlistSongAddActivity.selectionList;
        // Each adapter is redrawn only when its id actually changes; TextUtils.equals treats two
        // nulls as equal, so a null id clears the mark once. Either adapter may be null and is
        // then skipped.
        if (playlistSongAdapter != null && !TextUtils.equals(playlistSongAdapter.playingId, string)) {
            playlistSongAdapter.playingId = string;
            playlistSongAdapter.notifyDataSetChanged();
        }
        PlaylistSongAddAdapter playlistSongAddAdapter = playlistSongAddActivity.searchList;
        if (playlistSongAddAdapter != null && !TextUtils.equals(playlistSongAddAdapter.previewSongId, string)) {
            playlistSongAddAdapter.previewSongId = string;
            playlistSongAddAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void cancel() {
        int l = PlaylistSongAddActivity.NO_FLAGS;
        PlaylistSongAddActivity playlistSongAddActivity = this.activity;
        boolean bl = DialogTheme.isLightTheme(playlistSongAddActivity);
        SettingsUtils.showMessageDialog(playlistSongAddActivity, new DialogTheme(bl), playlistSongAddActivity.getString(R.string.local_music_picker_preview_error_title), playlistSongAddActivity.getString(R.string.local_music_picker_preview_error_message), playlistSongAddActivity.getString(R.string.setting_ok_button));
    }

    @Override
    public boolean isItemRemovable(RecordItem recordItem) {
        return false;
    }

    @Override
    public void onItemDeselected(RecordItem recordItem) {
        PlaylistSongAddActivity playlistSongAddActivity = this.activity;
        playlistSongAddActivity.parentId = recordItem.primaryText;
        playlistSongAddActivity.parentTitle = recordItem.secondaryText;
        // The search query is reset to empty before the header update and the song load for the
        // new parent.
        playlistSongAddActivity.searchQuery = "";
        playlistSongAddActivity.updateHeader();
        playlistSongAddActivity.loadSongs();
    }

    @Override
    public void onItemSelected(RecordItem recordItem) {
    }
}
