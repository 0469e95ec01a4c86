/*
 * Applies one edit to a shared AlarmSettings object and then asks the AlarmSettingsBuilder to
 * rebuild, so every run changes state first and redraws second. The mode fixed at construction
 * picks the edit: flipping delete-after-dismiss, flipping the every-year-day option, shortening
 * the repeat pattern, or toggling weekly repeat. Instances built with either constructor behave
 * the same, because only state, host and mode are kept.
 */
package app.alarm.ui2;

import jp.cytanex.SmartAlarm.SetAlarm;
import app.alarm.ui.AlarmSettingsBuilder;

public final class AlarmToggleTask implements Runnable {
    public final int mode;
    public final AlarmSettings state;
    public final AlarmSettingsBuilder host;

    public AlarmToggleTask(SetAlarm alarm, AlarmSettings state, AlarmSettingsBuilder host, int mode) {
        this.mode = mode;
        this.state = state;
        this.host = host;
    }

    @Override
    public final void run() {
        // Modes 0 and 2 flip deleteAfterDismiss in exactly the same way.
        switch (mode) {
            case 0 -> {
                state.deleteAfterDismiss = !state.deleteAfterDismiss;
                host.rebuild();
            }
            case 1 -> {
                // Turning the every-year-day option on also clears deleteAfterDismiss, so the two
                // are never both on after this step; turning it off leaves that flag as it was.
                state.specifyEveryYearDay = !state.specifyEveryYearDay;
                if (state.specifyEveryYearDay) {
                    state.deleteAfterDismiss = false;
                }
                host.rebuild();
            }
            case 2 -> {
                state.deleteAfterDismiss = !state.deleteAfterDismiss;
                host.rebuild();
            }
            case 3 -> {
                // The count is synced before and after the decrement, and the length never drops
                // below 1: 3 becomes 2, while 1 stays 1 and only the first sync runs.
                SetAlarm.syncCount(state);
                if (state.repeatPatternLength > 1) {
                    state.repeatPatternLength -= 1;
                    SetAlarm.syncCount(state);
                }
                host.rebuild();
            }
            default -> {
                int i = SetAlarm.staticMarker;
                // Turning weekly repeat off also clears every chosen week day, so turning it on
                // again starts from an empty selection.
                if (state.repeatWeekly) {
                    SetAlarm.clearWeekDays(state);
                    state.repeatWeekly = false;
                } else {
                    boolean weeklyDaySelected = false;
                    // Scans weekDays for any true entry and stops at the first one found.
                    for (boolean isWeeklyDaySelected : state.weekDays) {
                        if (isWeeklyDaySelected) {
                            weeklyDaySelected = true;
                            break;
                        }
                    }
                    // With no day chosen, the first day is preselected
                    if (!weeklyDaySelected && !SetAlarm.hasAlternateSchedule(state)) {
                        state.weekDays[0] = true;
                    }
                    state.repeatWeekly = true;
                }
                host.rebuild();
            }
        }
    }

    public AlarmToggleTask(AlarmSettings state, AlarmSettingsBuilder host, int mode) {
        this.mode = mode;
        this.state = state;
        this.host = host;
    }
}
