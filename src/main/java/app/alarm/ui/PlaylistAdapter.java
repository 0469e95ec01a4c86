/*
 * Lists AlarmRecord2 entries for PlaylistEditorActivity as card rows, each with a title, a
 * song-count summary and a menu button. Text, summary and shadow colours are read from default
 * shared preferences once, in the constructor, so later preference changes only show up with a new
 * adapter. Clicks on the menu button and on the whole row both go through
 * PlaylistItemClickListener, which receives the item and a mode flag.
 */
package app.alarm.ui;
import app.alarm.ui2.PlaylistRowHolder;
import app.alarm.ui2.PlaylistPreviewListener;
import app.alarm.ui2.AlarmRecord2;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import jp.cytanex.SmartAlarm.PlaylistEditorActivity;
import jp.cytanex.SmartAlarm.R;

public final class PlaylistAdapter extends BaseAdapter {
	/**
	 * Backing list, filled by callers. Since getCount and getView read it directly, callers must
	 * notify the adapter after changing it.
	 */
	public final ArrayList<AlarmRecord2> items = new ArrayList<AlarmRecord2>();
	public final LayoutInflater inflater;
	public final PlaylistPreviewListener activity;
	public final int textColor;
	public final int summaryColor;
	public final int shadowColor;
	public final PlaylistEditorActivity host;
	public PlaylistAdapter(PlaylistEditorActivity playlistEditorActivity, PlaylistPreviewListener callbacks) {
		super();
		host = playlistEditorActivity;
		inflater = LayoutInflater.from(playlistEditorActivity);
		activity = callbacks;
		textColor = SmartAlarmHelper.getSettingsTextColor(PreferenceManager.getDefaultSharedPreferences(host));
        // Uses the same RGB as the text with alpha 190 of 255, so the summary is slightly faded.
        summaryColor = Color.argb(190, Color.red(textColor), Color.green(textColor), Color.blue(textColor));
        // A dark text colour gets a semi-transparent white shadow and a light one a
        // semi-transparent black shadow, both with alpha 119.
        shadowColor = SmartAlarmHelper.isTextColorDark(PreferenceManager.getDefaultSharedPreferences(host)) ? Color.argb(119, 255, 255, 255): Color.argb(119, 0, 0, 0);
	};
	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		AlarmRecord2 playlistInfo = items.get(position);
		return playlistInfo.id;
	}

	@Override
	public final View getView(int positon, View view, ViewGroup parent) {
		PlaylistRowHolder holder;
		// New rows are inflated as cards tinted with textColor, and their child views are cached
		// in a holder; recycled rows reuse that holder.
		if (view == null) {
			view = SmartAlarmHelper.inflateCardLayout(inflater,
					R.layout.playlist_editor_playlist_row, textColor);
			holder = new PlaylistRowHolder();
			holder.title = (TextView) view.findViewById(R.id.playlist_editor_playlist_title);
            holder.summary = (TextView) view.findViewById(R.id.playlist_editor_playlist_summary);
            holder.menuButton = (ImageButton) view.findViewById(R.id.playlist_editor_playlist_menu);
			view.setTag(holder);
		} else {
			holder = (PlaylistRowHolder) view.getTag();
		}

		final AlarmRecord2 item = items.get(positon);
		holder.title.setText(item.label);
        holder.title.setTextColor(textColor);
        holder.title.setShadowLayer(2, 1f, 1f, shadowColor);
		Context context = host;
		holder.summary.setText(context.getString(R.string.local_music_picker_song_count, item.type));
        holder.summary.setTextColor(summaryColor);
        holder.summary.setShadowLayer(2, 1f, 1f, shadowColor);
        holder.menuButton.setColorFilter(textColor);
        holder.menuButton.setContentDescription(context.getString(R.string.playlist_editor_menu_description));
        // Mode 0 marks the menu button's listener and mode 1 the row's. Both are bound to the
        // current item on every bind, so recycled rows act on the right playlist.
        holder.menuButton.setOnClickListener(new PlaylistItemClickListener(this, item, 0));
		// 行全体をクリック可能にし、タイトルと概要を合わせた説明を付ける
		view.setOnClickListener(new PlaylistItemClickListener(this, item, 1));
        // The summary is read back after setText, so the description holds the formatted song
        // count.
        view.setContentDescription(item.label + ", " + holder.summary.getText());
		return view;
	}
}
