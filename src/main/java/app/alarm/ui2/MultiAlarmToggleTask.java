/*
 * Applies one edit, chosen by kind, to the AlarmSettings of a multi-alarm screen, then rebuilds
 * the settings view through the builder so the screen shows the new state. Kinds 0 and 2 flip
 * delete-after-dismiss, 1 flips the yearly day flag, 3 shortens the repeat pattern, and any other
 * value toggles weekly repeat.
 */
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
                // Turning weekly repeat on keeps the current day ticks; turning it off first
                // clears excluded days through SetMultiAlarms, then drops the flag.
                if (!alarmSettings.repeatWeekly) {
                    boolean anyDay = false;
                    for (boolean bl : alarmSettings.weekDays) {
                        if (bl) {
                            anyDay = true;
                            break;
                        }
                    }
                    // with no day chosen and no weekday rule, fall back to the first day
                    if (!anyDay && !SetMultiAlarms.hasWeekdayRule(alarmSettings)) {
                        alarmSettings.weekDays[0] = true;
                    }
                    alarmSettings.repeatWeekly = true;
                } else {
                    SetMultiAlarms.clearExcludedDays(alarmSettings);
                    alarmSettings.repeatWeekly = false;
                }
                alarmSettingsBuilder.rebuild();
                return;
            }
            case 3: {
                // State is normalized before the length is read and again after it changes; a
                // length of 3 becomes 2, while 1 or less is left as is and only normalized.
                SetMultiAlarms.normalizeAlarmState(alarmSettings);
                if (alarmSettings.repeatPatternLength > 1) {
                    --alarmSettings.repeatPatternLength;
                    SetMultiAlarms.normalizeAlarmState(alarmSettings);
                }
                alarmSettingsBuilder.rebuild();
                return;
            }
            case 2: {
                alarmSettings.deleteAfterDismiss = alarmSettings.deleteAfterDismiss ^ true;
                alarmSettingsBuilder.rebuild();
                return;
            }
            case 1: {
                boolean bl;
                // The flag is flipped first; switching yearly mode on also turns
                // delete-after-dismiss off, while switching it off leaves that flag alone.
                alarmSettings.specifyEveryYearDay = bl = alarmSettings.specifyEveryYearDay ^ true;
                if (bl) {
                    alarmSettings.deleteAfterDismiss = false;
                }
                alarmSettingsBuilder.rebuild();
                return;
            }
            // Kind 0 falls through to the same delete-after-dismiss flip as kind 2.
            case 0:
        }
        alarmSettings.deleteAfterDismiss = alarmSettings.deleteAfterDismiss ^ true;
        alarmSettingsBuilder.rebuild();
    }

    public MultiAlarmToggleTask(AlarmSettings alarmSettings, AlarmSettingsBuilder alarmSettingsBuilder, int n) {
        this.kind = n;
        this.alarm = alarmSettings;
        this.updater = alarmSettingsBuilder;
    }
}
