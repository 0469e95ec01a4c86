/*
 * Holds a picker row's title and subtitle text views, preview button and checkbox as public
 * fields.
 */
package app.alarm.ui2;

import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

public final class PickerRowHolder {
    public TextView titleView;
    public TextView subtitleView;
    public ImageButton previewButton;
    public CheckBox checkBox;
}
