/*
 * Text watcher that mirrors a search field into LocalMusicPickerActivity: after each edit it
 * stores the text, shows or hides the clear button, and refreshes filtered results while search
 * mode is on.
 */
package app.alarm.ui2;

import android.text.Editable;
import android.text.TextWatcher;

import jp.cytanex.SmartAlarm.LocalMusicPickerActivity;

public final class MusicSearchWatcher implements TextWatcher 
{
	public final LocalMusicPickerActivity activity;

	@Override
	public final void afterTextChanged(final Editable s) {
		final String query = s.toString();
		activity.searchText = query;
		// 8 is View.GONE and 0 is View.VISIBLE, so the clear button is hidden only while the query
		// is empty.
		activity.searchClearButton.setVisibility(query.isEmpty() ? 8 : 0);
		if (activity.searchMode) {
			activity.showFilteredResults(null);
		}
	}

	public MusicSearchWatcher(final LocalMusicPickerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only afterTextChanged acts; the other two callbacks are empty.
	 */
	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}
}
