/*
 * Routes song-picker callbacks to PlaylistSongAddActivity through two interfaces. Query changes
 * update the playing-song marker on both adapters, removal switches the screen to the item's
 * group, and preview failures show a message dialog. The add and select callbacks do nothing.
 */
package app.alarm.ui;

import android.text.TextUtils;

import jp.cytanex.SmartAlarm.PlaylistSongAddActivity;
import jp.cytanex.SmartAlarm.R;

public final class SongPickerCallbacks implements SearchQueryListener, ItemCallback {
	public final PlaylistSongAddActivity activity;

	public SongPickerCallbacks(PlaylistSongAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onQueryChanged(String query) {
		PlaylistSongAddActivity activity = this.activity;

		// The query string is written into each adapter's playingSongId. An adapter is refreshed
		// only if it exists and its value differs; TextUtils.equals treats two nulls as equal, so
		// repeated identical calls cause no redraw.
		if (activity.songAdapter != null && !TextUtils.equals(activity.songAdapter.playingSongId, query)) {
			activity.songAdapter.playingSongId = query;
			activity.songAdapter.notifyDataSetChanged();
		}

		if (activity.groupAdapter != null && !TextUtils.equals(activity.groupAdapter.playingSongId, query)) {
			activity.groupAdapter.playingSongId = query;
			activity.groupAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onAdded(AlarmItem item) {
	}

	@Override
	public void onRemoved(AlarmItem item) {
		PlaylistSongAddActivity activity = this.activity;
		// The item's id and title become the current group. The search query is cleared before the
		// header update and reload, so the new group is shown unfiltered.
		activity.groupId = item.id;
		activity.groupTitle = item.title;
		activity.searchQuery = "";
		activity.updateHeader();
		activity.reloadItems();
	}

	@Override
	public boolean onSelected(AlarmItem item) {
		// Always returns false.
		return false;
	}

	@Override
	public void onPreviewError() {
		int version = PlaylistSongAddActivity.stateVersion;
		PlaylistSongAddActivity activity = this.activity;
		boolean light = ThemeColors.isLightTheme(activity);
		ThemeColors colors = new ThemeColors(light);
		// The dialog is themed from the current light/dark setting and has only an OK button.
		SmartAlarmHelper.showMessageDialog(activity,
				colors,
				activity.getString(R.string.local_music_picker_preview_error_title),
				activity.getString(R.string.local_music_picker_preview_error_message),
				activity.getString(R.string.setting_ok_button));
	}
}
