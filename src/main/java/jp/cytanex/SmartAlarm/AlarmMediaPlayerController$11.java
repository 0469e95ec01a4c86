/*
 * Runs after the one-second Bluetooth wait: it clears its task field and, if the request still
 * matches, sets the initial stream volume and prepares the first source.
 */
package jp.cytanex.SmartAlarm;

final class AlarmMediaPlayerController$11 implements Runnable {
    public final int expectedGeneration;
    public final AlarmMediaPlayerController controller;

    public AlarmMediaPlayerController$11(AlarmMediaPlayerController controller, int expectedGeneration) {
        this.expectedGeneration = expectedGeneration;
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.bluetoothDelayTask = null;
        if (controller.isCurrentGeneration(expectedGeneration)) {
            controller.applyInitialStreamVolumeAndPrepare(expectedGeneration);
        }
    }
}
