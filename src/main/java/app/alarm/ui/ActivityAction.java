/*
 * A step of the device calendar import screen posted back to the UI thread, chosen by kind: 4
 * loading the device's calendars failed (the screen shows the import error); any other kind
 * redraws the screen.
 */
package app.alarm.ui;

import jp.cytanex.SmartAlarm.DeviceCalendarImportActivity;
import jp.cytanex.SmartAlarm.R;

public final class ActivityAction implements Runnable {
    public final DeviceCalendarImportActivity activity;
    public final int kind;

    public ActivityAction(DeviceCalendarImportActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (kind == 4) {
            activity.showErrorState(R.string.holiday_calendar_import_failed);
            return;
        }
        activity.refreshScreen();
    }
}
