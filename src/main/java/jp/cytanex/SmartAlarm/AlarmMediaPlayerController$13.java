/*
 * Main-thread runnable that publishes a playback notice to PlaybackNoticeState. It is dropped if the
 * controller was released or a newer generation began after it was posted.
 */
package jp.cytanex.SmartAlarm;

final class AlarmMediaPlayerController$13 implements Runnable {
    public final int expectedGeneration;
    public final AlarmPlaybackNotice notice;
    public final AlarmMediaPlayerController controller;

    public AlarmMediaPlayerController$13(AlarmMediaPlayerController controller, int expectedGeneration,
            AlarmPlaybackNotice notice) {
        this.expectedGeneration = expectedGeneration;
        this.notice = notice;
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (!controller.released.get() && controller.generation == expectedGeneration) {
            PlaybackNoticeState.playbackNotice = notice;
        }
    }
}
