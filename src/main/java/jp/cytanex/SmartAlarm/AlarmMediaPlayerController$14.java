/*
 * Main-thread runnable that sets PlaybackNoticeState.completed, unless the controller is released or
 * the generation it carries is no longer current.
 */
package jp.cytanex.SmartAlarm;

final class AlarmMediaPlayerController$14 implements Runnable {
    public final int expectedGeneration;
    public final AlarmMediaPlayerController controller;

    public AlarmMediaPlayerController$14(AlarmMediaPlayerController controller, int expectedGeneration) {
        this.expectedGeneration = expectedGeneration;
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (!controller.released.get() && controller.generation == expectedGeneration) {
            PlaybackNoticeState.completed = true;
        }
    }
}
