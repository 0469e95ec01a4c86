package app.alarm.ui2;

import java.util.Calendar;

import app.alarm.ui.AlarmSettingsBuilder;
import jp.cytanex.SmartAlarm.SettingAlarm;

/**
 * 繰り返し種別の選択に応じてアラーム設定を更新する。
 */
public final class AlarmStateUpdater implements Runnable {
    public final int kind;
    public final AlarmData model;
    public final AlarmSettingsBuilder ui;
    public final SettingAlarm settings;

    public AlarmStateUpdater(SettingAlarm settings, AlarmData model, AlarmSettingsBuilder ui, int kind) {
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
                modeChanged = SettingAlarm.getRepeatKind(model) != 3;
                SettingAlarm.setRepeatMode(settings, model, 3);
                SettingAlarm.setRepeatPreset(settings, model, true, modeChanged);
                ui.rebuild();
                return;
            case 1:
                boolean modeChanged2 = SettingAlarm.getRepeatKind(model) != 4;
                SettingAlarm.setRepeatMode(settings, model, 4);
                model.specifiedDate = 0L;
                model.specifiedDateSet = false;
                model.excludedDate = 0L;
                model.snoozeTimes = 0;
                model.repeatPatternDays = 0;
                model.weekCode = 0;
                SettingAlarm.resetRepeatState(model);
                model.weekdayBits = 0;
                model.repeatEnabled = false;
                model.repeatKind = 4;
                if (modeChanged2 || !SettingAlarm.hasSpecifiedDay(model)) {
                    SettingAlarm.clearSpecifiedDays(model);
                    model.specifiedDays[0] = true;
                }
                ui.rebuild();
                return;
            case 2:
                boolean modeChanged3 = SettingAlarm.getRepeatKind(model) != 5;
                SettingAlarm.setRepeatMode(settings, model, 5);
                model.excludedDate = 0L;
                model.snoozeTimes = 0;
                model.weekdayBits = 0;
                model.repeatEnabled = false;
                model.repeatPatternDays = 0;
                model.weekCode = 0;
                SettingAlarm.resetRepeatState(model);
                model.repeatKind = 5;
                SettingAlarm.clearSpecifiedDays(model);
                SettingAlarm.clearExcludedDays(model);
                model.flagOverride = false;
                if (modeChanged3 || model.specifiedDate == 0) {
                    model.specifiedDate = SettingAlarm.getTomorrowStart().getTimeInMillis();
                    model.specifiedDateSet = false;
                }
                ui.rebuild();
                return;
            case 3:
                boolean modeChanged4 = SettingAlarm.getRepeatKind(model) != 6;
                SettingAlarm.setRepeatMode(settings, model, 6);
                model.specifiedDate = 0L;
                model.specifiedDateSet = false;
                model.weekdayBits = 0;
                model.repeatEnabled = false;
                model.repeatPatternDays = 0;
                model.weekCode = 0;
                SettingAlarm.resetRepeatState(model);
                model.repeatKind = 6;
                SettingAlarm.clearSpecifiedDays(model);
                if (modeChanged4 || model.excludedDate == 0) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    SettingAlarm.clearTimeOfDay(calendar);
                    model.excludedDate = calendar.getTimeInMillis();
                }
                if (modeChanged4 || model.snoozeTimes < 2 || model.snoozeTimes > 100) {
                    model.snoozeTimes = 2;
                }
                ui.rebuild();
                return;
            case 4:
                boolean modeChanged5 = SettingAlarm.getRepeatKind(model) != 7;
                SettingAlarm.setRepeatMode(settings, model, 7);
                model.specifiedDate = 0L;
                model.specifiedDateSet = false;
                model.excludedDate = 0L;
                model.snoozeTimes = 0;
                model.weekdayBits = 0;
                model.repeatEnabled = false;
                model.weekCode = 0;
                SettingAlarm.resetRepeatState(model);
                model.repeatKind = 7;
                SettingAlarm.clearSpecifiedDays(model);
                if (modeChanged5 || model.repeatPatternDays < 1 || model.repeatPatternDays > 32) {
                    model.repeatPatternDays = 1;
                }
                ui.rebuild();
                return;
            case 5:
                boolean modeChanged6 = SettingAlarm.getRepeatKind(model) != 8;
                SettingAlarm.setRepeatMode(settings, model, 8);
                model.specifiedDate = 0L;
                model.specifiedDateSet = false;
                model.excludedDate = 0L;
                model.snoozeTimes = 0;
                model.weekdayBits = 0;
                model.repeatEnabled = false;
                model.repeatPatternDays = 0;
                SettingAlarm.resetRepeatState(model);
                model.repeatKind = 8;
                SettingAlarm.clearSpecifiedDays(model);
                if (modeChanged6 || model.weekCode == 0) {
                    model.weekCode = 10;
                } else {
                    model.weekCode = SettingAlarm.normalizeWeekCode(model.weekCode);
                }
                ui.rebuild();
                return;
            case 6:
                boolean modeChanged7 = SettingAlarm.getRepeatKind(model) != 9;
                SettingAlarm.setRepeatMode(settings, model, 9);
                model.specifiedDate = 0L;
                model.specifiedDateSet = false;
                model.excludedDate = 0L;
                model.snoozeTimes = 0;
                model.repeatPatternDays = 0;
                model.weekCode = 0;
                model.weekdayBits = 0;
                model.repeatEnabled = false;
                SettingAlarm.clearSpecifiedDays(model);
                model.repeatPatternEnabled = true;
                model.repeatKind = 9;
                if (modeChanged7 || model.repeatCount <= 0) {
                    model.repeatStep = 1;
                    model.repeatCount = 1;
                    model.repeatStart = SettingAlarm.getTodayStart().getTimeInMillis();
                }
                SettingAlarm.ensureRepeatDefaults(model);
                ui.rebuild();
                return;
            case 7:
                SettingAlarm.addRepeatDay(settings, model, true);
                ui.rebuild();
                return;
            case 8:
                SettingAlarm.addRepeatDay(settings, model, false);
                ui.rebuild();
                return;
            case 9:
                SettingAlarm.setRepeatMode(settings, model, 0);
                model.specifiedDate = 0L;
                model.specifiedDateSet = false;
                model.excludedDate = 0L;
                model.snoozeTimes = 0;
                model.repeatPatternDays = 0;
                model.weekCode = 0;
                SettingAlarm.resetRepeatState(model);
                model.weekdayBits = 0;
                model.repeatEnabled = false;
                model.repeatKind = 0;
                SettingAlarm.clearSpecifiedDays(model);
                SettingAlarm.clearExcludedDays(model);
                model.flagOverride = false;
                ui.rebuild();
                return;
            case 10:
                SettingAlarm.setRepeatMode(settings, model, 1);
                model.specifiedDate = 0L;
                model.specifiedDateSet = false;
                model.excludedDate = 0L;
                model.snoozeTimes = 0;
                model.repeatPatternDays = 0;
                model.weekCode = 0;
                SettingAlarm.resetRepeatState(model);
                SettingAlarm.clearSpecifiedDays(model);
                model.weekdayBits = 127;
                model.repeatEnabled = false;
                model.repeatKind = 1;
                ui.rebuild();
                return;
            default:
                SettingAlarm.setRepeatMode(settings, model, 2);
                SettingAlarm.setRepeatPreset(settings, model, false, false);
                ui.rebuild();
                return;
        }
    }
}
