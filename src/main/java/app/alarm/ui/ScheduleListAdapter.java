/*
 * Feeds two different list screens from one ArrayAdapter, choosing the row binding by the mode
 * fixed in the constructor. Mode 0 binds GroupSwitch group rows: it caches child views in a
 * GroupViewHolder, builds a per-group summary from the item's status and the activity's groupMode,
 * and fits that summary to the measured width. Mode 1 binds specified-day rows for
 * SpecifiedDayFragment, reading each date's name and yearly flag from the host's preferences. It
 * shows delete controls according to the host's deleteMode and selectedDates. Both paths read
 * colours and state from the host at bind time, so a refresh after the host state changes redraws
 * every row.
 */
package app.alarm.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

import app.alarm.common.DelayedTextLayout;
import app.alarm.settings.CalendarDate;
import app.alarm.settings.DayToggleListener;
import app.alarm.settings.SpecifiedDayFragment;
import app.alarm.ui2.ItemHolder;
import app.alarm.ui2.LayoutBounds;
import jp.cytanex.SmartAlarm.GroupSwitch;
import jp.cytanex.SmartAlarm.R;

public final class ScheduleListAdapter extends ArrayAdapter<Object> {
    /**
     * 0 for group rows, 1 for specified-day rows; getView sends any value other than 0 to the
     * specified-day branch.
     */
    public final int mode;
    public final int layoutId;
    /**
     * The GroupSwitch or SpecifiedDayFragment that owns this list; getView casts it back according
     * to mode, so it must match the constructor that set that mode.
     */
    public final Object source;

    /**
     * The first argument becomes source and is cast back in mode 0; the second only supplies the
     * adapter's context. Both constructors use the same row layout id for the super call and for
     * inflation.
     */
    public ScheduleListAdapter(GroupSwitch activity, GroupSwitch context) {
        super(context, R.layout.group_list);
        mode = 0;
        source = activity;
        layoutId = R.layout.group_list;
    }

    public ScheduleListAdapter(SpecifiedDayFragment fragment, Activity context) {
        super(context, R.layout.specfiedday_list);
        mode = 1;
        source = fragment;
        layoutId = R.layout.specfiedday_list;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final View getView(int position, View rowView, ViewGroup parent) {
        switch (mode) {
        case 0: {
            GroupSwitch content = (GroupSwitch) source;
            GroupViewHolder holder;
            // Inflation and the holder lookups run once per new row; recycled rows reuse the
            // holder stored in the tag, so the holder must be filled before setTag.
            if (rowView == null) {
                rowView = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
                View row2 = rowView.findViewById(R.id.group_layout);
                int ty = content.textColor;
                // The background is built from the theme's text colour and a fixed grey; clipping
                // to the outline keeps the child views inside the background's shape.
                row2.setBackground(SmartAlarmHelper.createRoundedBackground(
                        content, ty, Color.rgb(142, 142, 147), 0.5f));
                row2.setClipToOutline(true);
                holder = new GroupViewHolder();
                holder.nameView = rowView.findViewById(R.id.gropuname);
                holder.summaryView = rowView.findViewById(R.id.group_summary);
                holder.positiveButton = rowView.findViewById(R.id.list_action_positive);
                holder.negativeButton = rowView.findViewById(R.id.list_action_negative);
                w1.f_2.N(holder.positiveButton, 10, 14, 1, 2);
                w1.f_2.N(holder.negativeButton, 10, 14, 1, 2);
                rowView.setTag(holder);
            } else {
                holder = (GroupViewHolder) rowView.getTag();
            }
            // If the item is null, nothing below runs and a recycled row keeps the text and
            // listeners from its previous position.
            final ItemHolder item = (ItemHolder) getItem(position);
            if (item != null) {
                holder.nameView.setText(item.title);
                SmartAlarmHelper.applyDigitColor(holder.nameView, item.position,
                        content.textColor);
                final LayoutBounds st = item.payload;
                final String summary;
                // A group with no alarms always gets the no-alarms text, whatever groupMode is;
                // only otherwise does groupMode choose the summary, and an unknown mode yields an
                // empty string.
                if (st.left == 0) {
                    summary = content.getString(R.string.group_switch_no_alarms);
                } else {
                    switch (content.switchMode) {
                    case 1:
                        summary = content.getString(
                                R.string.group_switch_on_off_summary,
                                st.top, st.right);
                        break;
                    case 2:
                        // Example: skipCount 0 and skipOtherCount 0 sum to 0 and show the
                        // no-targets text; skipCount 2 and skipOtherCount 1 sum to 3, and both
                        // counts are formatted into the skip summary.
                        final int skippable = st.bottom + st.width;
                        summary = (skippable == 0)
                                ? content.getString(R.string.group_switch_no_skip_targets)
                                : content.getString(R.string.group_switch_skip_summary,
                                        st.bottom, st.width);
                        break;
                    case 3:
                        summary = content.getString(
                                R.string.group_switch_lock_summary,
                                st.height, st.margin);
                        break;
                    default:
                        summary = "";
                        break;
                    }
                }
                // Refitting runs only when the text differs from the last one bound to this
                // holder, so repeated binds of an unchanged row skip measuring. TextUtils.equals
                // also handles the null lastSummary of a fresh holder.
                if (!TextUtils.equals(holder.lastSummary, summary)) {
                    holder.lastSummary = summary;
                    // 幅が確定していれば幅に合わせて表示し、未確定ならフォールバック
                    final TextView tv = holder.summaryView;
                    // Usable width excludes horizontal padding: a view 300 px wide with 16 px
                    // padding on each side gives 268. Before the first layout pass getWidth
                    // returns 0, so avail is zero or negative.
                    final int avail = tv.getWidth()
                            - tv.getPaddingLeft() - tv.getPaddingRight();
                    if (avail > 0) {
                        content.fitText(tv, summary, avail);
                    } else {
                        // 幅未確定時は 1 行で表示し、post で再計測する
                        tv.setText(summary);
                        tv.setMaxLines(1);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        tv.post(new DelayedTextLayout(content, tv, summary, 2));
                    }
                }
                // サマリーは文字色を半透明にして影を付ける
                holder.summaryView.setTextColor(Color.argb(190,
                        Color.red(content.textColor),
                        Color.green(content.textColor),
                        Color.blue(content.textColor)));
                holder.summaryView.setShadowLayer(2,
                        1f, 1f, content.shadowColor);
                // Both buttons are rebound on every bind, so a recycled row's buttons act on the
                // current item rather than the one it showed before.
                GroupSwitch.bindButton(content, holder.positiveButton, true, item);
                GroupSwitch.bindButton(content, holder.negativeButton, false, item);
            }
            // Leaving the switch reaches the final return, which hands back rowView for mode 0.
            break;
        }
        default: {
            final SpecifiedDayFragment host = (SpecifiedDayFragment) source;
            final Set<String> selectedDates = host.selectedDates;
            final CalendarDate itemData = (CalendarDate) getItem(position);
            View convertView = rowView;
            // Unlike mode 0, no holder is stored, so each bind looks up the child views again with
            // findViewById.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(layoutId, parent, false);
                View row3 = convertView.findViewById(R.id.specfieddaylayout);
                row3.setBackground(host.createButtonBackground(getContext()));
                row3.setClipToOutline(true);
            }

            // データ日付
            TextView dateTextView = (TextView) convertView.findViewById(R.id.specfiedday);
            // The label is the medium-style date followed by the abbreviated weekday in
            // parentheses, both formatted in the default locale.
            Date date = itemData.calendar.getTime();
            dateTextView.setText(
                    DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(date) +
                    new SimpleDateFormat(" (E)", Locale.getDefault()).format(date));
            dateTextView.setTextColor(host.textColor);
            if (host.darkTheme) {
                dateTextView.setShadowLayer(2, 1f, 1f, Color.argb(119, 255, 255, 255));
            }

            // 日時名
            TextView timeNameView = (TextView) convertView.findViewById(R.id.specfieddayname);
            String dateKey = itemData.dateText;
            // Keys are the host's prefix plus dateText. A date with no saved entry shows an empty
            // name and is treated as not repeating every year.
            String savedName = host.prefs.getString(host.getNamePrefix() + dateKey, "");
            boolean everyYears = host.prefs.getBoolean(host.getEveryYearsPrefix() + dateKey, false);
            timeNameView.setText(savedName);
            timeNameView.setTextColor(host.textColor);
            if (host.darkTheme) {
                timeNameView.setShadowLayer(2, 1f, 1f, Color.argb(119, 255, 255, 255));
            }

            // 毎年繰り返しラベル
            TextView everyYearsView = (TextView) convertView.findViewById(R.id.specified_day_every_year);
            everyYearsView.setTextColor(host.textColor);
            everyYearsView.setVisibility(everyYears ? View.VISIBLE : View.GONE);

            // 削除ボタン
            ImageView deleteButton = (ImageView) convertView.findViewById(R.id.specified_day_delete_button);
            deleteButton.setColorFilter(host.accentColor);
            // The delete button and the checkbox are shown in opposite modes: outside deleteMode
            // each row has its own delete button, and inside it the checkbox takes its place.
            deleteButton.setVisibility(host.deleteMode ? View.GONE : View.VISIBLE);
            deleteButton.setOnClickListener(new ButtonClickListener(this, dateKey, savedName, 10));

            // 選択状態の反映（deleteMode 時のみ）
            LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.specfieddaylayout);
            // Selection highlighting needs both deleteMode and membership in selectedDates. The
            // checkbox below reflects membership alone, since it is hidden outside deleteMode.
            boolean selected = host.deleteMode && selectedDates.contains(dateKey);
            layout.setSelected(selected);

            // チェックボックス（deleteMode 時のみ表示）
            CheckBox cb = (CheckBox) convertView.findViewById(R.id.specified_day_selection);
            cb.setVisibility(host.deleteMode ? View.VISIBLE : View.GONE);
            SmartAlarmHelper.tintCheckBox(cb, new ThemeColors(ThemeColors.resolveTheme(host.getActivity())));
            cb.setChecked(selectedDates.contains(dateKey));
            // The content description joins the formatted date and the saved name, so the checkbox
            // is announced together with its row.
            cb.setContentDescription(dateTextView.getText() + " " + savedName);
            cb.setOnClickListener(new AlarmClickListener2(this, 9, dateKey));

            // Listeners are built fresh on every bind with this row's dateKey, so recycled views
            // never act on a stale date.
            layout.setOnClickListener(new DayToggleListener(this,
                    dateKey, itemData, savedName, everyYears));

            return convertView;
        }
        }
        return rowView;
    }
}
