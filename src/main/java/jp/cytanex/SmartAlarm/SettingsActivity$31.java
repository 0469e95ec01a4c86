/*
 * Starts the import of already converted free-edition settings on a named worker thread. The
 * transfer preference is disabled first so a second tap cannot start a parallel import.
 * SettingsActivity$32$1 re-enables it when the import ends.
 */
package jp.cytanex.SmartAlarm;

import android.preference.Preference;

import app.alarm.ui2.ValueBundle;

final class SettingsActivity$31 implements Runnable {
    public final ValueBundle result;
    public final SettingsActivity activity;

    public SettingsActivity$31(SettingsActivity activity, ValueBundle result) {
        this.result = result;
        this.activity = activity;
    }

    @Override
    public final void run() {
        SettingsActivity activity = this.activity;
        Preference preference = activity.transferFromFreePreference;
        if (preference != null) {
            preference.setEnabled(false);
        }
        new Thread(new SettingsActivity$32(activity, result), "SettingsTransferImport").start();
    }
}
