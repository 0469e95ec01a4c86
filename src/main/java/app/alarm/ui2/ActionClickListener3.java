/*
 * Click handler serving three screens, chosen by kind. Kind 0 saves the chosen SongSortOrder for the
 * music picker's source type, closes the dialog, and reloads the list only when the mode changed.
 * Kind 1 toggles a settings check box by flipping a shared one-element boolean array and
 * rebuilding the row's check view. Any other kind writes 3 into a shared one-element int array and
 * highlights only the fourth of four labels.
 */
package app.alarm.ui2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;

import jp.cytanex.SmartAlarm.LocalMusicPickerActivity;
import jp.cytanex.SmartAlarm.SettingsActivity;
import jp.cytanex.SmartAlarm.SmartAlarmActivity;

public final class ActionClickListener3 implements View.OnClickListener {
	public final int kind;
	public final Activity activity;
	/**
	 * Cast to Serializable in the constructor, so state must be serializable: a SongSortOrder,
	 * boolean[] or int[] in the shown branches.
	 */
	public final Serializable state;
	public final Object extra;
	public final Object styles;

	public ActionClickListener3(Activity activity, Object state, Object extra, DialogTheme styles, int kind) {
		this.kind = kind;
		this.activity = activity;
		this.state = (Serializable) state;
		this.extra = extra;
		this.styles = styles;
	}

	@Override
	public void onClick(View view) {
		switch (kind) {
			case 0 -> {
				LocalMusicPickerActivity act = (LocalMusicPickerActivity) activity;
				SongSortOrder selected = (SongSortOrder) state;
				DialogBuilder saveDialog = (DialogBuilder) styles;
				SongSortOrder prevMode = (SongSortOrder) extra;
				int requestNone = LocalMusicPickerActivity.REQUEST_NONE;
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(act);
				String key = SongSortOrder.prefKeyFor(act.sourceType);
				// A null key means this source type has no stored preference, so nothing is saved,
				// but the dialog still closes.
				if (key != null) {
					prefs.edit().putString(key, selected.name()).apply();
				}
				saveDialog.dismiss();
				// The modes are enum constants, so reference comparison is enough; the search
				// return state is cleared only when a reload follows.
				if (selected != prevMode) {
					act.searchReturnState = null;
					act.reloadList(null);
				}
			}
			case 1 -> {
				SettingsActivity act = (SettingsActivity) activity;
				boolean[] checked = (boolean[]) state;
				LinearLayout container = (LinearLayout) extra;
				DialogTheme themeCl = (DialogTheme) styles;
				String[] initialKeys = SettingsActivity.initialSetupKeys;
				checked[0] = !checked[0]; // Toggle the state
				SettingsUtils.applyCheckBackground(act, container, themeCl, checked[0]);
				container.setSelected(checked[0]);
				// The row's child at index 1 must be the check view. It is removed and replaced by
				// a new 20dp check box with a 12dp start margin that shows the new state.
				container.removeViewAt(1);
				boolean isChecked = checked[0];
				ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(SettingsUtils.dpToPixels(act, 20), SettingsUtils.dpToPixels(act, 20));
				params.setMarginStart(SettingsUtils.dpToPixels(act, 12));
				container.addView(SettingsUtils.createCheckBoxView(act, themeCl, isChecked), params);
			}
			default -> {
				SmartAlarmActivity act = (SmartAlarmActivity) activity;
				int[] selectedRef = (int[]) state;
				TextView[] views = (TextView[]) extra;
				DialogTheme theme = (DialogTheme) styles;
				int selectState = SmartAlarmActivity.activeGroupFilter;
				// The value is always set to 3, whatever it held before. views needs at least four
				// slots, and null slots are skipped.
				selectedRef[0] = 3;
				for (int i = 0; i < 4; i++) {
					TextView label = views[i];
					if (label != null) {
						SettingsUtils.applyCheckBackground(act, label, theme, i == 3);
					}
				}
			}
		}
	}

	/**
	 * Kind 0 constructor: the dialog goes into styles and the previous mode into extra, matching
	 * the casts in onClick.
	 */
	public ActionClickListener3(LocalMusicPickerActivity activity, SongSortOrder state, DialogBuilder styles, SongSortOrder extra) {
		this.kind = 0;
		this.activity = activity;
		this.state = state;
		this.styles = styles;
		this.extra = extra;
	}
}
