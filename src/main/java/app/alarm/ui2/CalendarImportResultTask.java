/*
 * Delivers the outcome of a background step back to an activity, casting it by kind. Kind 0
 * expects a DeviceCalendarImportActivity, and any other kind expects a SmartAlarmActivity; a
 * mismatched activity fails with ClassCastException when run.
 */
package app.alarm.ui2;

import android.app.Activity;

import jp.cytanex.SmartAlarm.DeviceCalendarImportActivity;
import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SmartAlarmActivity;

public final class CalendarImportResultTask implements Runnable {
    public final int kind;
    public final Activity activity;
    public final boolean success;

    public CalendarImportResultTask(Activity activity, boolean success, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.success = success;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                DeviceCalendarImportActivity deviceCalendarImportActivity = (DeviceCalendarImportActivity) this.activity;
                if (this.success) {
                    // -1 is Activity.RESULT_OK, and it is set only when success is true. The
                    // message resource passed to showErrorState is then chosen by success.
                    deviceCalendarImportActivity.setResult(-1);
                }
                deviceCalendarImportActivity.showErrorState(this.success ? R.string.calendar_import_reschedule_failed : R.string.calendar_import_save_failed);
                return;
            }
            default:
                SmartAlarmActivity.applyFlag((SmartAlarmActivity) this.activity, this.success);
        }
    }
}
