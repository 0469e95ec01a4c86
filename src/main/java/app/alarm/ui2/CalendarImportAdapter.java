/*
 * Supplies list rows for calendar-import entries held in the activity's selection, where
 * visibleIndices maps each list position to an index used for both items and the checked bit set.
 * Each row shows the entry's date, its title or an untitled placeholder, and a "registered" note
 * when a per-day preference flag is true. A check mark reflects the checked bit. Row clicks and
 * accessibility actions are handed to TabClickListener and CheckableAccessibilityDelegate, each
 * built with this adapter and the row position.
 */
package app.alarm.ui2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import jp.cytanex.SmartAlarm.DeviceCalendarImportActivity;
import jp.cytanex.SmartAlarm.R;
import app.layout.LayoutHelper;
import selection.DaySelectionLayout;

/**
 * Adapter for the calendar event list.
 */
public final class CalendarImportAdapter extends BaseAdapter {
    public final DeviceCalendarImportActivity activity;
    public final SharedPreferences preferences;

    public CalendarImportAdapter(DeviceCalendarImportActivity activity) {
        super();
        this.activity = activity;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @Override
    public final int getCount() {
        // The count is the number of visible entries, not of all items, so narrowing
        // visibleIndices shortens the list.
        return ((ArrayList) this.activity.selection.visibleIndices).size();
    }

    @Override
    public final Object getItem(int position) {
        DaySelectionLayout selection = this.activity.selection;
        // The position is first translated through visibleIndices; with visibleIndices [4, 7],
        // position 1 returns items[7].
        return ((ArrayList) selection.items).get(
                ((Integer) ((ArrayList) selection.visibleIndices).get(position)).intValue());
    }

    @Override
    public final long getItemId(int position) {
        // The id is the list position itself, not the underlying item index.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        DeviceCalendarImportActivity activity = this.activity;
        DaySelectionLayout selection = activity.selection;
        NamePair item = (NamePair) ((ArrayList) selection.items).get(
                ((Integer) ((ArrayList) selection.visibleIndices).get(position)).intValue());
        DaySelectionLayout selection2 = activity.selection;
        // The checked bit is read at the same underlying index as the item, so the bit set is
        // indexed by item, not by list position.
        boolean checked = ((BitSet) selection2.checked).get(
                ((Integer) ((ArrayList) selection2.visibleIndices).get(position)).intValue());
        // The key joins a fixed prefix, the activity's day suffix and the item key; a missing key
        // reads as false, so the entry counts as not registered.
        String key = "SpecifiedDay" + activity.daySuffix + item.key;
        boolean registered = preferences.getBoolean(key, false);
        // item.key must split on "/" into at least three numeric parts; fewer parts throw
        // ArrayIndexOutOfBoundsException and a non-numeric part throws NumberFormatException.
        String[] dateParts = item.key.split("/");
        // The calendar uses UTC and is cleared so the time fields are zero. The formatter below
        // also uses UTC, so the shown day matches the key whatever the device time zone is.
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        // Calendar months are 0-based, so the key's month part is reduced by one; a month part of
        // 1 becomes 0, January.
        calendar.set(
                Integer.parseInt(dateParts[0]),
                Integer.parseInt(dateParts[1]) - 1,
                Integer.parseInt(dateParts[2]));
        DateFormat formatter = DateFormat.getDateInstance(3);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        String dateStr = formatter.format(calendar.getTime());
        String label = item.value;
        // An empty title is replaced by a localized placeholder, so the row never shows only a
        // date.
        if (label.isEmpty()) {
            label = activity.getString(R.string.calendar_import_untitled);
        }
        LinearLayout rootLayout = new LinearLayout(activity);
        rootLayout.setGravity(16);
        rootLayout.setPadding(0, SettingsUtils.dpToPixels(activity, 3), 0, SettingsUtils.dpToPixels(activity, 3));
        LinearLayout checkBox = new LinearLayout(activity);
        checkBox.setGravity(16);
        checkBox.setPadding(0, 0, SettingsUtils.dpToPixels(activity, 12), 0);
        DialogTheme colors = new DialogTheme(DialogTheme.isLightTheme(activity));
        SettingsUtils.applyCheckBackground(activity, checkBox, colors, checked);

        TextView textView = new TextView(activity);
        textView.setTextSize(16.0F);
        textView.setTextColor(colors.titleColor);
        textView.setGravity(8388627);
        textView.setMinHeight(SettingsUtils.dpToPixels(activity, 48));
        textView.setPadding(SettingsUtils.dpToPixels(activity, 12), SettingsUtils.dpToPixels(activity, 8),
                SettingsUtils.dpToPixels(activity, 12), SettingsUtils.dpToPixels(activity, 8));
        SpannableStringBuilder spannable = new SpannableStringBuilder(dateStr);
        // Only the date text gets the divider color and 85% size; the two spaces and the title
        // appended next keep the default style.
        spannable.setSpan(new ForegroundColorSpan(colors.dividerColor), 0, dateStr.length(),
                33);
        spannable.setSpan(new RelativeSizeSpan(0.85F), 0, dateStr.length(), 33);
        spannable.append("  ").append(label);
        if (registered) {
            // The start is taken before appending, so the styling below covers only the "
            // (registered)" suffix and not the title.
            int regStart = spannable.length();
            spannable.append("  (").append(activity.getString(R.string.calendar_import_registered))
                    .append(")");
            spannable.setSpan(new ForegroundColorSpan(colors.dividerColor), regStart,
                    spannable.length(), 33);
            spannable.setSpan(new RelativeSizeSpan(0.85F), regStart, spannable.length(), 33);
        }
        textView.setText(spannable);
        checkBox.addView(textView, new LinearLayout.LayoutParams(0, -2, 1.0F));
        // The helper call runs first with the 20 dp check-mark view and the -1/-2 arguments, and
        // the params it returns are used to add checkBox to rootLayout.
        LinearLayout.LayoutParams checkMarkParams = LayoutHelper.addViewAndNewParams(checkBox, SettingsUtils.createCheckBoxView(activity, colors, checked), new LinearLayout.LayoutParams(SettingsUtils.dpToPixels(activity, 20), SettingsUtils.dpToPixels(activity, 20)), -1, -2);
        rootLayout.addView(checkBox, checkMarkParams);
        // The listener gets the position, not the item, so it resolves the entry through the
        // current visibleIndices when clicked.
        rootLayout.setOnClickListener(new TabClickListener(this, position, 0));
        // The full styled text becomes the content description, so screen readers hear the date,
        // the title and any registered note together.
        rootLayout.setContentDescription(spannable);
        rootLayout.setAccessibilityDelegate(new CheckableAccessibilityDelegate(this, position));
        return rootLayout;
    }
}
