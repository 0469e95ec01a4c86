/*
 * Reads the transfer data saved by the free edition, converts it, logs counts for diagnosis, and
 * hands the converted result to the UI thread. Both outcomes come back through runOnUiThread.
 * Failure posts code 0 of SettingsActivity$30$2, which re-enables the transfer preference and
 * shows the failure message.
 */
package jp.cytanex.SmartAlarm;
import app.alarm.ui2.SettingsTransfer;

import android.util.Log;

import java.io.IOException;

import app.alarm.ui2.ValueBundle;
import ui.FreeSettingsTransfer;
import app.alarm.ui.SmartAlarmHelper;

final class SettingsActivity$30 implements Runnable {
    public final SettingsActivity activity;

    public SettingsActivity$30(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SettingsActivity activity = this.activity;
        try {
            FreeSettingsTransfer transfer = SmartAlarmHelper.readFreeSettingsTransfer(activity.getApplicationContext());
            ValueBundle converted = SettingsTransfer.migrate(transfer.settings);
            Log.d("SettingsTransfer", "source=" + transfer.source + " version=" + transfer.version + " entries=" + converted.entries + " remapped=" + converted.remapped + " skipped=" + converted.skipped + " createdAt=" + transfer.createdAt);
            activity.runOnUiThread(new SettingsActivity$30$1(this, converted));
        } catch (IOException | RuntimeException exception) {
            Log.e("SettingsTransfer", "Failed to read free version settings", exception);
            activity.runOnUiThread(new SettingsActivity$30$2(0, this));
        }
    }
}
