/*
 * Applies one edit, chosen by kind, to the AlarmSettings of the single-alarm settings screen and
 * rebuilds the view through the builder afterwards. Kind 0 flips the yearly day flag, 1 and any
 * value outside 0 to 3 flip delete-after-dismiss, 2 shortens the repeat pattern and 3 toggles
 * weekly repeat. The numbering differs from MultiAlarmToggleTask, so the same action uses a
 * different kind in each class.
 */
package app.alarm.ui2;

import app.alarm.ui.AlarmSettingsBuilder;
import jp.cytanex.SmartAlarm.SettingAlarm;

public final class SettingAlarmToggleTask implements Runnable {
    public final int kind;
    public final AlarmSettings alarm;
    public final AlarmSettingsBuilder updater;

    public SettingAlarmToggleTask(SettingAlarm settingAlarm, AlarmSettings alarmSettings, AlarmSettingsBuilder alarmSettingsBuilder, int n) {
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
                alarmSettings.deleteAfterDismiss = alarmSettings.deleteAfterDismiss ^ true;
                alarmSettingsBuilder.rebuild();
                return;
            }
            case 2: {
                SettingAlarm.ensureRepeatDefaults(alarmSettings);
                // Repeat defaults are ensured before and after the decrement; a length of 4
                // becomes 3, and a length of 1 is left unchanged.
                if (alarmSettings.repeatPatternLength > 1) {
                    --alarmSettings.repeatPatternLength;
                    SettingAlarm.ensureRepeatDefaults(alarmSettings);
                }
                alarmSettingsBuilder.rebuild();
                return;
            }
            case 3: {
                int l = SettingAlarm.alarmSoundId;
                // Turning weekly repeat off clears excluded days through SettingAlarm before the
                // flag drops; turning it on keeps existing day ticks.
                if (!alarmSettings.repeatWeekly) {
                    boolean anyDay = false;
                    for (boolean bl : alarmSettings.weekDays) {
                        if (bl) {
                            anyDay = true;
                            break;
                        }
                    }
                    // with no day chosen and no other schedule, fall back to the first day
                    if (!anyDay && !SettingAlarm.hasAlternateSchedule(alarmSettings)) {
                        alarmSettings.weekDays[0] = true;
                    }
                    alarmSettings.repeatWeekly = true;
                } else {
                    SettingAlarm.clearExcludedDays(alarmSettings);
                    alarmSettings.repeatWeekly = false;
                }
                alarmSettingsBuilder.rebuild();
                return;
            }
            case 1: {
                alarmSettings.deleteAfterDismiss = alarmSettings.deleteAfterDismiss ^ true;
                alarmSettingsBuilder.rebuild();
                return;
            }
            case 0:
        }
        // bl holds the value before the flip, so a false-to-true change turns delete-after-dismiss
        // off, while true-to-false leaves it.
        boolean bl = alarmSettings.specifyEveryYearDay;
        alarmSettings.specifyEveryYearDay = bl ^ true;
        if (!bl) {
            alarmSettings.deleteAfterDismiss = false;
        }
        alarmSettingsBuilder.rebuild();
    }

    public SettingAlarmToggleTask(AlarmSettings alarmSettings, AlarmSettingsBuilder alarmSettingsBuilder, int n) {
        this.kind = n;
        this.alarm = alarmSettings;
        this.updater = alarmSettingsBuilder;
    }
}
