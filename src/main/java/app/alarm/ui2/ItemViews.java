/*
 * Plain holder that ties one row's views to the RecordItem they show; it has no logic of its own.
 */
package app.alarm.ui2;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViews {
    public RecordItem item;
    public TextView titleView;
    public TextView summaryView;
    public TextView detailView;
    public View rowView;
    public ImageButton button;
    public ImageView iconView;
}
