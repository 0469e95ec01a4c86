/*
 * Delayed start posted by startAfterDelay. The delay may span a pause, a new request or a
 * fallback, so it checks paused and that the prepared player is still current before starting it.
 */
package jp.cytanex.SmartAlarm;

import android.media.MediaPlayer;

final class AlarmMediaPlayerController$9 implements Runnable {
    public final MediaPlayer prepared;
    public final int expectedGeneration;
    public final AlarmMediaPlayerController controller;

    public AlarmMediaPlayerController$9(AlarmMediaPlayerController controller, MediaPlayer prepared,
            int expectedGeneration) {
        this.prepared = prepared;
        this.expectedGeneration = expectedGeneration;
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.delayedStartTask = null;
        if (controller.paused) return;
        if (controller.isCurrentPlayer(prepared, expectedGeneration)) {
            controller.startPreparedPlayer(prepared, expectedGeneration);
        }
    }
}
