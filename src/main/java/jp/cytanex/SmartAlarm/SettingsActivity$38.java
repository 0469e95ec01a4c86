/*
 * Selects the one-week backup interval. It stores 7 on the activity and highlights the one-week
 * button while un-highlighting the every-day button. It mirrors SettingsActivity$37, so the two
 * buttons behave as a pair of radio choices.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;
import android.widget.TextView;

import app.alarm.ui.SmartAlarmHelper;
import app.alarm.ui.ThemeColors;

final class SettingsActivity$38 implements View.OnClickListener {
    public final TextView everyDayButton;
    public final ThemeColors model;
    public final TextView oneWeekButton;
    public final SettingsActivity activity;

    public SettingsActivity$38(SettingsActivity activity, TextView everyDayButton, ThemeColors model, TextView oneWeekButton) {
        this.everyDayButton = everyDayButton;
        this.model = model;
        this.oneWeekButton = oneWeekButton;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.automaticBackupInterval = 7;
        SmartAlarmHelper.applyRowBackground(this.activity, this.everyDayButton, this.model, false);
        SmartAlarmHelper.applyRowBackground(this.activity, this.oneWeekButton, this.model, true);
    }
}
