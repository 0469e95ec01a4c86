/*
 * Backs the song picker list in PlaylistSongAddActivity. allSongs holds every candidate, and
 * applyFilter copies the matching ones into visibleSongs, which getCount, getItem, getItemId and
 * getView all index. getView recycles rows through a PickerRowHolder tag and rebinds text,
 * colours, preview state and click handlers for the song at each position. Colours come from
 * settings once, in the constructor.
 */
package app.alarm.ui2;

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

public final class PlaylistSongAdapter extends BaseAdapter {
    public final PlaylistSongAddActivity activity;
    public final LayoutInflater inflater;
    public final ArrayList<PlaylistMember> allSongs = new ArrayList<>();
    /**
     * Changed only by applyFilter in this class, so edits to allSongs show in the list only after
     * applyFilter runs again.
     */
    public final ArrayList<PlaylistMember> visibleSongs = new ArrayList<>();
    public final Set<Long> selectedIds;
    public final SongPickerCallbacks listener;
    /**
     * Compared with String.valueOf(song.id), so it must hold the decimal id text: song id 42
     * matches only "42".
     */
    public String playingId;
    public final int titleColor;
    public final int summaryColor;
    public final int shadowColor;

    public PlaylistSongAdapter(PlaylistSongAddActivity playlistSongAddActivity, LinkedHashSet<Long> set, SongPickerCallbacks songPickerCallbacks) {
        this.activity = playlistSongAddActivity;
        this.inflater = LayoutInflater.from(playlistSongAddActivity);
        this.selectedIds = set;
        this.listener = songPickerCallbacks;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(playlistSongAddActivity);
        this.titleColor = SettingsUtils.getSettingsTextColor(preferences);
        // Same RGB as the title colour but with alpha 190 of 255, which makes summaries slightly
        // translucent.
        this.summaryColor = Color.argb(190, Color.red(this.titleColor), Color.green(this.titleColor), Color.blue(this.titleColor));
        // The shadow contrasts with the text: a semi-transparent white (alpha 119) behind dark
        // text and a semi-transparent black behind light text.
        this.shadowColor = SettingsUtils.isTextColorDark(preferences) ? Color.argb(119, 255, 255, 255) : Color.argb(119, 0, 0, 0);
    }

    public final void applyFilter(String string) {
        this.visibleSongs.clear();
        // A null query becomes "" and shows every song. Otherwise the query is trimmed and
        // lower-cased in the default locale, so " Rock " becomes "rock".
        String query = string == null ? "" : string.trim().toLowerCase(Locale.getDefault());
        int count = this.allSongs.size();
        int index = 0;
        while (index < count) {
            PlaylistMember playlistMember = this.allSongs.get(index);
            index++;
            // A song is kept when the query is empty or it appears in the title, artist or album.
            // Example: "rock" keeps a song whose artist is "Rockers".
            if (!TextUtils.isEmpty(query) && !PlaylistSongAdapter.matchesQuery(playlistMember.title, query) && !PlaylistSongAdapter.matchesQuery(playlistMember.artist, query) && !PlaylistSongAdapter.matchesQuery(playlistMember.album, query)) continue;
            this.visibleSongs.add(playlistMember);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Expects the query to be lower-cased already, since only the field is lower-cased here. A
     * null field never matches.
     */
    public static boolean matchesQuery(String string, String string2) {
        return string != null && string.toLowerCase(Locale.getDefault()).contains(string2);
    }

    @Override
    public final int getCount() {
        return this.visibleSongs.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.visibleSongs.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return this.visibleSongs.get(position).id;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        PickerRowHolder holder;
        // A new row is inflated and its holder cached as the tag; a recycled row reuses that
        // holder, so every field must be rebound below.
        if (view == null) {
            view = this.inflater.inflate(R.layout.playlist_editor_song_row, viewGroup, false);
            holder = new PickerRowHolder();
            holder.titleView = (TextView) view.findViewById(R.id.playlist_editor_song_title);
            holder.subtitleView = (TextView) view.findViewById(R.id.playlist_editor_song_summary);
            holder.previewButton = (ImageButton) view.findViewById(R.id.playlist_editor_song_preview);
            holder.checkBox = (CheckBox) view.findViewById(R.id.playlist_editor_song_check);
            view.setTag(holder);
        } else {
            holder = (PickerRowHolder) view.getTag();
        }
        PlaylistMember song = this.visibleSongs.get(position);
        String songTitle = song.title;
        String subtitle = song.artist;
        holder.titleView.setText(songTitle);
        holder.titleView.setTextColor(this.titleColor);
        holder.titleView.setShadowLayer(2.0f, 1.0f, 1.0f, this.shadowColor);
        String album = song.album;
        // The subtitle is built from artist and album. Artist "A" with album "B" gives "A  /  B".
        // An empty artist gives just the album, and an empty album leaves just the artist.
        if (TextUtils.isEmpty(subtitle)) {
            subtitle = album;
        } else if (!TextUtils.isEmpty(album)) {
            subtitle = subtitle + "  /  " + album;
        }
        holder.subtitleView.setText(subtitle);
        // 8 is View.GONE and 0 is View.VISIBLE, so an empty subtitle takes no space.
        holder.subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? 8 : 0);
        holder.subtitleView.setTextColor(this.summaryColor);
        holder.subtitleView.setShadowLayer(2.0f, 1.0f, 1.0f, this.shadowColor);
        boolean songPlaying = TextUtils.equals(this.playingId, String.valueOf(song.id));
        // A playing song gets a fixed blue tint and the stop icon, and its content description
        // starts with the stop label instead of play.
        holder.previewButton.setColorFilter(songPlaying ? Color.rgb(10, 132, 255) : this.titleColor);
        holder.previewButton.setImageResource(songPlaying ? R.drawable.ic_music_preview_stop_circle : R.drawable.ic_alarm_item_play_circle);
        View previewButton = holder.previewButton;
        StringBuilder sb = new StringBuilder();
        int labelRes = songPlaying ? R.string.stop : R.string.play;
        previewButton.setContentDescription(sb.append(this.activity.getString(labelRes)).append(" ").append(songTitle).toString());
        // Click handlers are replaced on every bind, so a recycled row never acts on the song it
        // showed before.
        holder.previewButton.setOnClickListener(new ClickDispatcher(this, 4, song));
        // The check state comes from the song's selected flag, not from selectedIds.
        holder.checkBox.setChecked(song.selected);
        CheckBox checkBox = holder.checkBox;
        view.setOnClickListener(new ClickDispatcher2(this, song, checkBox, 4));
        view.setContentDescription(new StringBuilder().append(songTitle).append(TextUtils.isEmpty(subtitle) ? "" : ViewHelpers.concatTwo(", ", subtitle)).toString());
        return view;
    }
}
