/*
 * Immutable holder pairing a float volume with an int stream volume and a limit flag.
 */
package jp.cytanex.SmartAlarm;

final class AlarmMusicFade$Adjustment {
    public final float volume;
    public final int streamVolume;
    public final boolean reachedLimit;

    public AlarmMusicFade$Adjustment(float f, int n, boolean bl) {
        this.volume = f;
        this.streamVolume = n;
        this.reachedLimit = bl;
    }
}
