/*
 * Receives notices from AlarmMediaPlayerController while an alarm sound plays: a playback notice
 * (kind, message, detail; any may be null) and each step of a gradual volume decrease.
 * AlarmKlaxon's listener shows them in the alarm test status.
 */
package jp.cytanex.SmartAlarm;

public interface AlarmMediaPlaybackListener {
    void onPlaybackNotice(AlarmPlaybackNotice notice, String message, String detail);

    /** The volume (0 to 1) after a step down. */
    void onStepDown(float volume);
}
