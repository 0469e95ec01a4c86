/*
 * Applies one edit to a shared AlarmSettings, chosen by mode, and then always calls the callback's
 * onStateChanged so the owner of the callback can react. Depending on mode it flips enabled or
 * secondary, lowers the snooze count, or enters or leaves day editing.
 */
package app.alarm.ui;

import app.alarm.ui2.AlarmSettings;

import callback.AlarmCallback;
import jp.cytanex.SmartAlarm.SettingAlarm;

public final class AlarmSettingToggle implements Runnable {

    public final int mode;
    public final AlarmSettings state;
    public final AlarmCallback callback;

    public AlarmSettingToggle(SettingAlarm sa, AlarmSettings st, AlarmCallback cb, int mode) {
        this.mode = mode;
        this.state = st;
        this.callback = cb;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                boolean wasEnabled = state.overrideEnabled;
                state.overrideEnabled = !wasEnabled;
                // Enabling always clears secondary; disabling leaves it unchanged.
                if (!wasEnabled) state.optionEnabled = false;
                callback.onStateChanged();
                break;
            case 1:
                state.optionEnabled = !state.optionEnabled;
                callback.onStateChanged();
                break;
            case 2:
                SettingAlarm.syncCount(state);
                // Keeps the count at 1 or more, so 3 becomes 2 while 1 stays 1; the summary is
                // refreshed both before and after the decrement.
                if (state.count > 1) {
                    state.count--;
                    SettingAlarm.syncCount(state);
                }
                callback.onStateChanged();
                break;
            case 3:
                if (!state.repeatWeekly) {
                    boolean anyChecked = false;
                    for (boolean b : state.weekDays) {
                        if (b) {
                            anyChecked = true;
                            break;
                        }
                    }
                    // When day editing starts with no day checked, day 0 is checked, unless
                    // alarmPrefId returns true for this state.
                    if (!anyChecked && !SettingAlarm.hasAlternateSchedule(state)) {
                        state.weekDays[0] = true;
                    }
                    state.repeatWeekly = true;
                } else {
                    // Leaving edit mode refreshes the repeat summary before the flag is cleared.
                    SettingAlarm.clearWeekDays(state);
                    state.repeatWeekly = false;
                }
                callback.onStateChanged();
                break;
            default:
                // Any mode without its own case acts like mode 1.
                state.optionEnabled = !state.optionEnabled;
                callback.onStateChanged();
                break;
        }
    }

    public AlarmSettingToggle(AlarmSettings st, AlarmCallback cb, int mode) {
        this.mode = mode;
        this.state = st;
        this.callback = cb;
    }
}
