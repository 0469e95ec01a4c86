/*
 * Runnable that shifts the owner's alarm volume by delta steps: with a klaxon stream it moves the
 * stream index, otherwise the fade level, then applies the resulting player gain.
 */
package jp.cytanex.SmartAlarm;

final class AlarmMediaPlayerController$4
implements Runnable {
    public final int delta;
    public final AlarmMediaPlayerController owner;

    public AlarmMediaPlayerController$4(AlarmMediaPlayerController alarmMediaPlayerController, int n) {
        this.delta = n;
        this.owner = alarmMediaPlayerController;
    }

    @Override
    public final void run() {
        // Without a request there is no maximum, step or stream type to work from, so nothing
        // changes.
        if (this.owner.request == null) {
            return;
        }
        // The volume is flagged as overridden and cancelFade is called before the new level is
        // set.
        this.owner.volumeOverridden = true;
        this.owner.cancelFade();
        if (this.owner.request.klaxonStream != null) {
            // The index is clamped to 0..maxVolume, so 7 + 3 with a maxVolume of 8 gives 8.
            this.owner.streamVolume = Math.max(0, Math.min(this.owner.request.maxVolume, this.owner.streamVolume + this.delta));
            this.owner.setStreamVolumeSafely(this.owner.request.streamType, AlarmKlaxon.getStVol(this.owner.streamVolume), true);
            this.owner.playerVolume = AlarmMediaPlayerController.clampVolume(AlarmKlaxon.getPlVol(this.owner.streamVolume));
        } else {
            this.owner.fadeVolume = Math.max(0.0f, Math.min(1.0f, this.owner.fadeVolume + (float)this.delta * this.owner.request.fadeStep));
            // The gain is the square of the fade level, so a fadeVolume of 0.5 yields 0.25.
            this.owner.playerVolume = this.owner.fadeVolume * this.owner.fadeVolume;
        }
        this.owner.setPlayerVolumeInternal(this.owner.playerVolume);
    }
}
