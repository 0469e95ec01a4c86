/*
 * Row of the alarm-list shortcut dialog: flips the row's choice and redraws its selection. At most
 * three shortcuts are shown, so a fourth one is not taken.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;
import android.widget.LinearLayout;

import app.alarm.ui.ThemeColors;

final class SettingsActivity$18 implements View.OnClickListener {
    public final boolean[] checked;
    public final int index;
    public final LinearLayout[] rows;
    public final ThemeColors theme;
    public final SettingsActivity activity;

    public SettingsActivity$18(SettingsActivity activity, boolean[] checked, int index, LinearLayout[] rows,
            ThemeColors theme) {
        this.checked = checked;
        this.index = index;
        this.rows = rows;
        this.theme = theme;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!checked[index] && SettingsActivity.countSelected(checked) >= 3) return;
        checked[index] = !checked[index];
        SettingsActivity.updateQuickMenuRowSelection(activity, rows[index], theme, checked[index]);
    }
}
