/*
 * Installs a new request on the playback thread. It first bumps generation so callbacks of the
 * previous request turn stale. It then cancels tasks, releases the player and restores the audio
 * environment while the old request is still in place, since restoreAudioEnvironment reads it.
 * Finally it resets the notice and reinitialises volumes and counters before the source flow
 * starts.
 */
package jp.cytanex.SmartAlarm;

import android.media.AudioManager;
import android.os.SystemClock;

final class AlarmMediaPlayerController$1 implements Runnable {
    public final AlarmMediaPlayerController$Request request;
    public final AlarmMediaPlayerController controller;

    public AlarmMediaPlayerController$1(AlarmMediaPlayerController controller, AlarmMediaPlayerController$Request request) {
        this.request = request;
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (controller.released.get()) return;
        controller.generation++;
        controller.cancelPendingTasks();
        controller.releaseCurrentPlayer();
        controller.restoreAudioEnvironment();
        controller.request = request;
        controller.source = null;
        controller.sourceInfo = null;
        controller.lastSourceInfo = null;
        controller.sourceIndex = 0;
        controller.mainHandler.postAtTime(
                new AlarmMediaPlayerController$13(controller, controller.generation, AlarmPlaybackNotice.NONE),
                controller.handlerToken, SystemClock.uptimeMillis());
        controller.paused = false;
        controller.volumeOverridden = false;
        controller.started = false;
        controller.playerVolume = request.gainLevel;
        // The square root of the clamped gain, e.g. a playerVolume of 0.25 gives 0.5.
        controller.fadeVolume = (float) Math.sqrt(AlarmMediaPlayerController.clampVolume(controller.playerVolume));
        AlarmMediaPlayerController$Request current = controller.request;
        // Music with fadeMode 1 starts muted; adjustVolume and the fade raise it from 0.
        if (current != null
                && current.streamType == AudioManager.STREAM_MUSIC
                && current.fadeMode == 1) {
            controller.fadeVolume = 0f;
            controller.playerVolume = 0f;
        }
        controller.streamVolume = request.streamVolume;
        controller.fadeStep = 0;
        controller.startSourceWithAudioEnvironment(controller.generation);
    }
}
