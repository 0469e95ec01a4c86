/*
 * The views of one group row of the group switch list, kept in the row's tag so a recycled row
 * needs no new lookups; lastSummary is the summary text last fitted into the row.
 */
package app.alarm.ui;

import android.widget.Button;
import android.widget.TextView;

public final class GroupViewHolder {
    public TextView nameView;
    public TextView summaryView;
    public Button positiveButton;
    public Button negativeButton;
    public String lastSummary;
}
