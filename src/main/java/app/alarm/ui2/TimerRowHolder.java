/*
 * Mutable bag for one timer row's title, detail and two image buttons.
 */
package app.alarm.ui2;

import android.widget.ImageButton;
import android.widget.TextView;

public final class TimerRowHolder {
    public TextView titleView;
    public TextView detailView;
    public ImageButton leftButton;
    public ImageButton rightButton;
}
