/*
 * Mutable holder that caches one list row's title, subtitle, action button and checkbox views.
 */
package app.alarm.ui2;

import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

// リスト行のビューを保持する
public final class ListItemHolder {
    public TextView titleView;
    public TextView subtitleView;
    public ImageButton actionButton;
    public CheckBox checkBox;
}
