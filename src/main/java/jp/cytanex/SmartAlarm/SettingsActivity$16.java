/*
 * Row of the pickup-menu dialog: flips the row's choice, redraws its selection and enables OK only
 * while exactly three items are chosen (otherwise OK shows the selection hint).
 */
package jp.cytanex.SmartAlarm;

import android.view.View;
import android.widget.LinearLayout;

import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui.ThemeColors;

final class SettingsActivity$16 implements View.OnClickListener {
    public final boolean[] checked;
    public final int index;
    public final LinearLayout[] rows;
    public final ThemeColors theme;
    public final AlertDialogBuilder dialog;
    public final SettingsActivity$15 selectionError;
    public final SettingsActivity activity;

    public SettingsActivity$16(SettingsActivity activity, boolean[] checked, int index, LinearLayout[] rows,
            ThemeColors theme, AlertDialogBuilder dialog, SettingsActivity$15 selectionError) {
        this.checked = checked;
        this.index = index;
        this.rows = rows;
        this.theme = theme;
        this.dialog = dialog;
        this.selectionError = selectionError;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        checked[index] = !checked[index];
        SettingsActivity.updateQuickMenuRowSelection(activity, rows[index], theme, checked[index]);
        dialog.setPositiveEnabled(SettingsActivity.countSelected(checked) == 3, selectionError);
    }
}
