package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The grouped alarm list: first the rows of the alarms without a group, then one card per group
 * with its name and alarm count, buttons to turn the group's alarms on or off and to open the
 * group menu, and, while the card is open, the rows of the group's alarms. The rows come from
 * the ordinary row adapter, which holds exactly the rows to show.
 */
public final class AlarmGroupCardAdapter extends ArrayAdapter<AlarmGroupSummary> {
    public final SmartAlarmActivity activity;
    public final CharSequence[] groupNames;
    public final SmartAlarmActivity$IntentItemArrayAdapter rowAdapter;
    /** Receives the on and off buttons. */
    public final GroupCardListener ContinuousShiftListener;
    /** Receives the menu button. */
    public final GroupCardListener ContinuousShiftListener1;
    /** Receives taps on the card title, which open or close the card. */
    public final SmartAlarmActivity.ExpandToggleListener ContinuousShiftListener2;

    public AlarmGroupCardAdapter(SmartAlarmActivity activity, CharSequence[] groupNames,
                                 SmartAlarmActivity$IntentItemArrayAdapter rowAdapter,
                                 GroupCardListener switchListener, GroupCardListener menuListener,
                                 SmartAlarmActivity.ExpandToggleListener expandListener) {
        super(activity, 0);
        this.activity = activity;
        this.groupNames = groupNames;
        this.rowAdapter = rowAdapter;
        this.ContinuousShiftListener = switchListener;
        this.ContinuousShiftListener1 = menuListener;
        this.ContinuousShiftListener2 = expandListener;
    }

    private int ungroupedCount() {
        int count = 0;
        for (int i = 0; i < rowAdapter.getCount(); i++) {
            if (groupOf(rowAdapter.getItem(i)) == 0) {
                count++;
            }
        }
        return count;
    }

    private static int groupOf(SmartAlarmActivity$IntentItem item) {
        return Alarms.isQuickTimerId(Integer.parseInt(item.alarmId)) ? 0 : item.groupId;
    }

    /** Position in the row adapter of the nth row of group, or -1. */
    private int rowPosition(int group, int nth) {
        for (int i = 0; i < rowAdapter.getCount(); i++) {
            if (groupOf(rowAdapter.getItem(i)) == group && nth-- == 0) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return ungroupedCount() + super.getCount();
    }

    @Override
    public AlarmGroupSummary getItem(int position) {
        int ungrouped = ungroupedCount();
        return position < ungrouped ? null : super.getItem(position - ungrouped);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < ungroupedCount() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int ungrouped = ungroupedCount();
        if (position < ungrouped) {
            return rowAdapter.getView(rowPosition(0, position), convertView, parent);
        }
        AlarmGroupSummary summary = super.getItem(position - ungrouped);
        Context context = getContext();
        int pad = Math.round(8 * context.getResources().getDisplayMetrics().density);

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(pad, pad, pad, pad);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(context);
        CharSequence name = summary.groupIndex < groupNames.length ? groupNames[summary.groupIndex] : "";
        title.setText((summary.expanded ? "\u25BE " : "\u25B8 ") + name + " (" + summary.count + ")");
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextSize(17);
        title.setPadding(0, pad, pad, pad);
        title.setOnClickListener(new AlarmGroupClickListener(this, summary, 3));
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        header.addView(button(context, "ON", new AlarmGroupClickListener(this, summary, 1), pad));
        header.addView(button(context, "OFF", new AlarmGroupClickListener(this, summary, 2), pad));
        header.addView(button(context, "\u22EE", new AlarmGroupClickListener(this, summary, 0), pad));
        card.addView(header);

        if (summary.expanded) {
            for (int nth = 0; ; nth++) {
                int row = rowPosition(summary.groupId, nth);
                if (row < 0) {
                    break;
                }
                card.addView(rowAdapter.getView(row, null, card));
            }
        }
        return card;
    }

    private static TextView button(Context context, String text, View.OnClickListener listener, int pad) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(15);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(listener);
        return button;
    }
}
