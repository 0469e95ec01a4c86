/*
 * Applies one repeat-kind choice to an alarm's settings model. The kind field picks a branch. Most
 * branches first note whether the model's current repeat kind differs from the target, then set
 * the mode through SettingAlarm.setRepeatMode. They zero the fields that belong to the other
 * repeat styles and seed defaults for their own fields. Those defaults replace kept values only
 * when the kind changed or the kept value is unusable, so reselecting the same kind keeps the
 * user's entries. Every branch ends with ui.rebuild() so the screen reflects the updated model.
 */
package app.alarm.ui2;

import java.util.Calendar;

import app.alarm.ui.AlarmSettingsBuilder;
import jp.cytanex.SmartAlarm.SettingAlarm;

/**
 * 繰り返し種別の選択に応じてアラーム設定を更新する。
 */
public final class AlarmStateUpdater implements Runnable {
    /**
     * Selector for the branch: kinds 0 to 6 switch to repeat modes 3 to 9, 9 switches to mode 0,
     * 10 to mode 1, 7 and 8 add a repeat day without switching, and any other value switches to
     * mode 2.
     */
    public final int kind;
    public final AlarmSettings model;
    public final AlarmSettingsBuilder ui;
    public final SettingAlarm settings;

    public AlarmStateUpdater(SettingAlarm settings, AlarmSettings model, AlarmSettingsBuilder ui, int kind) {
        this.kind = kind;
        this.model = model;
        this.ui = ui;
        this.settings = settings;
    }

    @Override
    public void run() {
        boolean modeChanged;
        switch (kind) {
            case 0:
                // Read before setRepeatMode runs, so the comparison is against the kind the model
                // held on entry.
                modeChanged = SettingAlarm.getRepeatKind(model) != 3;
                SettingAlarm.setRepeatMode(settings, model, 3);
                // The preset step is told whether the kind changed, and can keep or reset existing
                // values on that basis.
                SettingAlarm.setRepeatPreset(settings, model, true, modeChanged);
                ui.rebuild();
                return;
            case 1:
                boolean modeChanged2 = SettingAlarm.getRepeatKind(model) != 4;
                SettingAlarm.setRepeatMode(settings, model, 4);
                model.dateMillis = 0L;
                model.dateSet = false;
                model.startDateMillis = 0L;
                model.everyNDaysRepeat = 0;
                model.nthDay = 0;
                model.intervalValue = 0;
                SettingAlarm.resetRepeatState(model);
                model.weekdayMask = 0;
                model.weekdayFlag = false;
                model.repeatType = 4;
                // Guarantees at least one specified day: on a switch, or when none is marked, the
                // marks are cleared and index 0 is set. Reselecting with days 2 and 5 marked
                // leaves them untouched.
                if (modeChanged2 || !SettingAlarm.hasSpecifiedDay(model)) {
                    SettingAlarm.clearSpecifiedDays(model);
                    model.specifiedDays[0] = true;
                }
                ui.rebuild();
                return;
            case 2:
                boolean modeChanged3 = SettingAlarm.getRepeatKind(model) != 5;
                SettingAlarm.setRepeatMode(settings, model, 5);
                model.startDateMillis = 0L;
                model.everyNDaysRepeat = 0;
                model.weekdayMask = 0;
                model.weekdayFlag = false;
                model.nthDay = 0;
                model.intervalValue = 0;
                SettingAlarm.resetRepeatState(model);
                model.repeatType = 5;
                // Both specified and excluded days are cleared here, so a single-date alarm
                // carries no day lists.
                SettingAlarm.clearSpecifiedDays(model);
                SettingAlarm.clearExcludedDays(model);
                model.dateFlag = false;
                // Seeds the date with the start of tomorrow when switching or when no date is
                // stored. dateSet stays false for this seeded value.
                if (modeChanged3 || model.dateMillis == 0) {
                    model.dateMillis = SettingAlarm.getTomorrowStart().getTimeInMillis();
                    model.dateSet = false;
                }
                ui.rebuild();
                return;
            case 3:
                boolean modeChanged4 = SettingAlarm.getRepeatKind(model) != 6;
                SettingAlarm.setRepeatMode(settings, model, 6);
                model.dateMillis = 0L;
                model.dateSet = false;
                model.weekdayMask = 0;
                model.weekdayFlag = false;
                model.nthDay = 0;
                model.intervalValue = 0;
                SettingAlarm.resetRepeatState(model);
                model.repeatType = 6;
                SettingAlarm.clearSpecifiedDays(model);
                // Start date defaults to today with the time of day cleared, taken from the
                // current clock.
                if (modeChanged4 || model.startDateMillis == 0) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    SettingAlarm.clearTimeOfDay(calendar);
                    model.startDateMillis = calendar.getTimeInMillis();
                }
                // Keeps an existing day interval only within 2..100 and only when the kind is
                // unchanged. For example, 7 survives a reselect, while 1 or 150 becomes 2.
                if (modeChanged4 || model.everyNDaysRepeat < 2 || model.everyNDaysRepeat > 100) {
                    model.everyNDaysRepeat = 2;
                }
                ui.rebuild();
                return;
            case 4:
                boolean modeChanged5 = SettingAlarm.getRepeatKind(model) != 7;
                SettingAlarm.setRepeatMode(settings, model, 7);
                model.dateMillis = 0L;
                model.dateSet = false;
                model.startDateMillis = 0L;
                model.everyNDaysRepeat = 0;
                model.weekdayMask = 0;
                model.weekdayFlag = false;
                model.intervalValue = 0;
                SettingAlarm.resetRepeatState(model);
                model.repeatType = 7;
                SettingAlarm.clearSpecifiedDays(model);
                // nthDay is kept only in 1..32 on a reselect; 0 or 40 becomes 1.
                if (modeChanged5 || model.nthDay < 1 || model.nthDay > 32) {
                    model.nthDay = 1;
                }
                ui.rebuild();
                return;
            case 5:
                boolean modeChanged6 = SettingAlarm.getRepeatKind(model) != 8;
                SettingAlarm.setRepeatMode(settings, model, 8);
                model.dateMillis = 0L;
                model.dateSet = false;
                model.startDateMillis = 0L;
                model.everyNDaysRepeat = 0;
                model.weekdayMask = 0;
                model.weekdayFlag = false;
                model.nthDay = 0;
                SettingAlarm.resetRepeatState(model);
                model.repeatType = 8;
                SettingAlarm.clearSpecifiedDays(model);
                // A switch or a zero value gives 10. Otherwise the stored code is passed through
                // normalizeWeekCode rather than trusted as is.
                if (modeChanged6 || model.intervalValue == 0) {
                    model.intervalValue = 10;
                } else {
                    model.intervalValue = SettingAlarm.normalizeWeekCode(model.intervalValue);
                }
                ui.rebuild();
                return;
            case 6:
                boolean modeChanged7 = SettingAlarm.getRepeatKind(model) != 9;
                SettingAlarm.setRepeatMode(settings, model, 9);
                model.dateMillis = 0L;
                model.dateSet = false;
                model.startDateMillis = 0L;
                model.everyNDaysRepeat = 0;
                model.nthDay = 0;
                model.intervalValue = 0;
                model.weekdayMask = 0;
                model.weekdayFlag = false;
                SettingAlarm.clearSpecifiedDays(model);
                // Unlike the other branches, this one does not call resetRepeatState; it turns
                // cycleEnabled on instead.
                model.cycleEnabled = true;
                model.repeatType = 9;
                // Resets the pattern to one bit of length one, starting today, when switching or
                // when the stored length is zero or negative.
                if (modeChanged7 || model.repeatPatternLength <= 0) {
                    model.repeatPatternBits = 1;
                    model.repeatPatternLength = 1;
                    model.repeatStartDate = SettingAlarm.getTodayStart().getTimeInMillis();
                }
                // Runs on both paths, after any reset, so kept pattern values also pass through
                // the default check.
                SettingAlarm.ensureRepeatDefaults(model);
                ui.rebuild();
                return;
            case 7:
                // Kinds 7 and 8 leave the repeat mode as it is and differ only in the boolean
                // passed to addRepeatDay.
                SettingAlarm.addRepeatDay(settings, model, true);
                ui.rebuild();
                return;
            case 8:
                SettingAlarm.addRepeatDay(settings, model, false);
                ui.rebuild();
                return;
            case 9:
                // Mode 0 clears every repeat field, including excluded days and dateFlag, leaving
                // no repeat data behind.
                SettingAlarm.setRepeatMode(settings, model, 0);
                model.dateMillis = 0L;
                model.dateSet = false;
                model.startDateMillis = 0L;
                model.everyNDaysRepeat = 0;
                model.nthDay = 0;
                model.intervalValue = 0;
                SettingAlarm.resetRepeatState(model);
                model.weekdayMask = 0;
                model.weekdayFlag = false;
                model.repeatType = 0;
                SettingAlarm.clearSpecifiedDays(model);
                SettingAlarm.clearExcludedDays(model);
                model.dateFlag = false;
                ui.rebuild();
                return;
            case 10:
                SettingAlarm.setRepeatMode(settings, model, 1);
                model.dateMillis = 0L;
                model.dateSet = false;
                model.startDateMillis = 0L;
                model.everyNDaysRepeat = 0;
                model.nthDay = 0;
                model.intervalValue = 0;
                SettingAlarm.resetRepeatState(model);
                SettingAlarm.clearSpecifiedDays(model);
                // 127 sets all seven low bits of the weekday mask at once.
                model.weekdayMask = 127;
                model.weekdayFlag = false;
                model.repeatType = 1;
                ui.rebuild();
                return;
            default:
                // Fallback for any unlisted kind: mode 2 with both preset flags false.
                SettingAlarm.setRepeatMode(settings, model, 2);
                SettingAlarm.setRepeatPreset(settings, model, false, false);
                ui.rebuild();
                return;
        }
    }
}
