/*
 * Plain mutable holder caching one row's checkbox, two text views and action button.
 */
package app.alarm.ui;

import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 行ViewHolder2。
 */
public final class RowViewHolder2 {
    public CheckBox checkBox;
    public TextView primaryText;
    public TextView secondaryText;
    public ImageButton actionButton;
}
