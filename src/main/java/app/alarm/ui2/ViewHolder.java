/*
 * Mutable holder for a title view, subtitle view, text string and two buttons.
 */
package app.alarm.ui2;

import android.widget.Button;
import android.widget.TextView;

public final class ViewHolder {
    public TextView titleView;
    public TextView subtitleView;
    public String text;
    public Button positiveButton, negativeButton;
}
