/*
 * Main-thread runnable that shows the title and artist from loadMediaInfo in PlaybackNoticeState. It
 * acts only while the controller is live and the generation it was made for is still current.
 */
package jp.cytanex.SmartAlarm;

final class AlarmMediaPlayerController$12 implements Runnable {
    public final int expectedGeneration;
    public final String title;
    public final String artist;
    public final AlarmMediaPlayerController controller;

    public AlarmMediaPlayerController$12(AlarmMediaPlayerController controller, int expectedGeneration,
            String title, String artist) {
        this.expectedGeneration = expectedGeneration;
        this.title = title;
        this.artist = artist;
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (!controller.released.get() && controller.generation == expectedGeneration) {
            PlaybackNoticeState.setNotice(title, artist);
        }
    }
}
