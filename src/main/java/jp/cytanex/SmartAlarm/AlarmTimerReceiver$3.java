/*
 * Runnable that calls Alarms.updateAllalarms once with the receiver's context and the TIMER_ACTION
 * trigger, whatever its mode holds.
 */
package jp.cytanex.SmartAlarm;

// Refreshes all alarms in the background after a stop or snooze.
final class AlarmTimerReceiver$3 implements Runnable {
    public final int mode;
    /**
     * The context is read from the receiver when run executes, not when the Runnable is built.
     */
    public final AlarmTimerReceiver receiver;

    public AlarmTimerReceiver$3(AlarmTimerReceiver receiver, int mode) {
        this.mode = mode;
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        // Both branches make the same call, so the mode value does not change what happens.
        switch(this.mode) {
            case 0:
            {
                Alarms.updateAllalarms(
                        this.receiver.context,
                        0,
                        null,
                        null,
                        AlarmUpdateDiagnostics$Trigger.TIMER_ACTION);
                return;
            }
            default:
            {
                Alarms.updateAllalarms(
                        this.receiver.context,
                        0,
                        null,
                        null,
                        AlarmUpdateDiagnostics$Trigger.TIMER_ACTION);
                return;
            }
        }
    }
}
