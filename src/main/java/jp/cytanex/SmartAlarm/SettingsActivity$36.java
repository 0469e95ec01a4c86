/*
 * Toggles automatic backup when its row is tapped. It flips the activity's flag, then restyles the
 * row background and checkmark and shows or hides the options panel to match. The flag lives on
 * the activity, so whatever saves the settings later reads the state this handler leaves behind.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.alarm.ui.SmartAlarmHelper;
import app.alarm.ui.ThemeColors;

final class SettingsActivity$36 implements View.OnClickListener {
    public final LinearLayout automaticBackupRow;
    public final ThemeColors model;
    public final TextView automaticBackupToggle;
    public final LinearLayout automaticBackupPanel;
    public final SettingsActivity activity;

    public SettingsActivity$36(SettingsActivity activity, LinearLayout automaticBackupRow, ThemeColors model, TextView automaticBackupToggle, LinearLayout automaticBackupPanel) {
        this.automaticBackupRow = automaticBackupRow;
        this.model = model;
        this.automaticBackupToggle = automaticBackupToggle;
        this.automaticBackupPanel = automaticBackupPanel;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity activity = this.activity;
        // The compound XOR assignment flips the field and gives back its new value in one step; if
        // it was false, both become true.
        boolean enabled = activity.automaticBackupEnabled ^= true;
        SmartAlarmHelper.applyRowBackground(activity, this.automaticBackupRow, this.model, enabled);
        SmartAlarmHelper.styleCheckmark(activity, this.automaticBackupToggle, this.model, activity.automaticBackupEnabled);
        this.automaticBackupPanel.setVisibility(activity.automaticBackupEnabled ? View.VISIBLE : View.GONE);
    }
}
