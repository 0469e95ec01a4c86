/*
 * Resets the main activity's startup state whenever the dialog it is attached to is dismissed,
 * passing along the refresh flag fixed at construction.
 */
package app.alarm.ui2;

import android.content.DialogInterface;

import jp.cytanex.SmartAlarm.SmartAlarmActivity;

public final class StartupDismissListener implements DialogInterface.OnDismissListener {
    public final SmartAlarmActivity activity;
    public final boolean refresh;

    public StartupDismissListener(SmartAlarmActivity smartAlarmActivity, boolean bl) {
        this.activity = smartAlarmActivity;
        this.refresh = bl;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        SmartAlarmActivity.resetStartupState(this.activity, this.refresh);
    }
}
