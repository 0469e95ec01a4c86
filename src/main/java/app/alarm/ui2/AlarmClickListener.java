/*
 * Routes a click to one of three static AlarmActivity handlers, picked by the mode fixed at
 * construction: 0 asks to confirm stopping, 1 stops by tap, and any other value cancels the snooze
 * selection.
 */
package app.alarm.ui2;

import android.view.View;

import jp.cytanex.SmartAlarm.AlarmActivity;

public final class AlarmClickListener implements View.OnClickListener {
    public final int mode;
    public final AlarmActivity activity;

    public AlarmClickListener(AlarmActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0 -> AlarmActivity.showStopConfirmDialog(activity);
            case 1 -> AlarmActivity.stopByTap(activity);
            default -> AlarmActivity.cancelSnoozeSelection(activity);
        }
    }
}
