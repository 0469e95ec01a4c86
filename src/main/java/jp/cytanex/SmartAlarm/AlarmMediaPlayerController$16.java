/*
 * Runnable holding its controller as owner; its run changes no state, and the constructor keeps
 * only the controller reference.
 */
package jp.cytanex.SmartAlarm;

final class AlarmMediaPlayerController$16
implements Runnable {
    public final AlarmMediaPlayerController owner;

    public AlarmMediaPlayerController$16(AlarmMediaPlayerController alarmMediaPlayerController, String string) {
        this.owner = alarmMediaPlayerController;
    }

    @Override
    public final void run() {
        // Nothing to do for this notification.
    }
}
