/*
 * Handles a click on the SettingAlarm screen by opening the template save dialog for mode 0 or the
 * apply dialog for any other mode, each with a fresh SettingAlarmTemplateCallback.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;

public final class SettingAlarmClickListener implements View.OnClickListener {
    public final int mode;
    public final SettingAlarm alarm;

    public SettingAlarmClickListener(SettingAlarm a, int mode) {
        this.mode = mode;
        alarm = a;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 selects save; any other value opens apply.
        switch (mode) {
            default:
                int i = SettingAlarm.alarmSoundId;
                AlarmSupport.showApply(alarm, true, new SettingAlarmTemplateCallback(alarm));
                return;
            case 0:
                int j = SettingAlarm.alarmSoundId;
                AlarmSupport.showSave(alarm, true, new SettingAlarmTemplateCallback(alarm));
                return;
        }
    }
}
