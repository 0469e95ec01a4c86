/*
 * Performs one step of the fade-in and reposts itself on the playback thread every
 * fadeStepDurationMillis (at least 1 ms). It stops when fadeStep reaches maxStep, the player is
 * replaced or the generation changes. fadeMode 1 scales the player gain by the square of fadeStep
 * / maxStep; fadeMode 2 moves the stream from nonLinearFadeInitialVolume toward
 * nonLinearFadeEndVolume.
 */
package jp.cytanex.SmartAlarm;

import android.media.MediaPlayer;

final class AlarmMediaPlayerController$10 implements Runnable {
    public final MediaPlayer fadePlayer;
    public final int fadeGeneration;
    public final int maxStep;
    public final AlarmMediaPlayerController controller;

    public AlarmMediaPlayerController$10(AlarmMediaPlayerController controller, MediaPlayer fadePlayer,
            int fadeGeneration, int maxStep) {
        this.fadePlayer = fadePlayer;
        this.fadeGeneration = fadeGeneration;
        this.maxStep = maxStep;
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (!controller.isCurrentPlayer(fadePlayer, fadeGeneration)) {
            // Clearing fadeTask lets startPreparedPlayer post a new one.
            controller.fadeTask = null;
            return;
        }
        controller.fadeStep++;
        controller.observe(AlarmHistoryOutput.Fact.FADE_START);
        AlarmMediaPlayerController$Request request = controller.request;
        int fadeMode = request.fadeMode;
        if (fadeMode == 1) {
            // Example: step 3 of 10 gives a scale of 0.3 and a gain of 0.09 times playerVolume.
            float fadeScale = Math.min(1f, (float) controller.fadeStep / maxStep);
            if (controller.request.klaxonStream != null) {
                controller.streamVolume = Math.round(controller.request.streamVolume * fadeScale);
            } else {
                controller.fadeVolume = (float) Math.sqrt(
                        AlarmMediaPlayerController.clampVolume(controller.request.gainLevel)) * fadeScale;
            }
            controller.setPlayerVolumeInternal(controller.request.gainLevel * fadeScale * fadeScale);
        } else if (fadeMode == 2) {
            int start = request.nonLinearFadeInitialVolume;
            float range = request.nonLinearFadeEndVolume - start;
            // Example: start 2, end 8 and step 5 of 10 give round(0.5 × 6) + 2 = 5.
            int volume = Math.round(Math.min(1f, (float) controller.fadeStep / maxStep) * range) + start;
            controller.setStreamVolumeSafely(controller.request.streamType, volume, true);
        }
        if (controller.fadeStep < maxStep && !controller.released.get()) {
            controller.playbackHandler.postDelayed(this, Math.max(1L, controller.request.fadeStepDurationMillis));
            return;
        }
        controller.fadeTask = null;
    }
}
