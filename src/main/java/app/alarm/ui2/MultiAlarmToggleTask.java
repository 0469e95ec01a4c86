package app.alarm.ui2;

import app.alarm.ui.AlarmSettingsBuilder;
import jp.cytanex.SmartAlarm.SetMultiAlarms;

public final class MultiAlarmToggleTask implements Runnable {
    public final int kind;
    public final AlarmSettings alarm;
    public final AlarmSettingsBuilder updater;

    public MultiAlarmToggleTask(SetMultiAlarms setMultiAlarms, AlarmSettings alarmSettings, AlarmSettingsBuilder alarmSettingsBuilder, int n) {
        this.kind = n;
        this.alarm = alarmSettings;
        this.updater = alarmSettingsBuilder;
    }

    @Override
    public final void run() {
        int n = this.kind;
        AlarmSettingsBuilder alarmSettingsBuilder = this.updater;
        AlarmSettings alarmSettings = this.alarm;
        switch (n) {
            default: {
                int l = SetMultiAlarms.alertSoundMode;
                if (!alarmSettings.applied) {
                    boolean anyDay = false;
                    for (boolean bl : alarmSettings.days) {
                        if (bl) {
                            anyDay = true;
                            break;
                        }
                    }
                    // with no day chosen and no weekday rule, fall back to the first day
                    if (!anyDay && !SetMultiAlarms.hasWeekdayRule(alarmSettings)) {
                        alarmSettings.days[0] = true;
                    }
                    alarmSettings.applied = true;
                } else {
                    SetMultiAlarms.clearExcludedDays(alarmSettings);
                    alarmSettings.applied = false;
                }
                alarmSettingsBuilder.rebuild();
                return;
            }
            case 3: {
                SetMultiAlarms.normalizeAlarmState(alarmSettings);
                if (alarmSettings.count > 1) {
                    --alarmSettings.count;
                    SetMultiAlarms.normalizeAlarmState(alarmSettings);
                }
                alarmSettingsBuilder.rebuild();
                return;
            }
            case 2: {
                alarmSettings.dependentFlag = alarmSettings.dependentFlag ^ true;
                alarmSettingsBuilder.rebuild();
                return;
            }
            case 1: {
                boolean bl;
                alarmSettings.selected = bl = alarmSettings.selected ^ true;
                if (bl) {
                    alarmSettings.dependentFlag = false;
                }
                alarmSettingsBuilder.rebuild();
                return;
            }
            case 0:
        }
        alarmSettings.dependentFlag = alarmSettings.dependentFlag ^ true;
        alarmSettingsBuilder.rebuild();
    }

    public MultiAlarmToggleTask(AlarmSettings alarmSettings, AlarmSettingsBuilder alarmSettingsBuilder, int n) {
        this.kind = n;
        this.alarm = alarmSettings;
        this.updater = alarmSettingsBuilder;
    }
}
