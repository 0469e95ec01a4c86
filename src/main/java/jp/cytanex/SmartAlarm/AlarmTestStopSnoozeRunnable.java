/*
 * Runs a deferred action on the host's controller: mode 0 stops the alarm and any other mode
 * snoozes it.
 */
package jp.cytanex.SmartAlarm;

public final class AlarmTestStopSnoozeRunnable implements Runnable {
    public final int mode;
    public final AlarmTestActivity$34 host;

    public AlarmTestStopSnoozeRunnable(AlarmTestActivity$34 owner, int mode) {
        this.mode = mode;
        host = owner;
    }

    @Override
    public void run() {
        // Any nonzero mode falls to default, so only 0 means stop.
        switch (mode) {
            default:
                host.controller.snoozeAlarm();
                return;
            case 0:
                host.controller.stopAlarm();
                return;
        }
    }
}
