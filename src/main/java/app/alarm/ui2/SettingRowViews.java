/*
 * Mutable holder for the text, icon, button and row views of a single settings row; every field
 * starts null until assigned.
 */
package app.alarm.ui2;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public final class SettingRowViews {
   public TextView titleView;
   public TextView summaryView;
   public TextView valueView;
   public View rowView;
   public ImageButton actionButton;
   public ImageView iconView;
}
