/*
 * Click handler for a snooze launch timing option. It saves the option's string under
 * "keysnoozelaunchtiming", refreshes the summary and closes the dialog.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;

import app.alarm.ui.AlertDialogBuilder;

final class SettingsActivity$9 implements View.OnClickListener {
    public final String snoozeTiming;
    public final AlertDialogBuilder dialog;
    public final SettingsActivity activity;

    public SettingsActivity$9(String snoozeTiming, SettingsActivity activity, AlertDialogBuilder dialog) {
        this.snoozeTiming = snoozeTiming;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity activity = this.activity;
        activity.prefs.edit().putString("keysnoozelaunchtiming", this.snoozeTiming).apply();
        // The summary is refreshed only after the new value is applied, so it reflects the new
        // choice.
        activity.updateSnoozeLaunchTimingSummary();
        dialog.dismiss();
    }
}
