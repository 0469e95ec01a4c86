/*
 * Rebuilds the body of SetAlarm's snooze dialog from the working copies (snooze on/off, number of
 * snoozes, custom interval, interval); the rows call it again through the holder after each
 * change. The body is the one AlarmClearUpdater (mode 1) builds for the same dialog.
 */
package app.alarm.ui;

import android.widget.LinearLayout;

import app.alarm.ui2.AlarmClearUpdater;
import app.alarm.ui2.DialogTheme;
import jp.cytanex.SmartAlarm.SetAlarm;

public final class DayGridRunnable implements Runnable {
    public final SetAlarm alarm;
    public final LinearLayout body;
    public final ThemeColors colors;
    public final boolean[] snoozeEnabled;
    public final Runnable[] rebuildRef;
    public final String[] snoozeTimes;
    public final String[] customInterval;
    public final String[] snoozeInterval;
    public final int mode;

    public DayGridRunnable(SetAlarm alarm, LinearLayout body, ThemeColors colors, boolean[] snoozeEnabled,
            Runnable[] rebuildRef, String[] snoozeTimes, String[] customInterval, String[] snoozeInterval, int mode) {
        this.alarm = alarm;
        this.body = body;
        this.colors = colors;
        this.snoozeEnabled = snoozeEnabled;
        this.rebuildRef = rebuildRef;
        this.snoozeTimes = snoozeTimes;
        this.customInterval = customInterval;
        this.snoozeInterval = snoozeInterval;
        this.mode = mode;
    }

    @Override
    public final void run() {
        new AlarmClearUpdater(alarm, body, new DialogTheme(colors.light), snoozeEnabled, rebuildRef,
                snoozeInterval, customInterval, snoozeTimes, mode).run();
    }
}
