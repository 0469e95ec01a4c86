/*
 * Silent-request timer posted by scheduleCompletionAfterDuration. It clears its field and reports
 * completion; the generation check is left to $14 on the main thread.
 */
package jp.cytanex.SmartAlarm;

final class AlarmMediaPlayerController$8 implements Runnable {
    public final int expectedGeneration;
    public final AlarmMediaPlayerController controller;

    public AlarmMediaPlayerController$8(AlarmMediaPlayerController controller, int expectedGeneration) {
        this.expectedGeneration = expectedGeneration;
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.completionDelayTask = null;
        controller.postCompletion(expectedGeneration);
    }
}
