/*
 * When run, cancels its timer and purges its queue, then releases the receiver's wake lock and
 * clears the receiver's reference to it, so the field ends null.
 */
package app.alarm.ui2;

import java.util.Timer;
import java.util.TimerTask;

import jp.cytanex.SmartAlarm.SkipAlarmReceiver;

public final class CancelTimerTask extends TimerTask {
    public final Timer timer;
    public final SkipAlarmReceiver receiver;

    public CancelTimerTask(SkipAlarmReceiver receiver, Timer timer) {
        this.timer = timer;
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        timer.cancel();
        timer.purge();
        receiver.wakeLock.release();
        receiver.wakeLock = null;
    }
}
