/*
 * Consumes a value for SmartAlarmActivity by kind. Kind 0 treats it as an Intent and opens it, and
 * any other kind treats it as a String and hands it to handleText.
 */
package app.alarm.ui2;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.util.function.Consumer;

import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SmartAlarmActivity;

public final class DeviceGuideConsumer implements Consumer {
    public final int kind;
    public final SmartAlarmActivity activity;

    public DeviceGuideConsumer(SmartAlarmActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                Intent intent = (Intent) obj;
                SmartAlarmActivity host = this.activity;
                // The flag is raised before the launch and lowered again if startActivity throws,
                // so it ends up true only when the launch call returned normally.
                host.deviceGuideLaunched = true;
                try {
                    host.startActivity(intent);
                } catch (RuntimeException e) {
                    host.deviceGuideLaunched = false;
                    Log.w("SmartAlarm", "Unable to open device guide setting", e);
                    // A duration of 1 is Toast.LENGTH_LONG. The failure is both logged and shown
                    // to the user.
                    Toast.makeText(host, R.string.device_guide_open_failed, 1).show();
                }
                return;
            }
            default:
                // A non-String value here throws ClassCastException before handleText is reached.
                SmartAlarmActivity.handleText(this.activity, (String) obj);
        }
    }
}
