package app.alarm.ui;

import jp.cytanex.SmartAlarm.SmartAlarmActivity;

/**
 * Runs on the list screen after the alarms were rescheduled in the background once the exact
 * alarm permission was granted: the list is reloaded so that it shows the new alarm times.
 * restored tells whether the rescheduling completed. The kind is the merged runnable's case; the
 * permission result uses 2.
 */
public final class PermissionResultRunnable implements Runnable {
    public final SmartAlarmActivity activity;
    public final boolean restored;
    public final int kind;

    public PermissionResultRunnable(SmartAlarmActivity activity, boolean restored, int kind) {
        this.activity = activity;
        this.restored = restored;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.updateList(activity);
    }
}
