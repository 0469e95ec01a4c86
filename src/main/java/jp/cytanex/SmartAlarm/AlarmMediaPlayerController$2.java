/*
 * Runs a pause, resume or stop command against the controller's playback state. Pause sets paused,
 * which blocks every start path, and pauses only a STARTED player. Resume clears paused and starts
 * a player left PAUSED, or one that reached PREPARED while paused. Stop bumps generation so all
 * pending callbacks turn stale, cancels tasks and mutes the player.
 */
package jp.cytanex.SmartAlarm;

import android.media.AudioManager;
import android.media.MediaPlayer;

final class AlarmMediaPlayerController$2 implements Runnable {
    public final int action;
    public final AlarmMediaPlayerController controller;

    public AlarmMediaPlayerController$2(AlarmMediaPlayerController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    // 0 pauses, 1 resumes, any other action stops and releases the controller.
    @Override
    public final void run() {
        int i = this.action;
        AlarmMediaPlayerController controller = this.controller;
        switch (i) {
            case 0:
                controller.paused = true;
                controller.cancelDelayedStart();
                MediaPlayer player = controller.player;
                if (player != null && controller.state == AlarmMediaPlayerController$State.STARTED) {
                    try {
                        player.pause();
                        controller.state = AlarmMediaPlayerController$State.PAUSED;
                    } catch (IllegalStateException e) {
                        controller.logError("pause", e);
                    }
                }
                break;
            case 1:
                controller.paused = false;
                MediaPlayer player2 = controller.player;
                // PREPARED is included because onPrepared skips starting while paused.
                if (player2 != null && (controller.state == AlarmMediaPlayerController$State.PAUSED || controller.state == AlarmMediaPlayerController$State.PREPARED)) {
                    controller.startPreparedPlayer(player2, controller.generation);
                }
                break;
            default:
                controller.generation++;
                controller.cancelPendingTasks();
                // Applies when muting worked on a started player that holds the audio environment.
                // A non-silent music request that restores stream volume over Bluetooth then posts
                // SettingsActivity$30$2 one second later and returns without calling finishRelease
                // here; every other case releases now.
                if (controller.setPlayerVolumeInternal(0.0f) && controller.started && controller.audioFocusHeld) {
                    AlarmMediaPlayerController$Request request = controller.request;
                    if (request != null && !request.silent && request.restoreStreamVolume
                            && request.streamType == AudioManager.STREAM_MUSIC
                            && controller.hasBluetoothAudioOutput()
                            && controller.playbackHandler.postDelayed(new SettingsActivity$30$2(3, this), 1000L)) {
                        return;
                    }
                }
                controller.finishRelease();
                break;
        }
    }
}
