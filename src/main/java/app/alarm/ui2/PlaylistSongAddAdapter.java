/*
 * List adapter for a song-adding screen that shows albums and songs under section headers,
 * narrowed by a search string. Callers fill albums with RecordItem entries and songs with
 * PlaylistMember entries, then call filter, which rebuilds rows and notifies the list. getCount,
 * getItem and getView read only rows, so the list stays empty until filter runs. Each row is a
 * header, an album or a song, and each kind has its own layout and holder. Song checkboxes follow
 * the selectedIds set, previewSongId picks the song whose button shows a stop icon, and clicks go
 * to ClickDispatcher and ClickDispatcher2 objects built with this adapter.
 */
package app.alarm.ui2;
import ui.UiHelper;

import android.content.Context;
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
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import jp.cytanex.SmartAlarm.PlaylistSongAddActivity;
import jp.cytanex.SmartAlarm.R;

public final class PlaylistSongAddAdapter extends BaseAdapter {
    public final PlaylistSongAddActivity activity;
    public final LayoutInflater inflater;
    public final SongPickerCallbacks callback;
    /**
     * filter casts every albums entry to RecordItem and every songs entry to PlaylistMember, so
     * any other type added here throws ClassCastException during filtering.
     */
    public final ArrayList albums = new ArrayList();
    public final ArrayList songs = new ArrayList();
    /**
     * Display order of header RecordItems, album RecordItems and PlaylistMembers; it is cleared
     * and refilled on every filter call.
     */
    public final ArrayList rows = new ArrayList();
    /**
     * Kept by reference from the constructor; getView tests song ids autoboxed as Long, so only
     * Long values can match.
     */
    public final Set selectedIds;
    public final int accentColor;
    public final int titleColor;
    public final int shadowColor;
    /**
     * Compared with String.valueOf(song id), so it must hold the id as decimal text; null marks no
     * song.
     */
    public String previewSongId;

    public PlaylistSongAddAdapter(PlaylistSongAddActivity activity, LinkedHashSet selectedIds, SongPickerCallbacks callback) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.selectedIds = selectedIds;
        this.callback = callback;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        int color = UiHelper.getSettingsTextColor(prefs);
        this.accentColor = color;
        // Same RGB as the settings text color at alpha 190 of 255, used for secondary text, header
        // titles and the album chevron.
        this.titleColor = Color.argb(190, Color.red(color), Color.green(color), Color.blue(color));
        // Shadow at alpha 119 is light behind dark text and dark behind light text, to keep
        // contrast.
        this.shadowColor = UiHelper.isTextColorDark(prefs) ? Color.argb(119, 255, 255, 255) : Color.argb(119, 0, 0, 0);
    }

    /**
     * Lowercases only value, so search must already be lowercased with the default locale, as
     * filter does; a null value never matches.
     */
    public static boolean containsIgnoreCase(String value, String search) {
        return value != null && value.toLowerCase(Locale.getDefault()).contains(search);
    }

    public final void applyTextStyle(TextView view, int color) {
        view.setTextColor(color);
        // Every styled label gets a 2px-radius shadow offset 1px right and 1px down.
        view.setShadowLayer(2.0f, 1.0f, 1.0f, shadowColor);
    }

    public final void filter(String query) {
        rows.clear();
        // A null query counts as empty, and an empty search keeps every album and every song.
        String search = query == null ? "" : query.trim().toLowerCase(Locale.getDefault());
        ArrayList matchingAlbums = new ArrayList();
        // Albums match on secondaryText, which is shown as the album title, or on tertiaryText.
        for (Object item : albums) {
            RecordItem album = (RecordItem) item;
            if (TextUtils.isEmpty(search)
                    || containsIgnoreCase(album.secondaryText, search)
                    || containsIgnoreCase(album.tertiaryText, search)) {
                matchingAlbums.add(album);
            }
        }
        ArrayList matchingSongs = new ArrayList();
        for (Object item : songs) {
            PlaylistMember song = (PlaylistMember) item;
            if (TextUtils.isEmpty(search)
                    || containsIgnoreCase(song.title, search)
                    || containsIgnoreCase(song.album, search)
                    || containsIgnoreCase(song.artist, search)) {
                matchingSongs.add(song);
            }
        }
        // A header is added only for a section with matches; for example, a search matching two
        // songs and no albums gives rows of song header, song, song.
        if (!matchingAlbums.isEmpty()) {
            rows.add(RecordItem.createWithText(activity.getString(R.string.local_music_picker_album_section)));
            rows.addAll(matchingAlbums);
        }
        if (!matchingSongs.isEmpty()) {
            rows.add(RecordItem.createWithText(activity.getString(R.string.local_music_picker_song_section)));
            rows.addAll(matchingSongs);
        }
        notifyDataSetChanged();
    }

    public final int getCount() {
        return rows.size();
    }

    public final Object getItem(int position) {
        return rows.get(position);
    }

    public final long getItemId(int position) {
        Object item = rows.get(position);
        // Songs report their own id; headers and albums report their position, which shifts after
        // each filter.
        return item instanceof PlaylistMember ? ((PlaylistMember) item).id : position;
    }

    public final int getViewTypeCount() {
        // Types are 0 for albums, 1 for songs and 2 for headers; getItemViewType must stay within
        // 0 to 2.
        return 3;
    }

    public final int getItemViewType(int position) {
        Object item = rows.get(position);
        if (item instanceof RecordItem) {
            // Record items of type 3 are section headers, the others are albums
            return ((RecordItem) item).type == 3 ? 2 : 0;
        }
        // Every row that is not a RecordItem is treated as a song.
        return 1;
    }

    public final boolean areAllItemsEnabled() {
        // Headers are disabled so they cannot be clicked or selected, while album and song rows
        // stay enabled.
        return false;
    }

    public final boolean isEnabled(int position) {
        return getItemViewType(position) != 2;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ArrayList itemList = rows;
        int itemColor = titleColor;
        LayoutInflater layoutInflater = inflater;
        int color = accentColor;
        if (type == 2) {
            RecordItem header = (RecordItem) itemList.get(position);
            View v = convertView;
            SectionHeaderHolder holder = null;
            if (v == null) {
                v = layoutInflater.inflate(R.layout.local_music_section_header, parent, false);
                holder = new SectionHeaderHolder();
                holder.textView = (TextView) v.findViewById(R.id.local_music_section_title);
                holder.view = v.findViewById(R.id.local_music_section_divider);
                v.setTag(holder);
            } else {
                // Recycled views are handed back only for the same view type, so the tag here is
                // always a SectionHeaderHolder.
                holder = (SectionHeaderHolder) convertView.getTag();
            }
            holder.textView.setText(header.secondaryText);
            applyTextStyle(holder.textView, itemColor);
            // Divider uses the accent RGB at alpha 90, fainter than the header text.
            holder.view.setBackgroundColor(Color.argb(90, Color.red(color), Color.green(color), Color.blue(color)));
            v.setContentDescription(header.secondaryText);
            return v;
        } 
        Context context = activity;
        if (type == 0) {
            RecordItem album = (RecordItem) itemList.get(position);
            View v = convertView;
            ItemViews holder = null;
            if (v == null) {
                v = layoutInflater.inflate(R.layout.local_music_picker_row, parent, false);
                holder = new ItemViews();
                holder.titleView = (TextView) v.findViewById(R.id.local_music_item_title);
                holder.summaryView = (TextView) v.findViewById(R.id.local_music_item_subtitle);
                holder.detailView = (TextView) v.findViewById(R.id.local_music_item_detail);
                holder.rowView = v.findViewById(R.id.local_music_item_text_container);
                holder.button = (ImageButton) v.findViewById(R.id.local_music_item_preview);
                holder.iconView = (ImageView) v.findViewById(R.id.local_music_item_chevron);
                v.setTag(holder);
            } else {
                holder = (ItemViews) v.getTag();
            }
            holder.titleView.setText(album.secondaryText);
            applyTextStyle(holder.titleView, color);
            // Subtitle shows a formatted song count taken from sourceType.
            holder.summaryView.setText(context.getString(R.string.local_music_picker_song_count, album.sourceType));
            // Visibility 0 is VISIBLE and 8 is GONE: album rows hide the detail text and preview
            // button and show the chevron instead.
            holder.summaryView.setVisibility(0);
            holder.summaryView.setTextSize(2, 14.0f);
            applyTextStyle(holder.summaryView, itemColor);
            holder.detailView.setVisibility(8);
            holder.button.setVisibility(8);
            holder.iconView.setVisibility(0);
            holder.iconView.setColorFilter(itemColor);
            // Padding of 2dp top and bottom and 8dp right, plus a 56dp minimum height, converted
            // to pixels for this screen.
            holder.rowView.setPadding(0, UiHelper.dpToPixels(context, 2), UiHelper.dpToPixels(context, 8), UiHelper.dpToPixels(context, 2));
            v.setMinimumHeight(UiHelper.dpToPixels(context, 56));
            // Album taps go to a ClickDispatcher with code 2, and the long-click listener is
            // cleared.
            v.setOnClickListener(new ClickDispatcher(this, 2, album));
            v.setOnLongClickListener(null);
            v.setContentDescription(album.secondaryText + ", " + holder.summaryView.getText());
            return v;
        } 
        PlaylistMember song = (PlaylistMember) itemList.get(position);
        View v = convertView;
        ListItemHolder holder = null;
        if (v == null) {
            v = layoutInflater.inflate(R.layout.playlist_editor_song_row, parent, false);
            holder = new ListItemHolder();
            holder.titleView = (TextView) v.findViewById(R.id.playlist_editor_song_title);
            holder.subtitleView = (TextView) v.findViewById(R.id.playlist_editor_song_summary);
            holder.actionButton = (ImageButton) v.findViewById(R.id.playlist_editor_song_preview);
            holder.checkBox = (CheckBox) v.findViewById(R.id.playlist_editor_song_check);
            v.setTag(holder);
        } else {
            holder = (ListItemHolder) convertView.getTag();
        }
        String title = song.title;
        long id = song.id;
        String subtitle = song.album;
        holder.titleView.setText(title);
        applyTextStyle(holder.titleView, color);
        // Subtitle is the album alone, the artist alone, or both; for album "Blue" and artist
        // "Ann" it becomes "Blue  /  Ann", and with neither it is hidden below.
        String meta = TextUtils.isEmpty(subtitle) ? song.artist : subtitle;
        if (!TextUtils.isEmpty(subtitle) && !TextUtils.isEmpty(song.artist)) {
            meta = subtitle + "  /  " + song.artist;
        }
        holder.subtitleView.setText(meta);
        holder.subtitleView.setVisibility(TextUtils.isEmpty(meta) ? 8 : 0);
        applyTextStyle(holder.subtitleView, itemColor);
        // The song's selected flag is reset from selectedIds on every bind, so the set decides the
        // checkbox state.
        song.selected = selectedIds.contains(id);
        holder.checkBox.setChecked(song.selected);
        // The previewing song gets a blue stop icon and a stop label; other songs get the
        // accent-colored play icon.
        boolean isPrev = TextUtils.equals(previewSongId, String.valueOf(id));
        holder.actionButton.setColorFilter(isPrev ? Color.rgb(0xA, 0x84, 0xFF) : color);
        holder.actionButton.setImageResource(isPrev ? R.drawable.ic_music_preview_stop_circle : R.drawable.ic_alarm_item_play_circle);
        holder.actionButton.setContentDescription((isPrev ? context.getString(R.string.stop) : context.getString(R.string.play)) + " " + title);
        // The preview button uses code 3, while a tap on the row goes to ClickDispatcher2 with the
        // holder as well as the song.
        holder.actionButton.setOnClickListener(new ClickDispatcher(this, 3, song));
        v.setOnClickListener(new ClickDispatcher2(this, song, holder, 2));
        v.setOnLongClickListener(null);
        // The description adds the subtitle text only when it is not empty.
        v.setContentDescription(title + (TextUtils.isEmpty(meta) ? "" : ViewHelpers.concatTwo(", ", meta)));
        return v;
    }
}
