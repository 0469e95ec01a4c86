/*
 * Continues once a player is prepared. Stale players are ignored, and silent requests go to the
 * duration timer. Other requests get the fade-aware volume and start unless paused, in which case
 * resume starts them later.
 */
package jp.cytanex.SmartAlarm;

import android.media.MediaPlayer;

final class AlarmMediaPlayerController$5 implements MediaPlayer.OnPreparedListener {
    public final int expectedGeneration;
    public final AlarmMediaPlayerController controller;

    public AlarmMediaPlayerController$5(AlarmMediaPlayerController controller, int expectedGeneration) {
        this.expectedGeneration = expectedGeneration;
        this.controller = controller;
    }

    @Override
    public final void onPrepared(MediaPlayer prepared) {
        if (!controller.isCurrentPlayer(prepared, expectedGeneration)) return;
        controller.state = AlarmMediaPlayerController$State.PREPARED;
        if (controller.request.silent) {
            controller.scheduleCompletionAfterDuration(prepared, expectedGeneration);
            return;
        }
        controller.applyPreparedVolume();
        if (!controller.paused) {
            controller.startAfterDelay(prepared, expectedGeneration);
        }
    }
}
