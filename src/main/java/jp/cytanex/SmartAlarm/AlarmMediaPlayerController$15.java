/*
 * Runnable that logError posts to the main thread under handlerToken; running it takes no action.
 */
package jp.cytanex.SmartAlarm;

final class AlarmMediaPlayerController$15 implements Runnable {
    public final AlarmMediaPlayerController controller;

    public AlarmMediaPlayerController$15(AlarmMediaPlayerController controller, String message) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        // The error message is only written to the log file.
    }
}
