/*
 * Picks how many automatic backups are kept. It stores this handler's count on the activity, then
 * repaints all seven count buttons so only the matching one is highlighted.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;
import android.widget.TextView;

import app.alarm.ui.SmartAlarmHelper;
import app.alarm.ui.ThemeColors;

final class SettingsActivity$39 implements View.OnClickListener {
    public final int day;
    public final TextView[] dayButtons;
    public final ThemeColors model;
    public final SettingsActivity activity;

    /**
     * day is 1-based against the array: with day 3, only dayButtons[2] passes button + 1 ==
     * selectedDay.
     */
    public SettingsActivity$39(SettingsActivity activity, int day, TextView[] dayButtons, ThemeColors model) {
        this.day = day;
        this.dayButtons = dayButtons;
        this.model = model;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int selectedDay = this.activity.automaticBackupGenerations = this.day;
        // The loop always reads seven entries, so dayButtons must hold at least seven views.
        for (int button = 0; button < 7; button++) {
            SmartAlarmHelper.applyRowBackground(this.activity, this.dayButtons[button], this.model, button + 1 == selectedDay);
        }
    }
}
