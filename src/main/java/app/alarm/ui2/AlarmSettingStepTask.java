package app.alarm.ui2;

import java.util.Calendar;

import app.alarm.ui.AlarmSettingsBuilder;
import jp.cytanex.SmartAlarm.SetMultiAlarms;

// Switches an alarm to the chosen repeat type and clears the fields that only other types use.
public final class AlarmSettingStepTask implements Runnable {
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
            case 0: {
                SetMultiAlarms screen = this.alarmsScreen;
                AlarmSettings settings = this.alarm;
                SetMultiAlarms.onRepeatTypeSelected(screen, settings, 0);
                settings.dateMillis = 0;
                settings.dateChosen = false;
                settings.intervalStartMillis = 0;
                settings.intervalDays = 0;
                settings.monthDay = 0;
                settings.periodValue = 0;
                SetMultiAlarms.clearShift(settings);
                settings.weekdayMask = 0;
                settings.weekdaysEnabled = false;
                settings.repeatType = 0;
                SetMultiAlarms.clearWeekFlags(settings);
                SetMultiAlarms.resetExtraOptions(settings);
                settings.optionEnabled = false;
                this.callback.notifyChanged();
                return;
            }
            case 1: {
                SetMultiAlarms screen = this.alarmsScreen;
                AlarmSettings settings = this.alarm;
                SetMultiAlarms.onRepeatTypeSelected(screen, settings, 1);
                settings.dateMillis = 0;
                settings.dateChosen = false;
                settings.intervalStartMillis = 0;
                settings.intervalDays = 0;
                settings.monthDay = 0;
                settings.periodValue = 0;
                SetMultiAlarms.clearShift(settings);
                SetMultiAlarms.clearWeekFlags(settings);
                settings.weekdayMask = 127;
                settings.weekdaysEnabled = false;
                settings.repeatType = 1;
                this.callback.notifyChanged();
                return;
            }
            case 2: {
                SetMultiAlarms screen = this.alarmsScreen;
                AlarmSettings settings = this.alarm;
                SetMultiAlarms.onRepeatTypeSelected(screen, settings, 2);
                SetMultiAlarms.setupWeekly(screen, settings, false, false);
                this.callback.notifyChanged();
                return;
            }
            case 3: {
                AlarmSettings settings = this.alarm;
                boolean typeChanged = SetMultiAlarms.getRepeatType(settings) != 3;
                SetMultiAlarms screen = this.alarmsScreen;
                SetMultiAlarms.onRepeatTypeSelected(screen, settings, 3);
                SetMultiAlarms.setupWeekly(screen, settings, true, typeChanged);
                this.callback.notifyChanged();
                return;
            }
            case 4: {
                AlarmSettings settings = this.alarm;
                boolean typeChanged = SetMultiAlarms.getRepeatType(settings) != 4;
                SetMultiAlarms.onRepeatTypeSelected(this.alarmsScreen, settings, 4);
                settings.dateMillis = 0;
                settings.dateChosen = false;
                settings.intervalStartMillis = 0;
                settings.intervalDays = 0;
                settings.monthDay = 0;
                settings.periodValue = 0;
                SetMultiAlarms.clearShift(settings);
                settings.weekdayMask = 0;
                settings.weekdaysEnabled = false;
                settings.repeatType = 4;
                if (!typeChanged && SetMultiAlarms.hasWeekSelection(settings)) {
                    this.callback.notifyChanged();
                    return;
                }
                SetMultiAlarms.clearWeekFlags(settings);
                settings.weekFlags[0] = true;
                this.callback.notifyChanged();
                return;
            }
            case 5: {
                AlarmSettings settings = this.alarm;
                boolean typeChanged = SetMultiAlarms.getRepeatType(settings) != 5;
                SetMultiAlarms.onRepeatTypeSelected(this.alarmsScreen, settings, 5);
                settings.intervalStartMillis = 0;
                settings.intervalDays = 0;
                settings.weekdayMask = 0;
                settings.weekdaysEnabled = false;
                settings.monthDay = 0;
                settings.periodValue = 0;
                SetMultiAlarms.clearShift(settings);
                settings.repeatType = 5;
                SetMultiAlarms.clearWeekFlags(settings);
                SetMultiAlarms.resetExtraOptions(settings);
                settings.optionEnabled = false;
                if (typeChanged) {
                    settings.dateMillis = SetMultiAlarms.defaultDate().getTimeInMillis();
                    settings.dateChosen = false;
                } else if (settings.dateMillis == 0) {
                    settings.dateMillis = SetMultiAlarms.defaultDate().getTimeInMillis();
                    settings.dateChosen = false;
                }
                this.callback.notifyChanged();
                return;
            }
            case 6: {
                AlarmSettings settings = this.alarm;
                boolean typeChanged = SetMultiAlarms.getRepeatType(settings) != 6;
                SetMultiAlarms.onRepeatTypeSelected(this.alarmsScreen, settings, 6);
                settings.dateMillis = 0;
                settings.dateChosen = false;
                settings.weekdayMask = 0;
                settings.weekdaysEnabled = false;
                settings.monthDay = 0;
                settings.periodValue = 0;
                SetMultiAlarms.clearShift(settings);
                settings.repeatType = 6;
                SetMultiAlarms.clearWeekFlags(settings);
                if (typeChanged) {
                    Calendar calendar = Calendar.getInstance();
                    long now = System.currentTimeMillis();
                    calendar.setTimeInMillis(now);
                    SetMultiAlarms.truncateToDay(calendar);
                    settings.intervalStartMillis = calendar.getTimeInMillis();
                } else if (settings.intervalStartMillis == 0) {
                    Calendar calendar = Calendar.getInstance();
                    long now = System.currentTimeMillis();
                    calendar.setTimeInMillis(now);
                    SetMultiAlarms.truncateToDay(calendar);
                    settings.intervalStartMillis = calendar.getTimeInMillis();
                }
                if (typeChanged || settings.intervalDays < 2 || settings.intervalDays > 100) {
                    settings.intervalDays = 2;
                }
                this.callback.notifyChanged();
                return;
            }
            case 7: {
                AlarmSettings settings = this.alarm;
                boolean typeChanged = SetMultiAlarms.getRepeatType(settings) != 7;
                SetMultiAlarms.onRepeatTypeSelected(this.alarmsScreen, settings, 7);
                settings.dateMillis = 0;
                settings.dateChosen = false;
                settings.intervalStartMillis = 0;
                settings.intervalDays = 0;
                settings.weekdayMask = 0;
                settings.weekdaysEnabled = false;
                settings.periodValue = 0;
                SetMultiAlarms.clearShift(settings);
                settings.repeatType = 7;
                SetMultiAlarms.clearWeekFlags(settings);
                if (typeChanged || settings.monthDay < 1 || settings.monthDay > 32) {
                    settings.monthDay = 1;
                }
                this.callback.notifyChanged();
                return;
            }
            case 8: {
                AlarmSettings settings = this.alarm;
                boolean typeChanged = SetMultiAlarms.getRepeatType(settings) != 8;
                SetMultiAlarms.onRepeatTypeSelected(this.alarmsScreen, settings, 8);
                settings.dateMillis = 0;
                settings.dateChosen = false;
                settings.intervalStartMillis = 0;
                settings.intervalDays = 0;
                settings.weekdayMask = 0;
                settings.weekdaysEnabled = false;
                settings.monthDay = 0;
                SetMultiAlarms.clearShift(settings);
                settings.repeatType = 8;
                SetMultiAlarms.clearWeekFlags(settings);
                if (typeChanged || settings.periodValue == 0) {
                    settings.periodValue = 10;
                } else {
                    settings.periodValue = SetMultiAlarms.normalizePeriod(settings.periodValue);
                }
                this.callback.notifyChanged();
                return;
            }
            case 9: {
                AlarmSettings settings = this.alarm;
                boolean typeChanged = SetMultiAlarms.getRepeatType(settings) != 9;
                SetMultiAlarms.onRepeatTypeSelected(this.alarmsScreen, settings, 9);
                settings.dateMillis = 0;
                settings.dateChosen = false;
                settings.intervalStartMillis = 0;
                settings.intervalDays = 0;
                settings.monthDay = 0;
                settings.periodValue = 0;
                settings.weekdayMask = 0;
                settings.weekdaysEnabled = false;
                SetMultiAlarms.clearWeekFlags(settings);
                settings.shiftEnabled = true;
                settings.repeatType = 9;
                if (typeChanged || settings.shiftLength <= 0) {
                    settings.shiftIndex = 1;
                    settings.shiftLength = 1;
                    settings.shiftStartMillis = SetMultiAlarms.defaultShiftStart().getTimeInMillis();
                }
                SetMultiAlarms.updateShiftPattern(settings);
                this.callback.notifyChanged();
                return;
            }
            case 10:
                SetMultiAlarms.applyChoice(this.alarmsScreen, this.alarm, true);
                this.callback.notifyChanged();
                return;
            default:
                SetMultiAlarms.applyChoice(this.alarmsScreen, this.alarm, false);
                this.callback.notifyChanged();
        }
    }
}
