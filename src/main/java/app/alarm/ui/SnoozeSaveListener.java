/*
 * OK of SetAlarm's snooze dialog: takes the working copies (snooze on/off, number of snoozes,
 * custom interval, interval) into the screen, as PendingAction (mode 1) does for the same dialog.
 */
package app.alarm.ui;

import app.alarm.ui2.PendingAction;
import jp.cytanex.SmartAlarm.SetAlarm;

public final class SnoozeSaveListener implements Runnable {
    public final SetAlarm alarm;
    public final boolean[] snoozeEnabled;
    public final String[] snoozeTimes;
    public final String[] customInterval;
    public final String[] snoozeInterval;
    public final int mode;

    public SnoozeSaveListener(SetAlarm alarm, boolean[] snoozeEnabled, String[] snoozeTimes,
            String[] customInterval, String[] snoozeInterval, int mode) {
        this.alarm = alarm;
        this.snoozeEnabled = snoozeEnabled;
        this.snoozeTimes = snoozeTimes;
        this.customInterval = customInterval;
        this.snoozeInterval = snoozeInterval;
        this.mode = mode;
    }

    @Override
    public final void run() {
        new PendingAction(alarm, snoozeEnabled, snoozeInterval, customInterval, snoozeTimes, mode).run();
    }
}
