/*
 * Handles the click events on the song-add screen. One listener class serves four controls, and
 * the action code given at construction picks which one. Code 0 navigates up. Code 1 opens a
 * search dialog whose OK button passes the input field to a DispatchRunnable. Code 2 cancels the
 * screen. Any other code returns the selected song ids to the calling activity.
 */
package app.alarm.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.tasks.DispatchRunnable;
import jp.cytanex.SmartAlarm.PlaylistSongAddActivity;
import jp.cytanex.SmartAlarm.R;

public final class SongAddClickListener implements View.OnClickListener {
	/**
	 * Fixed at construction; values other than 0, 1 and 2 all fall to the finishing branch that
	 * returns the selection.
	 */
	public final int action;
	public final PlaylistSongAddActivity activity;

	public SongAddClickListener(PlaylistSongAddActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		int action = this.action;
		PlaylistSongAddActivity activity = this.activity;
		switch (action) {
			case 0: {
				int version = PlaylistSongAddActivity.stateVersion;
				activity.navigateUp();
				return;
			}
			case 1: {
				int version = PlaylistSongAddActivity.stateVersion;
				var context = activity;
				var themeColors = new ThemeColors(ThemeColors.isLightTheme(activity));
				EditText searchInput = SmartAlarmHelper.createEditText(context, themeColors);
				// Input type 1 is plain text. The current query is preloaded and fully selected,
				// so typing replaces it rather than appending.
				searchInput.setInputType(1);
				searchInput.setHint(R.string.playlist_editor_search_hint);
				searchInput.setText(activity.searchQuery);
				searchInput.selectAll();
				var layout = new LinearLayout(activity);
				layout.setPadding(
						SmartAlarmHelper.dpToPx(
								activity,
								22
						),
						SmartAlarmHelper.dpToPx(
								activity,
								10
						),
						SmartAlarmHelper.dpToPx(
								activity,
								22
						),
						SmartAlarmHelper.dpToPx(
								activity,
								8
						)
				);
				// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the field spans the
				// padded layout.
				layout.addView(searchInput, new LinearLayout.LayoutParams(-1, -2));
				AlertDialogBuilder dialog = new AlertDialogBuilder(activity, themeColors);
				dialog.setTitle(activity.getString(R.string.playlist_editor_search_title));
				dialog.setView(layout);
				dialog.setNegativeButton(activity.getString(R.string.setting_cancel_button), null);
				// The positive button receives the live EditText rather than its text, so whatever
				// is typed at press time is what gets read.
				dialog.setPositiveButton(
						activity.getString(R.string.setting_ok_button),
						new DispatchRunnable(activity, 14, searchInput)
				);
				dialog.titleSize = 21;
				dialog.widthDp = 380;
				dialog.insetDp = 38;
				dialog.show();
				// Focus is requested only after show(), when the field is part of a visible
				// dialog.
				searchInput.requestFocus();
				return;
			}
			case 2: {
				int version = PlaylistSongAddActivity.stateVersion;
				// Result code 0 is RESULT_CANCELED, so the caller gets no extras.
				activity.setResult(0);
				activity.finish();
				return;
			}
			default: {
				int version = PlaylistSongAddActivity.stateVersion;
				// The selection is copied into a list so it can be read by index. Each element is
				// unboxed as a Long, so a null entry would throw here.
				List selected = new ArrayList(activity.selectedIds);
				long[] ids = new long[selected.size()];
				int i = 0;

				for(int count = ids.length; i < count; ++i) {
					ids[i] = (Long) selected.get(i);
				}

				var resultIntent = new Intent();
				resultIntent.putExtra("playlist_song_add_selected_ids", ids);
				// Result code -1 is RESULT_OK. An empty selection still sends a zero-length array
				// under the same extra key.
				activity.setResult(-1, resultIntent);
				activity.finish();
				return;
			}
		}
	}
}
