/*
 * Reacts to a dialog being dismissed, with the mode choosing the type the stored Activity is cast
 * to. Mode 0 clears AlarmActivity's stopAlarmDialog reference, and any other mode finishes
 * DeviceCalendarImportActivity.
 */
package app.alarm.ui2;

import android.app.Activity;
import android.content.DialogInterface;

import jp.cytanex.SmartAlarm.AlarmActivity;
import jp.cytanex.SmartAlarm.DeviceCalendarImportActivity;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final Activity activity;
    public final int mode;

    public DismissListener(final Activity activity, final int mode) {
        this.activity = activity; this.mode = mode;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        // Each cast throws ClassCastException if the activity does not match the mode.
        switch (this.mode) {
            case 0:
                ((AlarmActivity) this.activity).stopAlarmDialog = null;
                break;
            default:
                final DeviceCalendarImportActivity deviceCalendarImportActivity = (DeviceCalendarImportActivity) this.activity;
                int state = DeviceCalendarImportActivity.DEFAULT_VALUE;
                deviceCalendarImportActivity.finish();
                break;
        }
    }
}
