/*
 * Backs a list of local music records in which one item type is drawn as a section header and the
 * rest as tappable rows. setItems replaces the list, bumps dataVersion and redraws, and getView
 * binds each position, reusing a recycled view only when its tag holds the matching view holder.
 * Rows of type 1 show a song count and an optional chevron. Other non-header rows show a play or
 * stop preview button, chosen by comparing previewPath with the record's primaryText. Colors come
 * from the settings text color read once in the constructor, so a later settings change shows only
 * in a new adapter.
 */
package app.alarm.ui2;
import ui.UiHelper;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.cytanex.SmartAlarm.R;

public final class LocalMusicPickerAdapter
    extends BaseAdapter
{
    /**
     * View type ids returned by getItemViewType; both must stay below getViewTypeCount(), which is
     * 2.
     */
    private static final int TYPE_RECORD = 0;
    private static final int TYPE_SECTION_HEADER = 1;

    public final Activity activity;
    public final LayoutInflater inflater;
    public final ItemActionListener listener;
    public final int secondaryTextColor;
    public final int shadowColor;
    public final int textColor;

    /**
     * Never null: setItems puts an empty list in place of a null argument and otherwise copies the
     * caller's list, so later changes to the caller's list do not reach the adapter until setItems
     * runs again.
     */
    public List<RecordItem> items = Collections.emptyList();
    /**
     * Incremented on each setItems; getView hands the current value to the row listeners it
     * creates, so a listener built for an earlier list holds a smaller number than this field.
     */
    public int dataVersion;
    /**
     * Read only while a row binds, so a change shows once rows are bound again, for example after
     * notifyDataSetChanged.
     */
    public String previewPath;

    public LocalMusicPickerAdapter(Activity activity, ItemActionListener listener)
    {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.listener = listener;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        this.textColor = UiHelper.getSettingsTextColor(prefs);
        // Same RGB as the settings text color at alpha 190 of 255, about 75% opacity.
        this.secondaryTextColor = Color.argb(
            190,
            Color.red(this.textColor),
            Color.green(this.textColor),
            Color.blue(this.textColor)
        );
        // The shadow contrasts with the text: translucent white (alpha 119) when the text is dark,
        // translucent black otherwise.
        this.shadowColor = UiHelper.isTextColorDark(prefs)
            ? Color.argb(119, 255, 255, 255)
            : Color.argb(119, 0, 0, 0);
    }

    public final void setItems(List<RecordItem> items)
    {
        this.items = items == null ? Collections.emptyList() : new ArrayList<>(items);
        dataVersion++;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final RecordItem getItem(int position)
    {
        // Out-of-range positions give null instead of throwing; the methods below treat null as a
        // missing row.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public final long getItemId(int position)
    {
        // The position doubles as the id; Long.MIN_VALUE marks a position with no item.
        return getItem(position) != null ? (long) position : Long.MIN_VALUE;
    }

    @Override
    public final int getViewTypeCount()
    {
        return 2;
    }

    @Override
    public final int getItemViewType(int position)
    {
        RecordItem item = getItem(position);
        if (item == null)
        {
            // IGNORE_ITEM_VIEW_TYPE keeps the zero-height spacer from getView out of recycling, so
            // it never comes back as convertView.
            return Adapter.IGNORE_ITEM_VIEW_TYPE;
        }
        // Type 3 is the only header type; every other type, including 1, uses the record layout.
        return item.type == 3 ? TYPE_SECTION_HEADER : TYPE_RECORD;
    }

    @Override
    public final boolean isEnabled(int position)
    {
        RecordItem item = getItem(position);
        // Headers and missing positions cannot be clicked, which is why areAllItemsEnabled returns
        // false.
        return item != null && item.type != 3;
    }

    @Override
    public final boolean areAllItemsEnabled()
    {
        return false;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        RecordItem item = getItem(position);
        if (item == null)
        {
            // A disabled, full-width (-1 is MATCH_PARENT), zero-height view hidden from
            // accessibility stands in for a position that has no item.
            View spacer = new View(activity);
            spacer.setLayoutParams(new AbsListView.LayoutParams(-1, 0));
            spacer.setEnabled(false);
            spacer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            return spacer;
        }

        // The record's fields are read under local names that match their use below: sourceType is
        // shown as the song count and type picks the layout.
        String detailText = item.extraText;
        int songCount = item.sourceType;
        int version = item.type;
        String detail = item.tertiaryText;
        String name = item.secondaryText;
        if (version == 3)
        {
            return getSectionHeaderView(convertView, parent, name);
        }

        ItemViews views;
        View row;

        // A recycled row is reused only if its tag is an ItemViews; a header row carries a
        // SectionHeaderHolder tag, so it is not reused here and a new row is inflated.
        if (convertView != null && convertView.getTag() instanceof ItemViews)
        {
            views = (ItemViews) convertView.getTag();
            row = convertView;
        }
        else
        {
            row = inflater.inflate(R.layout.local_music_picker_row, parent, false);
            views = new ItemViews();
            views.titleView = (TextView) row.findViewById(R.id.local_music_item_title);
            views.summaryView = (TextView) row.findViewById(R.id.local_music_item_subtitle);
            views.detailView = (TextView) row.findViewById(R.id.local_music_item_detail);
            views.rowView = row.findViewById(R.id.local_music_item_text_container);
            views.button = (ImageButton) row.findViewById(R.id.local_music_item_preview);
            views.iconView = (ImageView) row.findViewById(R.id.local_music_item_chevron);
            row.setTag(views);
        }

        // dataVersion as it stands at bind time; after a later setItems, listeners created here
        // keep this older value.
        final int rowVersion = dataVersion;
        final ItemViews holder = views;
        views.item = item;
        row.setOnClickListener(new SelectionClickListener(this, holder, item, rowVersion, 0));
        row.setOnLongClickListener(new TileLongClickListener(this, holder, item, rowVersion));
        applyTextStyle(views.titleView, textColor);
        applyTextStyle(views.summaryView, secondaryTextColor);
        applyTextStyle(views.detailView, secondaryTextColor);
        views.titleView.setText(name);

        // Type 1 rows get a song-count subtitle, an optional chevron and no preview button; for
        // example detail "Music" with 12 songs gives "Music", two spaces, then the formatted
        // count.
        if (version == 1)
        {
            row.setMinimumHeight(UiHelper.dpToPixels(activity, 56));
            views.rowView.setPadding(0, UiHelper.dpToPixels(activity, 2),
                UiHelper.dpToPixels(activity, 8), UiHelper.dpToPixels(activity, 2));
            views.summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            views.detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            String countText = activity.getString(R.string.local_music_picker_song_count, songCount);
            String subtitle = countText;
            if (!TextUtils.isEmpty(detail))
            {
                subtitle = detail + "  " + countText;
            }
            bindText(views.summaryView, subtitle);
            // Mode 2 adds an "M3U" tag; otherwise the empty string hides the detail view through
            // bindText.
            bindText(views.detailView, item.mode == 2 ? "M3U" : "");
            // 8 and 0 are View.GONE and View.VISIBLE.
            views.button.setVisibility(8);
            views.button.setOnClickListener(null);
            views.iconView.setVisibility(item.enabled ? 0 : 8);
            views.iconView.setColorFilter(secondaryTextColor);
            // Rows with a count of zero are dimmed to 62% opacity but can still be clicked.
            row.setAlpha(songCount == 0 ? 0.62f : 1f);
        }
        else
        {
            // Each branch sets height, padding, text sizes, visibility and alpha itself, because a
            // recycled row may last have been bound by the other branch.
            row.setMinimumHeight(UiHelper.dpToPixels(activity, 56));
            views.rowView.setPadding(0, UiHelper.dpToPixels(activity, 2),
                UiHelper.dpToPixels(activity, 8), UiHelper.dpToPixels(activity, 2));
            views.summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            views.detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            bindText(views.summaryView, detail);
            bindText(views.detailView, detailText);
            views.button.setVisibility(0);
            // The row whose primaryText equals previewPath gets the blue stop icon and a Stop
            // label; TextUtils.equals also treats two nulls as equal.
            boolean isPreviewActive = TextUtils.equals(previewPath, item.primaryText);
            views.button.setColorFilter(isPreviewActive ? Color.rgb(10, 132, 255) : textColor);
            views.button.setImageResource(isPreviewActive
                ? R.drawable.ic_music_preview_stop_circle
                : R.drawable.ic_alarm_item_play_circle);
            views.button.setContentDescription(
                activity.getString(isPreviewActive ? R.string.stop : R.string.play)
                    + " " + name);
            // Same listener class as the row click, but with 1 in place of 0 so the button can be
            // told apart from the row.
            views.button.setOnClickListener(
                new SelectionClickListener(this, holder, item, rowVersion, 1));
            views.iconView.setVisibility(8);
            row.setAlpha(1f);
        }

        // The accessibility text joins the name, the detail, and either the song count (type 1) or
        // extraText, with ", " between them; for example name "Rock" and detail "Local" give
        // "Rock, Local, " and then the formatted count.
        StringBuilder description = new StringBuilder(name);
        if (!TextUtils.isEmpty(detail))
        {
            description.append(", ").append(detail);
        }
        if (version == 1)
        {
            description.append(", ").append(activity.getString(
                R.string.local_music_picker_song_count, songCount));
        }
        else if (!TextUtils.isEmpty(detailText))
        {
            description.append(", ").append(detailText);
        }
        row.setContentDescription(description.toString());
        return row;
    }

    private View getSectionHeaderView(View convertView, ViewGroup parent, CharSequence text)
    {
        SectionHeaderHolder views;
        View row;

        // As in getView, the tag's type decides whether convertView can be reused.
        if (convertView != null && convertView.getTag() instanceof SectionHeaderHolder)
        {
            views = (SectionHeaderHolder) convertView.getTag();
            row = convertView;
        }
        else
        {
            row = inflater.inflate(R.layout.local_music_section_header, parent, false);
            views = new SectionHeaderHolder();
            views.textView = (TextView) row.findViewById(R.id.local_music_section_title);
            views.view = row.findViewById(R.id.local_music_section_divider);
            row.setTag(views);
        }

        views.textView.setText(text);
        applyTextStyle(views.textView, secondaryTextColor);
        // The divider uses the text color at alpha 90, fainter than the header text at alpha 190.
        views.view.setBackgroundColor(Color.argb(
            90,
            Color.red(textColor),
            Color.green(textColor),
            Color.blue(textColor)
        ));
        row.setContentDescription(text);
        return row;
    }

    public final void applyTextStyle(TextView view, int color)
    {
        view.setTextColor(color);
        // Radius 2 and offset (1, 1), the same shadow as elsewhere on this screen, so all text
        // matches.
        view.setShadowLayer(2f, 1f, 1f, shadowColor);
    }

    public static void bindText(TextView view, String text)
    {
        view.setText(text);
        // Null or empty text hides the view (GONE), so it takes no space in the row.
        view.setVisibility(TextUtils.isEmpty(text) ? 8 : 0);
    }

}
