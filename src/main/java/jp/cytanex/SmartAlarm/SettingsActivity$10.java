/*
 * Row of the snooze-time-change dialog: stores the row index as the mode Alarms.getSnoozeTimeChangeMode
 * reads, refreshes the summary and closes the dialog.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;

import app.alarm.ui.AlertDialogBuilder;

final class SettingsActivity$10 implements View.OnClickListener {
    public final int mode;
    public final AlertDialogBuilder dialog;
    public final SettingsActivity activity;

    public SettingsActivity$10(int mode, SettingsActivity activity, AlertDialogBuilder dialog) {
        this.mode = mode;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity activity = this.activity;
        activity.prefs.edit().putInt("keysnoozetimechangemode", this.mode).apply();
        activity.updateSnoozeTimeChangeSummary();
        dialog.dismiss();
    }
}
