/*
 * Holds every song in allSongs and the visible subset in filteredSongs. applyFilter is the only
 * code here that rebuilds the subset, and getCount, getItem, getItemId and getView all read it.
 * Text and shadow colours are worked out once in the constructor from the default preferences.
 * Each bind compares playingSongId with the row's song to draw a play or stop button.
 */
package app.alarm.ui;
import app.alarm.ui2.PickerRowHolder;
import app.alarm.ui2.PlaylistMember;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import jp.cytanex.SmartAlarm.PlaylistSongAddActivity;
import jp.cytanex.SmartAlarm.R;

/**
 * 플레이리스트에 추가할 곡을 선택하는 목록 어댑터입니다.
 * 검색 텍스트로 곡 목록을 필터링하고, 미리 듣기 버튼과 체크 상태를 표시합니다.
 */
public final class PlaylistSongAdapter extends BaseAdapter {

	public final LayoutInflater inflater;
	/**
	 * Nothing in this class adds to this list, and songs reach filteredSongs only through
	 * applyFilter.
	 */
	public final ArrayList allSongs = new ArrayList();
	/**
	 * Every position-based method indexes this list, so a position always refers to a filtered
	 * song, never to allSongs.
	 */
	public final ArrayList filteredSongs = new ArrayList();
	public final Set selectedIds;
	public final SongPickerCallbacks listener;
	/**
	 * Resource ID를 이용한 문자열 조회에 사용합니다.
	 */
	public final PlaylistSongAddActivity activity;
	/**
	 * 글자 뒤에 표시하는 그림자 색입니다.
	 */
	public final int shadowColor;
	/**
	 * 테마에서 지정한 글자색입니다.
	 */
	public final int titleColor;
	/**
	 * 테마에서 지정한 글자색을 베이스로 투명도를 약간 조정한 글자색입니다.
	 */
	public final int summaryColor;
	/**
	 * 현재 미리 듣기 중인 곡의 ID를 보유합니다.
	 */
	public String playingSongId;

	public PlaylistSongAdapter(PlaylistSongAddActivity activity, LinkedHashSet selectedIds, SongPickerCallbacks listener) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.selectedIds = selectedIds;
		this.listener = listener;
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
		this.titleColor = SmartAlarmHelper.getSettingsTextColor(pref);
		// Keeps the title's RGB but sets alpha to 190 of 255, about 75% opacity, for the secondary
		// line.
		this.summaryColor = Color.argb(190, Color.red(titleColor), Color.green(titleColor), Color.blue(titleColor));
		boolean isTextColorDark = SmartAlarmHelper.isTextColorDark(pref);
		// The shadow contrasts with the text: a translucent white (alpha 119) behind dark text,
		// otherwise a translucent black.
		this.shadowColor = isTextColorDark ? Color.argb(119, 255, 255, 255) : Color.argb(119, 0, 0, 0);
	}

	/**
	 * 문자열 내에서 부분 일치 여부를 확인합니다.
	 * @return 부분 일치하면 true
	 */
	public static boolean containsIgnoreCase(String value, String normalizedQuery) {
		// Only value is lowercased here, so the caller must pass a query that is already
		// lowercased, as applyFilter does; a null value never matches.
		String v = value == null ? "" : value.toLowerCase(Locale.getDefault());
		return value != null && v.contains(normalizedQuery);
	}

	/**
	 * 제목 또는 부가 정보에 검색 텍스트가 포함되는 곡만 표시 목록으로 추립니다.
	 */
	public final void applyFilter(String query) {
		filteredSongs.clear();
		// An empty or whitespace-only query matches every song because the isEmpty test
		// short-circuits. For example, "  Rock " becomes "rock" and matches a summary of "Classic
		// ROCK".
		String normalized = query == null ? "" : query.trim().toLowerCase(Locale.getDefault());
		int size = allSongs.size();
		for (int i = 0; i < size; i++) {
			PlaylistMember song = (PlaylistMember) allSongs.get(i);
			if (TextUtils.isEmpty(normalized)
					|| containsIgnoreCase(song.title, normalized)
					|| containsIgnoreCase(song.artist, normalized)
					|| containsIgnoreCase(song.album, normalized)) {
				filteredSongs.add(song);
			}
		}
		// Notifies after the rebuild so the list view reads the new count and rows.
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return filteredSongs.size();
	}

	@Override
	public final Object getItem(int pos) {
		return (PlaylistMember) filteredSongs.get(pos);
	}

	@Override
	public final long getItemId(int pos) {
		return ((PlaylistMember) filteredSongs.get(pos)).id;
	}

	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
		final PickerRowHolder holder;
		View view;
		// Inflates a row only when no recycled view is offered, and stores the holder as the tag
		// so reuse skips findViewById.
		if (convertView == null) {
			view = SmartAlarmHelper.inflateCardLayout(inflater, R.layout.playlist_editor_song_row, titleColor);
			holder = new PickerRowHolder();
			holder.titleView = (TextView) view.findViewById(R.id.playlist_editor_song_title);
			holder.subtitleView = (TextView) view.findViewById(R.id.playlist_editor_song_summary);
			holder.previewButton = (ImageButton) view.findViewById(R.id.playlist_editor_song_preview);
			holder.checkBox = (CheckBox) view.findViewById(R.id.playlist_editor_song_check);
			view.setTag(holder);
		} else {
			view = convertView;
			// Assumes any recycled view was created by this method, so its tag is a PickerRowHolder.
			holder = (PickerRowHolder) convertView.getTag();
		}
		final PlaylistMember song = (PlaylistMember) filteredSongs.get(pos);
		final String title = song.title;
		String summary = song.artist;
		String detail = song.album;
		holder.titleView.setText(title);
		holder.titleView.setTextColor(titleColor);
		holder.titleView.setShadowLayer(2.0F, 1.0F, 1.0F, shadowColor);
		/**
		 * 두 부가 정보가 모두 존재하는 경우
		 * 구분 기호로 /를 넣어서 하나의 줄에 표시합니다.
		 */
		String subtitle = TextUtils.isEmpty(summary)
				? detail
				: TextUtils.isEmpty(detail) ? summary : summary + "  /  " + detail;
		// When summary is empty the subtitle is detail even if that is empty or null too, and then
		// the line is hidden just below.
		holder.subtitleView.setText(subtitle);
		holder.subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
		holder.subtitleView.setTextColor(summaryColor);
		holder.subtitleView.setShadowLayer(2.0F, 1.0F, 1.0F, shadowColor);
		/**
		 * 미리 듣기 상태에 따라 버튼 모양과 색을 전환합니다.
		 */
		boolean isPlaying = TextUtils.equals(playingSongId, String.valueOf(song.id));
		// Playing is detected by comparing text, so playingSongId must hold the decimal form of
		// the song id.
		holder.previewButton.setColorFilter(isPlaying ? Color.rgb(10, 132, 255) : titleColor);
		holder.previewButton.setImageResource(isPlaying ? R.drawable.ic_music_preview_stop_circle : R.drawable.ic_alarm_item_play_circle);
		holder.previewButton.setContentDescription(activity.getString(isPlaying ? R.string.stop : R.string.play) + " " + title);
		// A new listener is set on every bind, so a recycled row never keeps acting on the song it
		// showed before.
		holder.previewButton.setOnClickListener(
				/** Class : SongPreviewClickListener('미리 듣기' 버튼 클릭에 반응하는 로직) */
				new SongPreviewClickListener(this, 4, song));
		// The check mark comes from song.selected, not from selectedIds.
		holder.checkBox.setChecked(song.selected);
		final CheckBox checkBox = holder.checkBox;
		view.setOnClickListener(
				/** Class : SongRowClickListener(행이 클릭되었을 때의 행동 정의) */
				new SongRowClickListener(this, song, checkBox, 4));
		/**
		 * 화면 낭독 시 곡 제목과 요약 정보를 함께 읽도록 설정합니다.
		 */
		view.setContentDescription(title + (TextUtils.isEmpty(subtitle) ? "" : StringUtils.concat(", ", subtitle)));
		return view;
	}
}
