/*
 * Feeds the playlist editor's member list from the items list, reusing rows through a view holder
 * stored in each row's tag. Text, summary and shadow colours are worked out once from the default
 * preferences at construction. previewingId marks the single row that shows a stop icon instead of
 * play. Preview and remove taps go to PlaylistRowClickListener with action 0 or 1, bound to the
 * row's member.
 */
package app.alarm.ui;
import app.alarm.ui2.TimerRowHolder;
import app.alarm.ui2.PlaylistPreviewListener;
import app.alarm.ui2.PlaylistMember;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import jp.cytanex.SmartAlarm.PlaylistEditorActivity;
import jp.cytanex.SmartAlarm.R;

/**
 * Adapter for the playlist editor member list, with per-row preview and remove buttons.
 */
public final class PlaylistMemberAdapter extends BaseAdapter {
    public final PlaylistEditorActivity activity;
    public final LayoutInflater inflater;
    public final ArrayList<PlaylistMember> items = new ArrayList<>();
    public final PlaylistPreviewListener callbacks;
    public final int shadowColor;
    public final int textColor;
    public final int summaryColor;
    /**
     * Compared against the decimal string form of each member id; when null, no row matches, so
     * every row shows the play icon.
     */
    public String previewingId;

    public PlaylistMemberAdapter(PlaylistEditorActivity activity, PlaylistPreviewListener callbacks) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.callbacks = callbacks;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        this.textColor = SmartAlarmHelper.getSettingsTextColor(sp);
        // The summary uses the text colour at alpha 190 of 255, so it reads dimmer than the title.
        this.summaryColor = Color.argb(190, Color.red(textColor),
                Color.green(textColor), Color.blue(textColor));
        // The shadow contrasts with the text: light at alpha 119 when the text colour is dark, and
        // dark otherwise.
        this.shadowColor = SmartAlarmHelper.isTextColorDark(sp)
                ? Color.argb(119, 255, 255, 255)
                : Color.argb(119, 0, 0, 0);
    }

    /**
     * Ids come out in current list order; an empty list gives an empty array.
     */
    public long[] getAllItemIds() {
        final long[] ids = new long[items.size()];
        for (int i = 0; i < items.size(); i++) {
            ids[i] = items.get(i).id;
        }
        return ids;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View row;
        final TimerRowHolder holder;
        final int textColor = this.textColor;
        // A new row is inflated only when there is no recycled view, and its child views are
        // cached in a holder. Recycled rows reuse the holder from their tag.
        if (convertView == null) {
            row = SmartAlarmHelper.inflateCardLayout(inflater,
                    R.layout.playlist_editor_member_row, textColor);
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
        final PlaylistMember member = items.get(position);
        final TextView titleView = holder.titleView;
        String title = member.title;
        String musicName = member.artist;
        titleView.setText(title);
        titleView.setTextColor(textColor);
        final int shadow = shadowColor;
        titleView.setShadowLayer(2f, 1f, 1f, shadow);
        final String album = member.album;
        // Summary rules: artist "A" with album "B" gives "A  /  B"; an empty artist gives the
        // album alone; if both are empty, the summary is hidden.
        if (!TextUtils.isEmpty(musicName)) {
            if (!TextUtils.isEmpty(album)) {
                musicName += "  /  " + album;
            }
        } else {
            musicName = album;
        }
        holder.detailView.setText(musicName);
        int visibility = TextUtils.isEmpty(musicName) ? View.GONE : View.VISIBLE;
        holder.detailView.setVisibility(visibility);
        final TextView summaryView = holder.detailView;
        summaryView.setTextColor(summaryColor);
        summaryView.setShadowLayer(2f, 1f, 1f, shadow);
        boolean isPreviewing = TextUtils.equals(previewingId,
                String.valueOf(member.id));
        ImageButton previewButton = holder.leftButton;
        // The previewing row's button is tinted a fixed blue; every other row uses the text
        // colour.
        previewButton.setColorFilter(isPreviewing ? Color.rgb(10, 132, 255) : textColor);
        holder.leftButton.setImageResource(isPreviewing ? R.drawable.ic_music_preview_stop_circle
                : R.drawable.ic_alarm_item_play_circle);
        holder.leftButton.setContentDescription(new StringBuilder().append(isPreviewing
                        ? activity.getString(R.string.stop)
                        : activity.getString(R.string.play))
                .append(" ").append(title).toString());
        // Listeners are rebound on every call because a recycled row must act on the member it now
        // shows.
        holder.leftButton.setOnClickListener(new PlaylistRowClickListener(this, member, 0));
        int removeColor;
        // The whole theme palette is evaluated; only the destructive red is used here.
        if (ThemeColors.isLightTheme(activity)) {
            Color.argb(Build.VERSION.SDK_INT >= 31 ? 232 : 255, 246, 246, 248);
            Color.rgb(8, 8, 10);
            Color.rgb(0, 0, 0);
            Color.argb(46, 60, 60, 67);
            Color.rgb(8, 8, 10);
            Color.argb(128, 0, 122, 255);
            Color.argb(180, 100, 200, 250);
            Color.argb(118, 150, 150, 167);
            Color.argb(170, 200, 200, 208);
            Color.argb(210, 200, 200, 200);
            Color.argb(40, 60, 60, 67);
            Color.argb(120, 150, 170, 216);
            Color.argb(150, 185, 185, 193);
            Color.argb(120, 185, 185, 193);
            removeColor = Color.rgb(255, 59, 48);
            Color.argb(115, 0, 0, 0);
        } else {
            Color.argb(Build.VERSION.SDK_INT >= 31 ? 185 : 255, 10, 20, 20);
            Color.rgb(250, 250, 252);
            Color.rgb(210, 210, 216);
            Color.argb(60, 235, 235, 245);
            Color.rgb(250, 250, 252);
            Color.argb(200, 10, 132, 255);
            Color.argb(175, 50, 145, 225);
            Color.argb(80, 120, 120, 120);
            Color.argb(175, 150, 150, 150);
            Color.argb(210, 50, 50, 54);
            Color.argb(54, 235, 235, 245);
            Color.argb(105, 68, 98, 174);
            Color.argb(135, 82, 82, 88);
            Color.argb(50, 152, 152, 158);
            removeColor = Color.rgb(255, 95, 87);
            Color.argb(145, 0, 0, 0);
        }
        // The remove tint is the red chosen above, which depends on whether the theme is light.
        holder.rightButton.setColorFilter(removeColor);
        holder.rightButton.setContentDescription(activity.getString(R.string.playlist_editor_remove_song));
        holder.rightButton.setOnClickListener(new PlaylistRowClickListener(this, member, 1));
        // The row's accessibility description is the title, with the summary part added only when
        // the summary is non-empty.
        row.setContentDescription(new StringBuilder().append(title)
                .append(TextUtils.isEmpty(musicName) ? "" : StringUtils.concat(", ", musicName)).toString());
        return row;
    }
}
