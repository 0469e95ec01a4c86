/*
 * Error callback for a preparing or playing player: it marks ERROR, logs what and extra, records
 * AUDIO_ERROR and moves down the fallback chain. Returning true marks the error as handled, so
 * MediaPlayer doesn't also call the completion listener. Errors from stale players are swallowed
 * the same way.
 */
package jp.cytanex.SmartAlarm;

import android.media.MediaPlayer;
import android.net.Uri;

import app.alarm.ui.SmartAlarmHelper;

final class AlarmMediaPlayerController$7 implements MediaPlayer.OnErrorListener {
    public final int expectedGeneration;
    public final Uri uri;
    public final int sourceKind;
    public final AlarmMediaPlayerController controller;

    public AlarmMediaPlayerController$7(AlarmMediaPlayerController controller, int expectedGeneration,
            Uri uri, int sourceKind) {
        this.expectedGeneration = expectedGeneration;
        this.uri = uri;
        this.sourceKind = sourceKind;
        this.controller = controller;
    }

    @Override
    public final boolean onError(MediaPlayer failed, int what, int extra) {
        if (!controller.isCurrentPlayer(failed, expectedGeneration)) return true;
        controller.state = AlarmMediaPlayerController$State.ERROR;
        String message = "onError what=" + what + " extra=" + extra + " source=" + uri;
        SmartAlarmHelper.logDebugToFile(controller.context, message);
        controller.observe(AlarmHistoryOutput.Fact.AUDIO_ERROR);
        controller.tryNextSource(expectedGeneration, sourceKind, null);
        return true;
    }
}
