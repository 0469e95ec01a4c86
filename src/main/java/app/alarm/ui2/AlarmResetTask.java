/*
 * Switches an alarm's repeat type and resets the settings that belong to other types. It runs as a
 * Runnable, and mode picks one branch of the switch in run. Each branch records the new type
 * through SetAlarm.setRepeatType and clears the fields that other types use. It then either keeps
 * or seeds the fields the chosen type needs, and finally calls callback.rebuild. Modes 2, 3, 10
 * and any unlisted value hand this work to SetAlarm helpers instead of setting fields directly.
 */
package app.alarm.ui2;

import java.util.Calendar;

import app.alarm.ui.AlarmSettingsBuilder;
import jp.cytanex.SmartAlarm.SetAlarm;

/** Switches the alarm to the repeat type given by {@code mode} and clears what the other types use. */
public final class AlarmResetTask implements Runnable {
    /**
     * Edited in place by run, so whoever holds this AlarmSettings sees every change.
     */
    public final AlarmSettings alarmData;
    /**
     * rebuild() is called once, as the last step of every branch, after all fields are set, so it
     * sees the final state.
     */
    public final AlarmSettingsBuilder callback;
    /**
     * 0 through 10 each have their own case; any other value takes the default branch.
     */
    public final int mode;
    public final SetAlarm activity;

    public AlarmResetTask(SetAlarm setAlarm, AlarmSettings alarmSettings, AlarmSettingsBuilder alarmSettingsBuilder, int mode) {
        this.mode = mode;
        this.alarmData = alarmSettings;
        this.callback = alarmSettingsBuilder;
        this.activity = setAlarm;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            // Mode 0 clears the date, start date, every-N-days count, nth day, interval, cycle,
            // weekday mask, options, extras and dateFlag, leaving no type-specific data behind.
            case 0: {
                SetAlarm setAlarm = this.activity;
                AlarmSettings settings = this.alarmData;
                SetAlarm.setRepeatType(setAlarm, settings, 0);
                settings.dateMillis = 0L;
                settings.dateSet = false;
                settings.startDateMillis = 0L;
                settings.everyNDaysRepeat = 0;
                settings.nthDay = 0;
                settings.intervalValue = 0;
                SetAlarm.clearCycle(settings);
                settings.weekdayMask = 0;
                settings.weekdayFlag = false;
                settings.repeatType = 0;
                SetAlarm.clearOptions(settings);
                SetAlarm.clearExtras(settings);
                settings.dateFlag = false;
                this.callback.rebuild();
                return;
            }
            case 1: {
                SetAlarm setAlarm = this.activity;
                AlarmSettings settings = this.alarmData;
                SetAlarm.setRepeatType(setAlarm, settings, 1);
                settings.dateMillis = 0L;
                settings.dateSet = false;
                settings.startDateMillis = 0L;
                settings.everyNDaysRepeat = 0;
                settings.nthDay = 0;
                settings.intervalValue = 0;
                SetAlarm.clearCycle(settings);
                SetAlarm.clearOptions(settings);
                // 127 sets all seven low bits of weekdayMask, where mode 0 leaves it 0. This
                // branch does not call clearExtras or reset dateFlag, so those values survive the
                // switch.
                settings.weekdayMask = 127;
                settings.weekdayFlag = false;
                settings.repeatType = 1;
                this.callback.rebuild();
                return;
            }
            case 2: {
                SetAlarm setAlarm = this.activity;
                AlarmSettings settings = this.alarmData;
                SetAlarm.setRepeatType(setAlarm, settings, 2);
                // Modes 2 and 3 leave the field resets to applyWeekly. Mode 2 passes false for
                // both flags, while mode 3 passes true and whether the type is changing.
                SetAlarm.applyWeekly(setAlarm, settings, false, false);
                this.callback.rebuild();
                return;
            }
            case 3: {
                AlarmSettings settings = this.alarmData;
                // Read before setRepeatType is called, so it compares against the type that was in
                // place when run started. Modes 4 to 9 use the same pattern.
                boolean changed = SetAlarm.getRepeatType(settings) != 3;
                SetAlarm setAlarm = this.activity;
                SetAlarm.setRepeatType(setAlarm, settings, 3);
                SetAlarm.applyWeekly(setAlarm, settings, true, changed);
                this.callback.rebuild();
                return;
            }
            case 4: {
                AlarmSettings settings = this.alarmData;
                boolean changed = SetAlarm.getRepeatType(settings) != 4;
                SetAlarm.setRepeatType(this.activity, settings, 4);
                settings.dateMillis = 0L;
                settings.dateSet = false;
                settings.startDateMillis = 0L;
                settings.everyNDaysRepeat = 0;
                settings.nthDay = 0;
                settings.intervalValue = 0;
                SetAlarm.clearCycle(settings);
                settings.weekdayMask = 0;
                settings.weekdayFlag = false;
                settings.repeatType = 4;
                // Options survive only when staying on type 4 with at least one already set.
                // Otherwise they are cleared and dayFlags[0] is turned on; for example, switching
                // in from type 1 leaves just the first flag set.
                if (changed || !SetAlarm.hasAnyOption(settings)) {
                    SetAlarm.clearOptions(settings);
                    settings.dayFlags[0] = true;
                }
                this.callback.rebuild();
                return;
            }
            case 5: {
                AlarmSettings settings = this.alarmData;
                boolean changed = SetAlarm.getRepeatType(settings) != 5;
                SetAlarm.setRepeatType(this.activity, settings, 5);
                settings.startDateMillis = 0L;
                settings.everyNDaysRepeat = 0;
                settings.weekdayMask = 0;
                settings.weekdayFlag = false;
                settings.nthDay = 0;
                settings.intervalValue = 0;
                SetAlarm.clearCycle(settings);
                settings.repeatType = 5;
                SetAlarm.clearOptions(settings);
                SetAlarm.clearExtras(settings);
                settings.dateFlag = false;
                // The date is seeded from defaultDate when switching in or when none is stored.
                // Re-selecting type 5 with a stored date keeps that date, but the earlier
                // clearExtras call and dateFlag reset still apply.
                if (changed || settings.dateMillis == 0L) {
                    settings.dateMillis = SetAlarm.defaultDate().getTimeInMillis();
                    settings.dateSet = false;
                }
                this.callback.rebuild();
                return;
            }
            case 6: {
                AlarmSettings settings = this.alarmData;
                boolean changed = SetAlarm.getRepeatType(settings) != 6;
                SetAlarm.setRepeatType(this.activity, settings, 6);
                settings.dateMillis = 0L;
                settings.dateSet = false;
                settings.weekdayMask = 0;
                settings.weekdayFlag = false;
                settings.nthDay = 0;
                settings.intervalValue = 0;
                SetAlarm.clearCycle(settings);
                settings.repeatType = 6;
                SetAlarm.clearOptions(settings);
                // The start date becomes the current moment passed through clearTime, unless the
                // alarm stays on type 6 and already has one stored.
                if (changed || settings.startDateMillis == 0L) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    SetAlarm.clearTime(calendar);
                    settings.startDateMillis = calendar.getTimeInMillis();
                }
                // The count is kept only within 2..100 while staying on type 6; a stored 150, or
                // any value when switching in, becomes 2. This matches RepeatSpinnerListener,
                // whose first position also yields 2.
                if (changed || settings.everyNDaysRepeat < 2 || settings.everyNDaysRepeat > 100) {
                    settings.everyNDaysRepeat = 2;
                }
                this.callback.rebuild();
                return;
            }
            case 7: {
                AlarmSettings settings = this.alarmData;
                boolean changed = SetAlarm.getRepeatType(settings) != 7;
                SetAlarm.setRepeatType(this.activity, settings, 7);
                settings.dateMillis = 0L;
                settings.dateSet = false;
                settings.startDateMillis = 0L;
                settings.everyNDaysRepeat = 0;
                settings.weekdayMask = 0;
                settings.weekdayFlag = false;
                settings.intervalValue = 0;
                SetAlarm.clearCycle(settings);
                settings.repeatType = 7;
                SetAlarm.clearOptions(settings);
                // nthDay is kept only within 1..32 while staying on type 7 and is otherwise reset
                // to 1; RepeatSpinnerListener shows 32 as the last day of the month.
                if (changed || settings.nthDay < 1 || settings.nthDay > 32) {
                    settings.nthDay = 1;
                }
                this.callback.rebuild();
                return;
            }
            case 8: {
                AlarmSettings settings = this.alarmData;
                boolean changed = SetAlarm.getRepeatType(settings) != 8;
                SetAlarm.setRepeatType(this.activity, settings, 8);
                settings.dateMillis = 0L;
                settings.dateSet = false;
                settings.startDateMillis = 0L;
                settings.everyNDaysRepeat = 0;
                settings.weekdayMask = 0;
                settings.weekdayFlag = false;
                settings.nthDay = 0;
                SetAlarm.clearCycle(settings);
                settings.repeatType = 8;
                SetAlarm.clearOptions(settings);
                // Staying on type 8 with a nonzero interval runs the interval through
                // normalizeInterval; switching in, or a zero value, seeds 10.
                if (!changed && settings.intervalValue != 0) {
                    settings.intervalValue = SetAlarm.normalizeInterval(settings.intervalValue);
                } else {
                    settings.intervalValue = 10;
                }
                this.callback.rebuild();
                return;
            }
            case 9: {
                AlarmSettings settings = this.alarmData;
                boolean changed = SetAlarm.getRepeatType(settings) != 9;
                SetAlarm.setRepeatType(this.activity, settings, 9);
                settings.dateMillis = 0L;
                settings.dateSet = false;
                settings.startDateMillis = 0L;
                settings.everyNDaysRepeat = 0;
                settings.nthDay = 0;
                settings.intervalValue = 0;
                settings.weekdayMask = 0;
                settings.weekdayFlag = false;
                SetAlarm.clearOptions(settings);
                // Unlike the other branches, this one does not call clearCycle. Instead it enables
                // the cycle and keeps or resets the cycle fields below.
                settings.cycleEnabled = true;
                settings.repeatType = 9;
                // A new or empty cycle starts as a one-step pattern (bits 1, length 1) from
                // defaultCycleStart. normalizeCycle then runs in every case, including on a kept
                // pattern.
                if (changed || settings.repeatPatternLength <= 0) {
                    settings.repeatPatternBits = 1;
                    settings.repeatPatternLength = 1;
                    settings.repeatStartDate = SetAlarm.defaultCycleStart().getTimeInMillis();
                }
                SetAlarm.normalizeCycle(settings);
                this.callback.rebuild();
                return;
            }
            case 10: {
                AlarmSettings settings = this.alarmData;
                // Mode 10 and any unlisted value both go to applyCustom and differ only in the
                // boolean passed.
                SetAlarm.applyCustom(this.activity, settings, true);
                this.callback.rebuild();
                return;
            }
            default: {
                AlarmSettings settings = this.alarmData;
                SetAlarm.applyCustom(this.activity, settings, false);
                this.callback.rebuild();
                return;
            }
        }
    }
}
