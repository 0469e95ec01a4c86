/*
 * Holds one stopwatch lap row's label and time views and styles them once, at creation, from the
 * owning fragment: text color, a shadow, the divider color and single-line text setup.
 */
package app.alarm.ui2;
import ui.UiHelper;

import android.view.View;
import android.widget.TextView;

import jp.cytanex.SmartAlarm.R;

public final class LapViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final TextView labelView;
    public final TextView timeView;

    public LapViewHolder(StopwatchFragment fragment, View view) {
        super(view);
        // The row layout must contain the label, time and divider ids, since each view is used
        // right away without a null check.
        View label = view.findViewById(R.id.stopwatch_lap_label);
        this.labelView = (TextView) label;
        View time = view.findViewById(R.id.stopwatch_lap_time);
        this.timeView = (TextView) time;
        View divider = view.findViewById(R.id.stopwatch_lap_divider);
        ((TextView) label).setTextColor(fragment.textColor);
        ((TextView) time).setTextColor(fragment.textColor);
        // The divider takes its color from the fragment's settings, while text and shadow colors
        // come from fields on the fragment itself.
        divider.setBackgroundColor(fragment.settings.dividerColor);
        ((TextView) label).setShadowLayer(2.0F, 1.0F, 1.0F, fragment.shadowColor);
        ((TextView) time).setShadowLayer(2.0F, 1.0F, 1.0F, fragment.shadowColor);
        UiHelper.setSingleLineText((TextView) label, 11, 15);
        UiHelper.setSingleLineText((TextView) time, 13, 18);
    }
}
