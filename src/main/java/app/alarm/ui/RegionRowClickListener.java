/*
 * Each of the dialog's rows gets one listener that holds the same selection array, region codes
 * and row array, plus its own index. A tap writes into the shared selection and repaints every row
 * from that index.
 */
package app.alarm.ui;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import app.alarm.settings.SpecifiedDayFragment;

/**
 * A row of the holiday region dialog: remembers the row's region code as the selection and
 * redraws all four rows so that only this one shows as checked.
 */
public final class RegionRowClickListener implements View.OnClickListener {
    public final SpecifiedDayFragment fragment;
    /**
     * A one-element array, so the chosen code is visible to every holder of the same array.
     */
    public final String[] selection;
    public final String[] regionCodes;
    public final int index;
    public final Activity activity;
    public final ThemeColors colors;
    public final LinearLayout[] rows;

    public RegionRowClickListener(SpecifiedDayFragment fragment, String[] selection, String[] regionCodes, int index,
                                  Activity activity, ThemeColors colors, LinearLayout[] rows) {
        this.fragment = fragment;
        this.selection = selection;
        this.regionCodes = regionCodes;
        this.index = index;
        this.activity = activity;
        this.colors = colors;
        this.rows = rows;
    }

    @Override
    public final void onClick(View view) {
        selection[0] = regionCodes[index];
        for (int i = 0; i < rows.length; i++) {
            LinearLayout row = rows[i];
            // A null slot is skipped, and the other rows are still repainted.
            if (row == null) {
                continue;
            }
            boolean checked = i == index;
            row.setBackground(SmartAlarmHelper.createListItemBackground(activity, colors, checked));
            // The child at index 1 is dropped before a fresh 20 dp check view is appended, so a
            // row of label plus indicator keeps one indicator however often it is tapped.
            if (row.getChildCount() > 1) {
                row.removeViewAt(1);
            }
            row.addView(SmartAlarmHelper.createCheckView(activity, colors, checked), new LinearLayout.LayoutParams(
                    SmartAlarmHelper.dpToPx(activity, 20), SmartAlarmHelper.dpToPx(activity, 20)));
        }
    }
}
