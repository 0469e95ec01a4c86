/*
 * Selects the every-day backup interval. It stores 1 on the activity and highlights the every-day
 * button while un-highlighting the one-week button. The two buttons act as a pair of radio
 * choices, the mirror of SettingsActivity$38.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;
import android.widget.TextView;

import app.alarm.ui.SmartAlarmHelper;
import app.alarm.ui.ThemeColors;

final class SettingsActivity$37 implements View.OnClickListener {
    public final TextView everyDayButton;
    public final ThemeColors model;
    public final TextView oneWeekButton;
    public final SettingsActivity activity;

    public SettingsActivity$37(SettingsActivity activity, TextView everyDayButton, ThemeColors model, TextView oneWeekButton) {
        this.everyDayButton = everyDayButton;
        this.model = model;
        this.oneWeekButton = oneWeekButton;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.automaticBackupInterval = 1;
        SmartAlarmHelper.applyRowBackground(this.activity, this.everyDayButton, this.model, true);
        SmartAlarmHelper.applyRowBackground(this.activity, this.oneWeekButton, this.model, false);
    }
}
