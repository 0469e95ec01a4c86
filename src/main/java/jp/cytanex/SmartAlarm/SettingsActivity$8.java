/*
 * Click handler for an auto-stop option. It saves the option's string under
 * "keyalarmautostopinfo", refreshes the summary from it and closes the dialog.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;

import app.alarm.ui.AlertDialogBuilder;

final class SettingsActivity$8 implements View.OnClickListener {
    public final String autoStopInfo;
    public final AlertDialogBuilder dialog;
    public final SettingsActivity activity;

    public SettingsActivity$8(String autoStopInfo, SettingsActivity activity, AlertDialogBuilder dialog) {
        this.autoStopInfo = autoStopInfo;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity activity = this.activity;
        activity.prefs.edit().putString("keyalarmautostopinfo", this.autoStopInfo).apply();
        // This runs after apply(), so the summary is rebuilt from the value just stored.
        activity.updateAlarmAutoStopInfoSummary();
        dialog.dismiss();
    }
}
