/*
 * Backs the playlist editor's member list. items holds the songs in display order, and getView
 * binds each one to a recycled row with a title, an artist/album line, a preview toggle and a
 * remove button. Text and shadow colors are read from settings once in the constructor, so rows
 * keep them for the adapter's lifetime. Both buttons use SongClickListener with the item: mode 0
 * on the preview button and 1 on the remove button. Which row looks active depends on selectedId,
 * and a change only shows once rows are rebound.
 */
package app.alarm.ui2;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.cytanex.SmartAlarm.PlaylistEditorActivity;
import jp.cytanex.SmartAlarm.R;

public final class PlaylistMemberAdapter extends BaseAdapter {
	// Id of the member whose preview is currently playing
	public String selectedId;
	public final ArrayList<PlaylistMember> items = new ArrayList<PlaylistMember>();
	public final PlaylistEditorActivity activity;
	public final LayoutInflater inflater;
	public final PlaylistPreviewListener listener;
	public final int titleColor;
	public final int summaryColor;
	public final int shadowColor;

	public PlaylistMemberAdapter(final PlaylistEditorActivity activity, final PlaylistPreviewListener listener) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.listener = listener;
		titleColor = SettingsUtils.getSettingsTextColor(PreferenceManager.getDefaultSharedPreferences(activity));
		// Same RGB as the title at alpha 190 of 255, so the summary looks like a dimmer title.
		summaryColor = Color.argb(190,
				Color.red(titleColor),
				Color.green(titleColor),
				Color.blue(titleColor));
		final boolean darkText = SettingsUtils.isTextColorDark(
				PreferenceManager.getDefaultSharedPreferences(activity));
		// A light shadow goes under dark text and a dark one under light text, both at alpha 119.
		shadowColor = darkText ? Color.argb(119, 255, 255, 255) : Color.argb(119, 0, 0, 0);
	}

	/**
	 * Ids come back in the current list order, one per item; an empty list gives an empty array.
	 */
	public long[] getItemIds() {
		final long[] ids = new long[items.size()];
		for (int i = 0; i < items.size(); i++) ids[i] = items.get(i).id;
		return ids;
	}

	@Override public int getCount() {
		return items.size();
	}

	@Override public Object getItem(final int position) {
		return items.get(position);
	}

	@Override public long getItemId(final int position) {
		return items.get(position).id;
	}

	@Override public View getView(final int position, final View convertView, final ViewGroup parent) {
		final View row;
		final TimerRowHolder holder;
		// A new row is inflated only when none is recycled, and the holder in its tag saves
		// repeated findViewById lookups.
		if (convertView == null) {
			row = inflater.inflate(R.layout.playlist_editor_member_row, parent, false);
			holder = new TimerRowHolder();
			holder.titleView = (TextView) row.findViewById(R.id.playlist_editor_member_title);
			holder.detailView = (TextView) row.findViewById(R.id.playlist_editor_member_summary);
			holder.leftButton = (ImageButton) row.findViewById(R.id.playlist_editor_member_preview);
			holder.rightButton = (ImageButton) row.findViewById(R.id.playlist_editor_member_remove);
			row.setTag(holder);
		} else {
			row = convertView;
			holder = (TimerRowHolder) row.getTag();
		}

		final PlaylistMember item = items.get(position);
		final TextView titleView = holder.titleView;
		final String title = item.title;
		final String sub = item.artist;
		final String tertiary = item.album;
		titleView.setText(title);
		titleView.setTextColor(titleColor);
		titleView.setShadowLayer(2f, 1f, 1f, shadowColor);

		String subtitle;
		// Artist and album are joined with "  /  " when both are present; otherwise whichever one
		// is non-empty is used, and an empty result hides the line.
		if (TextUtils.isEmpty(sub)) {
			subtitle = tertiary;
		} else if (TextUtils.isEmpty(tertiary)) {
			subtitle = sub;
		} else {
			subtitle = sub + "  /  " + tertiary;
		}
		holder.detailView.setText(subtitle);
		holder.detailView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
		holder.detailView.setTextColor(summaryColor);
		holder.detailView.setShadowLayer(2f, 1f, 1f, shadowColor);

		// selectedId is a String, so it is compared with the item's numeric id turned into text.
		final boolean isActive = TextUtils.equals(selectedId, String.valueOf(item.id));
		ImageButton previewButton = holder.leftButton;
		previewButton.setColorFilter(isActive ? Color.rgb(10, 132, 255) : titleColor);
		previewButton.setImageResource(isActive
				? R.drawable.ic_music_preview_stop_circle
				: R.drawable.ic_alarm_item_play_circle);
		previewButton.setContentDescription((isActive
				? activity.getString(R.string.stop)
				: activity.getString(R.string.play)) + " " + title);
		previewButton.setOnClickListener(new SongClickListener(this, item, 0));

		final ImageView removeButton = holder.rightButton;
		// Red is lighter on dark themes, and the same value is reapplied on every bind.
		final boolean darkTheme = !DialogTheme.isLightTheme(activity);
		final int danger = darkTheme ? Color.rgb(255, 95, 87) : Color.rgb(255, 59, 48);
		removeButton.setColorFilter(danger);
		removeButton.setContentDescription(activity.getString(R.string.playlist_editor_remove_song));
		removeButton.setOnClickListener(new SongClickListener(this, item, 1));

		// The row reads as title plus ", subtitle" only when a subtitle exists.
		row.setContentDescription(title + (TextUtils.isEmpty(subtitle) ? "" : ", " + subtitle));
		return row;
	}

}
