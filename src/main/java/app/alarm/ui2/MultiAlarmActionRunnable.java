/*
 * Follow-up actions of SetMultiAlarms' dialogs, chosen by mode: 3 opens the system's "Do Not
 * Disturb access" screen (needed for manner mode "silent without cancel"), with request code 600
 * as SettingAlarm does; any other mode opens the app's details in the system settings.
 */
package app.alarm.ui2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import jp.cytanex.SmartAlarm.SetMultiAlarms;

public final class MultiAlarmActionRunnable implements Runnable {
    public final SetMultiAlarms alarms;
    public final int mode;

    public MultiAlarmActionRunnable(SetMultiAlarms alarms, int mode) {
        this.alarms = alarms;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (alarms.isFinishing()) {
            return;
        }
        try {
            if (mode == 3) {
                alarms.startActivityForResult(new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS"), 600);
                return;
            }
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.parse("package:" + alarms.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            alarms.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Some devices have no such settings screen; the dialog just closes.
        }
    }
}
