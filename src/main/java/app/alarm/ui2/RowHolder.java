/*
 * Mutable holder for a row view and its label, both null until set.
 */
package app.alarm.ui2;

import android.view.View;
import android.widget.TextView;

public final class RowHolder {
    public TextView label;
    public View row;
}
