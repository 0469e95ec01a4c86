/*
 * On each click, passes the fixed basis value given at construction to
 * AlarmListSortDialog.setBasis for its sort dialog.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;

public final class TabClickListener implements View.OnClickListener {
    public final AlarmListSortDialog sortDialog;
    public final int basis;

    public TabClickListener(AlarmListSortDialog sortDialog, int basis) {
        this.sortDialog = sortDialog;
        this.basis = basis;
    }

    @Override
    public void onClick(View v) {
        AlarmListSortDialog.setBasis(sortDialog, basis);
    }

}
