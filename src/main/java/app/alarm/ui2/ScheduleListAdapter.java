/*
 * Serves two lists from one ArrayAdapter, fixed by the constructor used: mode 0 draws group rows
 * for a GroupSwitch activity and mode 1 draws dated rows for a SpecifiedDayFragment. getView casts
 * source back to its mode's owner type and reads that owner's colors, theme flag, strings and
 * preferences while binding. Group rows keep their views and last summary text in a ViewHolder;
 * dated rows look their views up on every bind and read name and every-year flag from the
 * fragment's preferences.
 */
package app.alarm.ui2;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.specifiedday.SpecifiedDayClickListener;
import app.specifiedday.SpecifiedDayFragment;
import app.specifiedday.CalendarHolder;
import app.font.DeferredTask;
import jp.cytanex.SmartAlarm.GroupSwitch;
import jp.cytanex.SmartAlarm.R;

public final class ScheduleListAdapter extends ArrayAdapter {
    /**
     * Each constructor sets mode, source and layoutRes together, so source always has the type
     * getView casts it to for that mode.
     */
    public final int mode;
    public final Object source;
    public final int layoutRes;

    public ScheduleListAdapter(GroupSwitch activity, GroupSwitch originalContext) {
        super(originalContext, R.layout.group_list);
        this.mode = 0;
        this.source = activity;
        this.layoutRes = R.layout.group_list;
    }

    public ScheduleListAdapter(SpecifiedDayFragment fragment, Activity activity) {
        super(activity, R.layout.specfiedday_list);
        this.mode = 1;
        this.source = fragment;
        this.layoutRes = R.layout.specfiedday_list;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int currentMode = mode;
        int layout = layoutRes;
        Object owner = source;
        switch (currentMode) {
            case 0:
                GroupSwitch groupSwitch = (GroupSwitch) owner;
                ViewHolder holder;
                View view;
                // New rows inflate against parent without attaching and store their view
                // references in the tag; recycled rows reuse the tag and skip the lookups.
                if (convertView == null) {
                    view = LayoutInflater.from(getContext()).inflate(layout, parent, false);
                    holder = new ViewHolder();
                    holder.titleView = view.findViewById(R.id.gropuname);
                    holder.subtitleView = view.findViewById(R.id.group_summary);
                    holder.positiveButton = view.findViewById(R.id.list_action_positive);
                    holder.negativeButton = view.findViewById(R.id.list_action_negative);
                    int defaultGroup = GroupSwitch.DEFAULT_GROUP;
                    w1.f_2.N(holder.positiveButton, 10, 14, 1, 2);
                    w1.f_2.N(holder.negativeButton, 10, 14, 1, 2);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (ViewHolder) view.getTag();
                }
                // A null item leaves the row's views as they were.
                ItemHolder adapterData = (ItemHolder) getItem(position);
                if (adapterData != null) {
                    holder.titleView.setText(adapterData.title);
                    SettingsUtils.applyHolidayTextStyle(holder.titleView, adapterData.position, groupSwitch.textColor);
                    LayoutBounds adapterState = adapterData.payload;
                    String text;
                    // A zero left overrides switchMode and shows the no-alarms string.
                    if (adapterState.left == 0) {
                        text = groupSwitch.getString(R.string.group_switch_no_alarms);
                    } else {
                        // Summary by switchMode: 1 formats top and right, 2 formats bottom and
                        // width, 3 formats height and margin, and any other mode gives an empty
                        // string.
                        switch (groupSwitch.switchMode) {
                            case 1:
                                text = groupSwitch.getString(R.string.group_switch_on_off_summary, adapterState.top, adapterState.right);
                                break;
                            case 2:
                                // The no-targets string appears only when bottom plus width is 0;
                                // bottom 2 and width 0 still use the formatted summary.
                                if (adapterState.bottom + adapterState.width == 0) {
                                    text = groupSwitch.getString(R.string.group_switch_no_skip_targets);
                                    break;
                                } else {
                                    text = groupSwitch.getString(R.string.group_switch_skip_summary, adapterState.bottom, adapterState.width);
                                    break;
                                }
                            case 3:
                                text = groupSwitch.getString(R.string.group_switch_lock_summary, adapterState.height, adapterState.margin);
                                break;
                            default:
                                text = "";
                                break;
                        }
                    }
                    // holder.text records the last text fitted into this row view, so fitting
                    // reruns only when the text changes; since the holder belongs to the recycled
                    // view, a new item with the same summary keeps the earlier fit.
                    if (!TextUtils.equals(holder.text, text)) {
                        holder.text = text;
                        TextView summaryView = holder.subtitleView;
                        // Usable width excludes horizontal padding and is 0 or less before the
                        // view has been measured, as on the first bind of a fresh row.
                        int width = summaryView.getWidth() - summaryView.getPaddingLeft() - summaryView.getPaddingRight();
                        if (width > 0) {
                            groupSwitch.fitText(summaryView, text, width);
                        } else {
                            // Not laid out yet: show single-line text now and fit it after layout
                            summaryView.setText(text);
                            summaryView.setMaxLines(1);
                            summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                            // The fallback caps the text at one line at 14sp until the posted
                            // task, run later from the view's message queue, fits it.
                            summaryView.post(new DeferredTask(groupSwitch, summaryView, text, 2));
                        }
                    }
                    TextView textView = holder.subtitleView;
                    int color = groupSwitch.textColor;
                    // The subtitle keeps the owner's text color but forces alpha to 190 of 255, so
                    // 0xFF336699 becomes 0xBE336699.
                    textView.setTextColor(Color.argb(190, Color.red(color), Color.green(color), Color.blue(color)));
                    holder.subtitleView.setShadowLayer(2.0f, 1.0f, 1.0f, groupSwitch.shadowColor);
                    // Both buttons are bound again on every call with the current item, since the
                    // row may be recycled from another position.
                    GroupSwitch.bindButton(groupSwitch, holder.positiveButton, true, adapterData);
                    GroupSwitch.bindButton(groupSwitch, holder.negativeButton, false, adapterData);
                }
                return view;
            default:
                SpecifiedDayFragment fragment = (SpecifiedDayFragment) owner;
                CalendarHolder specifiedDay = (CalendarHolder) getItem(position);
                View rowView = convertView;
                if (rowView == null) {
                    rowView = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(layout, null);
                }
                TextView dateView = (TextView) rowView.findViewById(R.id.specfiedday);
                Date selectedDate = specifiedDay.calendar.getTime();
                // Medium date style followed by the abbreviated weekday in parentheses, both in
                // the default locale.
                dateView.setText(
                        DateFormat.getDateInstance(2, Locale.getDefault()).format(selectedDate)
                                + new SimpleDateFormat(" (E)", Locale.getDefault()).format(selectedDate));
                dateView.setTextColor(fragment.textColor);
                // Only dark themes add the translucent white shadow.
                if (fragment.isDarkTheme) {
                    dateView.setShadowLayer(2.0f, 1.0f, 1.0f, Color.argb(119, 255, 255, 255));
                }
                TextView nameView = (TextView) rowView.findViewById(R.id.specfieddayname);
                // The key uses unpadded month and day, so month 3 day 5 appear as /3/5, not
                // /03/05; both preference lookups and both listeners share this exact string, so
                // it decides which stored entries a row reads.
                String key = new SimpleDateFormat("yyyy/M/d", Locale.getDefault()).format(selectedDate);
                // A missing entry reads as an empty name and a false every-year flag.
                String dayName = fragment.prefs.getString(fragment.getNamePrefix() + key, "");
                boolean isEveryYear = fragment.prefs.getBoolean(fragment.getEveryYearsPrefix() + key, false);
                nameView.setText(dayName);
                nameView.setTextColor(fragment.textColor);
                if (fragment.isDarkTheme) {
                    nameView.setShadowLayer(2.0f, 1.0f, 1.0f, Color.argb(119, 255, 255, 255));
                }
                TextView everyYearView = rowView.findViewById(R.id.specified_day_every_year);
                everyYearView.setTextColor(fragment.textColor);
                // 0 is View.VISIBLE; GONE also removes the label's space when the flag is false.
                everyYearView.setVisibility(isEveryYear ? 0 : View.GONE);
                ImageView deleteBtn = rowView.findViewById(R.id.specified_day_delete_button);
                deleteBtn.setColorFilter(fragment.accentColor);
                // New listeners are made on every bind so the delete button and row click carry
                // this row's key, name and flag, not those of the item the recycled view showed
                // before.
                deleteBtn.setOnClickListener(new ActionClickListener(this, key, dayName, 10));
                ((LinearLayout) rowView.findViewById(R.id.specfieddaylayout)).setOnClickListener(new SpecifiedDayClickListener(this, specifiedDay, dayName, key, isEveryYear));
                return rowView;
        }
    }
}
