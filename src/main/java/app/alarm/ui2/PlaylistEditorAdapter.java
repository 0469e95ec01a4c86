/*
 * Supplies the playlist rows of PlaylistEditorActivity to a list view. The rows list holds the
 * entries in display order, and getCount, getItem, getItemId and getView all read it by position.
 * Text, summary and shadow colours are fixed at construction from the default preferences, so a
 * later change to those settings does not reach an existing adapter.
 */
package app.alarm.ui2;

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

public final class PlaylistEditorAdapter extends BaseAdapter {

    /**
     * Raw list; each element must be an AlarmRecord2 or the casts below throw ClassCastException.
     */
    public final ArrayList rows = new ArrayList();
    public final PlaylistEditorActivity activity;
    public final LayoutInflater inflater;
    public final PlaylistPreviewListener playlists;
    public final int titleColor;
    public final int summaryColor;
    public final int shadowColor;

    public PlaylistEditorAdapter(PlaylistEditorActivity activity, PlaylistPreviewListener playlists) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.playlists = playlists;
        titleColor = SettingsUtils.getSettingsTextColor(PreferenceManager.getDefaultSharedPreferences(activity));
        // The summary uses the title's red, green and blue with alpha 190 of 255; for example,
        // opaque white becomes argb(190, 255, 255, 255).
        summaryColor = Color.argb(190, Color.red(titleColor), Color.green(titleColor), Color.blue(titleColor));
        // The shadow is white at alpha 119 when the settings text colour is dark and black at
        // alpha 119 otherwise.
        shadowColor = SettingsUtils.isTextColorDark(PreferenceManager.getDefaultSharedPreferences(activity)) ? Color.argb(119, 255, 255, 255) : Color.argb(119, 0, 0, 0);
    }

    @Override
    public final int getCount() {
        return rows.size();
    }

    @Override
    public final Object getItem(int i) {
        return (AlarmRecord2)rows.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The row's id field serves as the item id.
        return ((AlarmRecord2)rows.get(i)).id;
    }

    @Override
    public final View getView(int i, View view, ViewGroup parent) {
            PlaylistRowHolder holder;
        // Child views are inflated and looked up only for a new row; a recycled row reuses the
        // holder kept in its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.playlist_editor_playlist_row, parent, false);
            holder = new PlaylistRowHolder();
            holder.title = (TextView)view.findViewById(R.id.playlist_editor_playlist_title);
            holder.summary = (TextView)view.findViewById(R.id.playlist_editor_playlist_summary);
            holder.menuButton = (ImageButton)view.findViewById(R.id.playlist_editor_playlist_menu);
            view.setTag(holder);
        }
        else {
            holder = (PlaylistRowHolder)view.getTag();
        }
        AlarmRecord2 row = (AlarmRecord2)rows.get(i);
        holder.title.setText(row.label);
        holder.title.setTextColor(titleColor);
        holder.title.setShadowLayer(2F, 1F, 1F, shadowColor);
        // row.type is formatted into the song count string.
        holder.summary.setText(activity.getString(R.string.local_music_picker_song_count, row.type));
        holder.summary.setTextColor(summaryColor);
        holder.summary.setShadowLayer(2F, 1F, 1F, shadowColor);
        holder.menuButton.setColorFilter(titleColor);
        holder.menuButton.setContentDescription(activity.getString(R.string.playlist_editor_menu_description));
        // Listeners are replaced on every bind, so a recycled view acts on the row it now shows;
        // mode 0 serves the menu button and mode 1 the whole row.
        holder.menuButton.setOnClickListener(new PlaylistMenuClickListener(this, row, 0));
        view.setOnClickListener(new PlaylistMenuClickListener(this, row, 1));
        // Joins the label and the summary just set, e.g. label "Morning" gives "Morning, "
        // followed by the summary text.
        view.setContentDescription(row.label + ", " + holder.summary.getText());
        return view;
    }
}
