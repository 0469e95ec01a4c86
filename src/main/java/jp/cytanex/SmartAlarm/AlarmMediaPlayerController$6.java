/*
 * Handles the end of a non-looping player. A duration of -1 reports completion to the main thread.
 * Otherwise a source whose sourceKind isn't 0 moves to the next primary source under a new
 * generation, so callbacks of the finished player turn stale; sourceKind 0 ends with no further
 * action.
 */
package jp.cytanex.SmartAlarm;

import android.media.MediaPlayer;

final class AlarmMediaPlayerController$6 implements MediaPlayer.OnCompletionListener {
    public final int expectedGeneration;
    public final AlarmMediaPlayerController controller;

    public AlarmMediaPlayerController$6(AlarmMediaPlayerController controller, int expectedGeneration) {
        this.expectedGeneration = expectedGeneration;
        this.controller = controller;
    }

    @Override
    public final void onCompletion(MediaPlayer completed) {
        if (!controller.isCurrentPlayer(completed, expectedGeneration)) return;
        controller.state = AlarmMediaPlayerController$State.COMPLETED;
        controller.cancelFade();
        if (controller.request.duration == -1) {
            controller.postCompletion(expectedGeneration);
            return;
        }
        AlarmMediaPlayerController$Source source = controller.source;
        if (source != null && source.repeatMode != 0) {
            controller.generation++;
            int nextGeneration = controller.generation;
            controller.releaseCurrentPlayer();
            controller.prepareNextPrimarySource(nextGeneration);
        }
    }
}
