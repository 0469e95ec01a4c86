/*
 * Switches the alarm's repeat setting to the type chosen when the task was built, clears the
 * fields that type does not use, and then asks the editor callback to refresh. Each branch first
 * calls SetAlarm.setRepeatType and resets the unrelated date, interval, month, rotation,
 * weekday and week fields on the shared AlarmSettings. It seeds defaults for its own fields only
 * when the type changed or the stored value is unusable. Types 2 and 3 hand the field work to
 * applyWeekly, while 10 and every other value go to applyCustom. refresh always runs
 * last, so it sees the finished state.
 */
package app.alarm.ui;

import app.alarm.ui2.AlarmSettings;

import java.util.Calendar;

import jp.cytanex.SmartAlarm.SetAlarm;

/**
 * run reads only its four final fields, so running the same instance again repeats the same reset
 * on the same state.
 */
public final class AlarmResetTask implements Runnable {
    public final SetAlarm alarm;
    public final AlarmSettings state;
    public final AlarmSettingsBuilder callback;
    /**
     * Selects the branch in run; negative values and values above 10 fall into the default branch.
     */
    public final int type;
    public AlarmResetTask(SetAlarm alarm, AlarmSettings state, AlarmSettingsBuilder callback, int type) {
        this.type = type;
        this.state = state;
        this.callback = callback;
        this.alarm = alarm;
    }
    @Override
    public final void run() {
        // 選択した繰り返し種別に関係しない設定を初期化する
        switch (type) {
            case 0: {
                AlarmSettings state = this.state;
                // Clears every repeat-specific field, including weeks and extra dates, and sets
                // repeatType to 0, so nothing from an earlier type carries over.
                SetAlarm.setRepeatType(alarm, state, 0);
                state.dateMillis = 0L;
                state.dateSet = false;
                state.startDateMillis = 0L;
                state.everyNDaysRepeat = 0;
                state.nthDay = 0;
                state.intervalValue = 0;
                SetAlarm.clearCycle(state);
                state.weekdayMask = 0;
                state.weekdayFlag = false;
                state.repeatType = 0;
                SetAlarm.clearOptions(state);
                SetAlarm.clearExtras(state);
                state.dateFlag = false;
                callback.rebuild();
                return;
            }
            case 1: {
                AlarmSettings state = this.state;
                SetAlarm.setRepeatType(alarm, state, 1);
                state.dateMillis = 0L;
                state.dateSet = false;
                state.startDateMillis = 0L;
                state.everyNDaysRepeat = 0;
                state.nthDay = 0;
                state.intervalValue = 0;
                SetAlarm.clearCycle(state);
                SetAlarm.clearOptions(state);
                // Sets daysOfWeek to 127 where the other reset branches use 0; unlike case 0, this
                // branch leaves the extra dates and their flag untouched.
                state.weekdayMask = 127;
                state.weekdayFlag = false;
                state.repeatType = 1;
                callback.rebuild();
                return;
            }
            case 2: {
                AlarmSettings state = this.state;
                SetAlarm.setRepeatType(alarm, state, 2);
                // All field handling is delegated to applyWeekly; case 2 passes false for
                // both flags and so makes no changed test of its own.
                SetAlarm.applyWeekly(alarm, state, false, false);
                callback.rebuild();
                return;
            }
            case 3: {
                AlarmSettings state = this.state;
                // changed is computed before any call can alter the state, so it reflects the type
                // stored before this task ran; it is passed on as applyWeekly's last
                // argument.
                boolean changed = SetAlarm.getRepeatType(state) != 3;
                SetAlarm.setRepeatType(alarm, state, 3);
                SetAlarm.applyWeekly(alarm, state, true, changed);
                callback.rebuild();
                return;
            }
            case 4: {
                AlarmSettings state = this.state;
                boolean changed = SetAlarm.getRepeatType(state) != 4;
                SetAlarm.setRepeatType(alarm, state, 4);
                state.dateMillis = 0L;
                state.dateSet = false;
                state.startDateMillis = 0L;
                state.everyNDaysRepeat = 0;
                state.nthDay = 0;
                state.intervalValue = 0;
                SetAlarm.clearCycle(state);
                state.weekdayMask = 0;
                state.weekdayFlag = false;
                state.repeatType = 4;
                // Weeks are reset to only the first entry when arriving from another type or when
                // none is set, so at least one week is always selected; reselecting type 4 with
                // weeks already chosen keeps them.
                if (changed || !SetAlarm.hasAnyOption(state)) {
                    SetAlarm.clearOptions(state);
                    state.options[0] = true;
                }
                callback.rebuild();
                return;
            }
            case 5: {
                AlarmSettings state = this.state;
                boolean changed = SetAlarm.getRepeatType(state) != 5;
                SetAlarm.setRepeatType(alarm, state, 5);
                state.startDateMillis = 0L;
                state.everyNDaysRepeat = 0;
                state.weekdayMask = 0;
                state.weekdayFlag = false;
                state.nthDay = 0;
                state.intervalValue = 0;
                SetAlarm.clearCycle(state);
                state.repeatType = 5;
                SetAlarm.clearOptions(state);
                SetAlarm.clearExtras(state);
                state.dateFlag = false;
                // A date of 0 means no date. In that case, or on a type change, the date is seeded
                // from defaultDate and dateFlag is cleared; reselecting type 5 with a date
                // keeps that date.
                if (changed || state.dateMillis == 0L) {
                    state.dateMillis = SetAlarm.defaultDate().getTimeInMillis();
                    state.dateSet = false;
                }
                callback.rebuild();
                return;
            }
            case 6: {
                AlarmSettings state = this.state;
                boolean changed = SetAlarm.getRepeatType(state) != 6;
                SetAlarm.setRepeatType(alarm, state, 6);
                state.dateMillis = 0L;
                state.dateSet = false;
                state.weekdayMask = 0;
                state.weekdayFlag = false;
                state.nthDay = 0;
                state.intervalValue = 0;
                SetAlarm.clearCycle(state);
                state.repeatType = 6;
                SetAlarm.clearOptions(state);
                // The interval start is seeded from the current moment passed through clearTime,
                // and only on a type change or when no start is stored.
                if (changed || state.startDateMillis == 0L) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(System.currentTimeMillis());
                    SetAlarm.clearTime(cal);
                    state.startDateMillis = cal.getTimeInMillis();
                }
                // intervalDays survives only on an unchanged type and within 2 to 100; for
                // example, a stored 1 or 150 becomes 2, while a stored 7 on reselecting type 6
                // stays 7.
                if (changed || state.everyNDaysRepeat < 2 || state.everyNDaysRepeat > 100) {
                    state.everyNDaysRepeat = 2;
                }
                callback.rebuild();
                return;
            }
            case 7: {
                AlarmSettings state = this.state;
                boolean changed = SetAlarm.getRepeatType(state) != 7;
                SetAlarm.setRepeatType(alarm, state, 7);
                state.dateMillis = 0L;
                state.dateSet = false;
                state.startDateMillis = 0L;
                state.everyNDaysRepeat = 0;
                state.weekdayMask = 0;
                state.weekdayFlag = false;
                state.intervalValue = 0;
                SetAlarm.clearCycle(state);
                state.repeatType = 7;
                SetAlarm.clearOptions(state);
                // dayOfMonth survives only on an unchanged type and within 1 to 32; 0, which the
                // other types leave behind, and 33 both reset to 1.
                if (changed || state.nthDay < 1 || state.nthDay > 32) {
                    state.nthDay = 1;
                }
                callback.rebuild();
                return;
            }
            case 8: {
                AlarmSettings state = this.state;
                boolean changed = SetAlarm.getRepeatType(state) != 8;
                SetAlarm.setRepeatType(alarm, state, 8);
                state.dateMillis = 0L;
                state.dateSet = false;
                state.startDateMillis = 0L;
                state.everyNDaysRepeat = 0;
                state.weekdayMask = 0;
                state.weekdayFlag = false;
                state.nthDay = 0;
                SetAlarm.clearCycle(state);
                state.repeatType = 8;
                SetAlarm.clearOptions(state);
                // A kept nonzero weekdayOfMonth is passed through normalizeInterval; a type
                // change or a 0 seeds 10 instead.
                if (!changed && state.intervalValue != 0) {
                    state.intervalValue = SetAlarm.normalizeInterval(state.intervalValue);
                } else {
                    state.intervalValue = 10;
                }
                callback.rebuild();
                return;
            }
            case 9: {
                AlarmSettings state = this.state;
                boolean changed = SetAlarm.getRepeatType(state) != 9;
                SetAlarm.setRepeatType(alarm, state, 9);
                state.dateMillis = 0L;
                state.dateSet = false;
                state.startDateMillis = 0L;
                state.everyNDaysRepeat = 0;
                state.nthDay = 0;
                state.intervalValue = 0;
                state.weekdayMask = 0;
                state.weekdayFlag = false;
                SetAlarm.clearOptions(state);
                // Rotation is switched on here instead of cleared. On a type change or a cycle
                // length of 0 or less, on-days and cycle days both become 1, and the start comes
                // from defaultCycleStart.
                state.cycleEnabled = true;
                state.repeatType = 9;
                if (changed || state.cycleLength <= 0) {
                    state.cycleOnCount = 1;
                    state.cycleLength = 1;
                    state.cycleStartMillis = SetAlarm.defaultCycleStart().getTimeInMillis();
                }
                // normalizeCycle runs after the seeding, so it always sees a cycle length above 0.
                SetAlarm.normalizeCycle(state);
                callback.rebuild();
                return;
            }
            case 10: {
                AlarmSettings state = this.state;
                // Case 10 and the default branch both go through applyCustom and differ only
                // in the boolean passed.
                SetAlarm.applyCustom(alarm, state, true);
                callback.rebuild();
                return;
            }
            default: {
                AlarmSettings state = this.state;
                SetAlarm.applyCustom(alarm, state, false);
                callback.rebuild();
                return;
            }
        }
    }
}
