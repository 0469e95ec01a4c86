/*
 * Click on one of the three basis tabs (time, group, name) of the alarm list sort dialog; it
 * selects that tab's basis and redraws the dialog.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;

final class AlarmListSortTabClickListener implements View.OnClickListener {
    public final AlarmListSortDialog dialog;
    public final int index;

    public AlarmListSortTabClickListener(AlarmListSortDialog dialog, int index) {
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        AlarmListSortDialog.selectBasis(this.dialog, this.index);
    }
}
