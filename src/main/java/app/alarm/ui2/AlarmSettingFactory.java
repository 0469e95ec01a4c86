/*
 * Holds an AlarmSettings and an AlarmSettingsBuilder together with a kind tag; all three fields
 * are final and set once by the constructor.
 */
package app.alarm.ui2;

import app.alarm.ui.AlarmSettingsBuilder;
import jp.cytanex.SmartAlarm.SettingAlarm;

public final class AlarmSettingFactory {
    /**
     * kind depends only on which constructor ran: 0 for the three-argument form, 1 for the
     * two-argument form.
     */
    public final int kind;
    public final AlarmSettings alarm;
    public final AlarmSettingsBuilder callback;

    public AlarmSettingFactory(SettingAlarm settingAlarm, AlarmSettings alarmSettings, AlarmSettingsBuilder alarmSettingsBuilder) {
        this.kind = 0;
        this.alarm = alarmSettings;
        this.callback = alarmSettingsBuilder;
    }

    public AlarmSettingFactory(AlarmSettings alarmSettings, AlarmSettingsBuilder alarmSettingsBuilder) {
        this.kind = 1;
        this.alarm = alarmSettings;
        this.callback = alarmSettingsBuilder;
    }
}
