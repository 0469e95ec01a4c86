/*
 * Applies one repeat-type step to a shared AlarmSettings when run. The step is fixed at
 * construction. Steps 0 to 9 tell the screen through onRepeatTypeSelected, passing the same
 * number, and then rewrite the settings fields. Step 10 and any other value go to applyChoice
 * instead. Every branch ends with callback.rebuild() after all its field writes, so the builder
 * sees the finished state. Branches that keep earlier values on a re-selection compute typeChanged
 * from getRepeatType before they write any field.
 */
package app.alarm.ui2;

import java.util.Calendar;

import app.alarm.ui.AlarmSettingsBuilder;
import jp.cytanex.SmartAlarm.SetMultiAlarms;

// Switches an alarm to the chosen repeat type and clears the fields that only other types use.
public final class AlarmSettingStepTask implements Runnable {
    /**
     * Chooses the branch in run(): 0 to 9 are repeat types, 10 calls applyChoice with true, and
     * any other value calls applyChoice with false.
     */
    public final int step;
    public final AlarmSettings alarm;
    public final AlarmSettingsBuilder callback;
    public final SetMultiAlarms alarmsScreen;

    public AlarmSettingStepTask(SetMultiAlarms setMultiAlarms, AlarmSettings alarmSettings, AlarmSettingsBuilder alarmSettingsBuilder, int step) {
        this.step = step;
        this.alarm = alarmSettings;
        this.callback = alarmSettingsBuilder;
        this.alarmsScreen = setMultiAlarms;
    }

    @Override
    public final void run() {
        switch (this.step) {
            // Type 0 clears every type-specific field, including week flags and extra options, so
            // no value from a previous type survives.
            case 0: {
                SetMultiAlarms screen = this.alarmsScreen;
                AlarmSettings settings = this.alarm;
                SetMultiAlarms.onRepeatTypeSelected(screen, settings, 0);
                settings.dateMillis = 0;
                settings.dateSet = false;
                settings.startDateMillis = 0;
                settings.everyNDaysRepeat = 0;
                settings.nthDay = 0;
                settings.intervalValue = 0;
                SetMultiAlarms.clearShift(settings);
                settings.weekdayMask = 0;
                settings.weekdayFlag = false;
                settings.repeatType = 0;
                SetMultiAlarms.clearWeekFlags(settings);
                SetMultiAlarms.resetExtraOptions(settings);
                settings.dateFlag = false;
                this.callback.rebuild();
                return;
            }
            case 1: {
                SetMultiAlarms screen = this.alarmsScreen;
                AlarmSettings settings = this.alarm;
                SetMultiAlarms.onRepeatTypeSelected(screen, settings, 1);
                settings.dateMillis = 0;
                settings.dateSet = false;
                settings.startDateMillis = 0;
                settings.everyNDaysRepeat = 0;
                settings.nthDay = 0;
                settings.intervalValue = 0;
                SetMultiAlarms.clearShift(settings);
                SetMultiAlarms.clearWeekFlags(settings);
                // 127 is binary 1111111, so this sets the low seven bits of weekdayMask at once.
                // clearWeekFlags has already run just above.
                settings.weekdayMask = 127;
                settings.weekdayFlag = false;
                settings.repeatType = 1;
                this.callback.rebuild();
                return;
            }
            // Type 2 rewrites no field itself; setupWeekly does the work with both flags false.
            case 2: {
                SetMultiAlarms screen = this.alarmsScreen;
                AlarmSettings settings = this.alarm;
                SetMultiAlarms.onRepeatTypeSelected(screen, settings, 2);
                SetMultiAlarms.setupWeekly(screen, settings, false, false);
                this.callback.rebuild();
                return;
            }
            case 3: {
                AlarmSettings settings = this.alarm;
                // Read before onRepeatTypeSelected and setupWeekly run, so it reflects the type
                // the alarm had on entry. It is passed as setupWeekly's last argument.
                boolean typeChanged = SetMultiAlarms.getRepeatType(settings) != 3;
                SetMultiAlarms screen = this.alarmsScreen;
                SetMultiAlarms.onRepeatTypeSelected(screen, settings, 3);
                SetMultiAlarms.setupWeekly(screen, settings, true, typeChanged);
                this.callback.rebuild();
                return;
            }
            case 4: {
                AlarmSettings settings = this.alarm;
                // Captured before repeatType is overwritten below; otherwise the check at the end
                // of this branch would always see 4.
                boolean typeChanged = SetMultiAlarms.getRepeatType(settings) != 4;
                SetMultiAlarms.onRepeatTypeSelected(this.alarmsScreen, settings, 4);
                settings.dateMillis = 0;
                settings.dateSet = false;
                settings.startDateMillis = 0;
                settings.everyNDaysRepeat = 0;
                settings.nthDay = 0;
                settings.intervalValue = 0;
                SetMultiAlarms.clearShift(settings);
                settings.weekdayMask = 0;
                settings.weekdayFlag = false;
                settings.repeatType = 4;
                // Re-selecting type 4 keeps the existing week flags when hasWeekSelection is true.
                // A switch from another type, or a false hasWeekSelection, clears the flags and
                // sets only dayFlags[0].
                if (!typeChanged && SetMultiAlarms.hasWeekSelection(settings)) {
                    this.callback.rebuild();
                    return;
                }
                SetMultiAlarms.clearWeekFlags(settings);
                settings.dayFlags[0] = true;
                this.callback.rebuild();
                return;
            }
            case 5: {
                AlarmSettings settings = this.alarm;
                boolean typeChanged = SetMultiAlarms.getRepeatType(settings) != 5;
                SetMultiAlarms.onRepeatTypeSelected(this.alarmsScreen, settings, 5);
                settings.startDateMillis = 0;
                settings.everyNDaysRepeat = 0;
                settings.weekdayMask = 0;
                settings.weekdayFlag = false;
                settings.nthDay = 0;
                settings.intervalValue = 0;
                SetMultiAlarms.clearShift(settings);
                settings.repeatType = 5;
                SetMultiAlarms.clearWeekFlags(settings);
                SetMultiAlarms.resetExtraOptions(settings);
                settings.dateFlag = false;
                // dateMillis survives only when the alarm already had type 5 and a non-zero date;
                // otherwise it becomes defaultDate() with dateSet false. Example: re-selecting
                // type 5 with dateMillis 0 still gets the default date.
                if (typeChanged) {
                    settings.dateMillis = SetMultiAlarms.defaultDate().getTimeInMillis();
                    settings.dateSet = false;
                } else if (settings.dateMillis == 0) {
                    settings.dateMillis = SetMultiAlarms.defaultDate().getTimeInMillis();
                    settings.dateSet = false;
                }
                this.callback.rebuild();
                return;
            }
            case 6: {
                AlarmSettings settings = this.alarm;
                boolean typeChanged = SetMultiAlarms.getRepeatType(settings) != 6;
                SetMultiAlarms.onRepeatTypeSelected(this.alarmsScreen, settings, 6);
                settings.dateMillis = 0;
                settings.dateSet = false;
                settings.weekdayMask = 0;
                settings.weekdayFlag = false;
                settings.nthDay = 0;
                settings.intervalValue = 0;
                SetMultiAlarms.clearShift(settings);
                settings.repeatType = 6;
                SetMultiAlarms.clearWeekFlags(settings);
                // startDateMillis follows the same rule as type 5's date: on a type switch or when
                // it is 0, it becomes the current time passed through truncateToDay; otherwise it
                // is kept.
                if (typeChanged) {
                    Calendar calendar = Calendar.getInstance();
                    long now = System.currentTimeMillis();
                    calendar.setTimeInMillis(now);
                    SetMultiAlarms.truncateToDay(calendar);
                    settings.startDateMillis = calendar.getTimeInMillis();
                } else if (settings.startDateMillis == 0) {
                    Calendar calendar = Calendar.getInstance();
                    long now = System.currentTimeMillis();
                    calendar.setTimeInMillis(now);
                    SetMultiAlarms.truncateToDay(calendar);
                    settings.startDateMillis = calendar.getTimeInMillis();
                }
                // everyNDaysRepeat is kept only within 2..100 on a re-selection. Example:
                // re-selecting type 6 with 150 stored gives 2, and with 7 stored keeps 7. A switch
                // from another type always gives 2.
                if (typeChanged || settings.everyNDaysRepeat < 2 || settings.everyNDaysRepeat > 100) {
                    settings.everyNDaysRepeat = 2;
                }
                this.callback.rebuild();
                return;
            }
            case 7: {
                AlarmSettings settings = this.alarm;
                boolean typeChanged = SetMultiAlarms.getRepeatType(settings) != 7;
                SetMultiAlarms.onRepeatTypeSelected(this.alarmsScreen, settings, 7);
                settings.dateMillis = 0;
                settings.dateSet = false;
                settings.startDateMillis = 0;
                settings.everyNDaysRepeat = 0;
                settings.weekdayMask = 0;
                settings.weekdayFlag = false;
                settings.intervalValue = 0;
                SetMultiAlarms.clearShift(settings);
                settings.repeatType = 7;
                SetMultiAlarms.clearWeekFlags(settings);
                // nthDay is kept only within 1..32 on a re-selection, so a stored 0 or 40 becomes
                // 1, as does any value after a switch from another type.
                if (typeChanged || settings.nthDay < 1 || settings.nthDay > 32) {
                    settings.nthDay = 1;
                }
                this.callback.rebuild();
                return;
            }
            case 8: {
                AlarmSettings settings = this.alarm;
                boolean typeChanged = SetMultiAlarms.getRepeatType(settings) != 8;
                SetMultiAlarms.onRepeatTypeSelected(this.alarmsScreen, settings, 8);
                settings.dateMillis = 0;
                settings.dateSet = false;
                settings.startDateMillis = 0;
                settings.everyNDaysRepeat = 0;
                settings.weekdayMask = 0;
                settings.weekdayFlag = false;
                settings.nthDay = 0;
                SetMultiAlarms.clearShift(settings);
                settings.repeatType = 8;
                SetMultiAlarms.clearWeekFlags(settings);
                // A switch from another type, or a stored 0, gives an interval of 10. Otherwise
                // the stored value is replaced by what normalizePeriod returns for it.
                if (typeChanged || settings.intervalValue == 0) {
                    settings.intervalValue = 10;
                } else {
                    settings.intervalValue = SetMultiAlarms.normalizePeriod(settings.intervalValue);
                }
                this.callback.rebuild();
                return;
            }
            case 9: {
                AlarmSettings settings = this.alarm;
                boolean typeChanged = SetMultiAlarms.getRepeatType(settings) != 9;
                SetMultiAlarms.onRepeatTypeSelected(this.alarmsScreen, settings, 9);
                settings.dateMillis = 0;
                settings.dateSet = false;
                settings.startDateMillis = 0;
                settings.everyNDaysRepeat = 0;
                settings.nthDay = 0;
                settings.intervalValue = 0;
                settings.weekdayMask = 0;
                settings.weekdayFlag = false;
                SetMultiAlarms.clearWeekFlags(settings);
                // Unlike types 0 to 8, this branch skips clearShift and turns cycleEnabled on,
                // because the shift fields are what this type uses.
                settings.cycleEnabled = true;
                settings.repeatType = 9;
                // A one-entry pattern (bits 1, length 1) starting at defaultShiftStart() is seeded
                // on a type switch or when the stored length is not positive. updateShiftPattern
                // runs afterwards in both cases.
                if (typeChanged || settings.repeatPatternLength <= 0) {
                    settings.repeatPatternBits = 1;
                    settings.repeatPatternLength = 1;
                    settings.repeatStartDate = SetMultiAlarms.defaultShiftStart().getTimeInMillis();
                }
                SetMultiAlarms.updateShiftPattern(settings);
                this.callback.rebuild();
                return;
            }
            // These two paths skip all field resets and differ only in the boolean handed to
            // applyChoice.
            case 10:
                SetMultiAlarms.applyChoice(this.alarmsScreen, this.alarm, true);
                this.callback.rebuild();
                return;
            default:
                SetMultiAlarms.applyChoice(this.alarmsScreen, this.alarm, false);
                this.callback.rebuild();
        }
    }
}
