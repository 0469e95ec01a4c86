/*
 * Binds one sort option index to a view, so that a click forwards that fixed index and the dialog
 * to AlarmListSortDialog.selectOption.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;

// Selects a sort option in the sort dialog.
public final class AlarmSortOptionClickListener implements View.OnClickListener {
    public final AlarmListSortDialog dialog;
    public final int option;

    public AlarmSortOptionClickListener(AlarmListSortDialog dialog, int option) {
        this.dialog = dialog;
        this.option = option;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        AlarmListSortDialog.selectOption(this.dialog, this.option);
    }
}
