/*
 * Plain mutable holder grouping the views of one list row with the AlarmItem shown in it; it has
 * no behaviour, and each field is null until assigned.
 */
package app.alarm.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public final class RowViewHolder {
    public View rowView;
    public TextView timeView;
    public TextView labelView;
    public TextView detailView;
    public ImageView iconView;
    public ImageButton actionButton;
    public AlarmItem item;
}
