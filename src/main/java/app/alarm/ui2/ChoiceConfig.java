/*
 * Holds an alarm settings source and a settings builder with a mode. The three-argument
 * constructor sets mode 0 and does not keep its SetMultiAlarms argument; the two-argument one sets
 * mode 1.
 */
package app.alarm.ui2;

import app.alarm.ui.AlarmSettingsBuilder;
import jp.cytanex.SmartAlarm.SetMultiAlarms;

public final class ChoiceConfig {
    public final int mode;
    public final AlarmSettings source;
    public final AlarmSettingsBuilder listener;

    public ChoiceConfig(SetMultiAlarms setMultiAlarms, AlarmSettings alarmSettings, AlarmSettingsBuilder alarmSettingsBuilder) {
        this.mode = 0;
        this.source = alarmSettings;
        this.listener = alarmSettingsBuilder;
    }

    public ChoiceConfig(AlarmSettings alarmSettings, AlarmSettingsBuilder alarmSettingsBuilder) {
        this.mode = 1;
        this.source = alarmSettings;
        this.listener = alarmSettingsBuilder;
    }
}
