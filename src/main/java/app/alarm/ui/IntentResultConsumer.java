/*
 * Consumer bound to the main activity whose mode decides what the accepted value is. Mode 0
 * expects an Intent and launches it; every other mode expects a String and passes it to
 * setAlarmSortOrder.
 */
package app.alarm.ui;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.util.function.Consumer;

import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SmartAlarmActivity;

public final class IntentResultConsumer implements Consumer {
    private final SmartAlarmActivity activity;
    private final int mode;

    public IntentResultConsumer(SmartAlarmActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        switch (mode) {
            case 0: {
                SmartAlarmActivity activity = this.activity;
                Intent intent = (Intent) obj;
                // The flag is raised before launching and cleared again if startActivity throws,
                // so a failed launch leaves no pending startup dialog and the user gets a warning
                // log and a long toast instead.
                activity.startupDialogPending = true;
                try {
                    activity.startActivity(intent);
                } catch (RuntimeException e) {
                    activity.startupDialogPending = false;
                    Log.w("SmartAlarm", "Unable to open device guide setting", e);
                    Toast.makeText(activity, R.string.device_guide_open_failed, Toast.LENGTH_LONG).show();
                }
                return;
            }
            default: {
                // obj must be a String here; any other type throws ClassCastException.
                SmartAlarmActivity.setAlarmSortOrder(activity, (String) obj);
                return;
            }
        }
    }
}
