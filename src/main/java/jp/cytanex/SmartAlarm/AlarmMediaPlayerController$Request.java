package jp.cytanex.SmartAlarm;

import android.media.AudioManager;

final class AlarmMediaPlayerController$Request {
    public AlarmHistoryOutput history;
    public SourceResolver klaxonSettings;
    public int streamType;
    public int streamFlags;
    public boolean fadeEnabled;
    public boolean audioFocusHeld;
    public AudioManager.OnAudioFocusChangeListener audioFocusListener;
    public boolean stopRequested;
    public int sourceIndex;
    public boolean completeOnFinish;
    public long startTime;
    public int repeatCount;
    public int minVolume;
    public long duration;
    public int repeatMax;
    public int priority;
    public float gainLevel;
    public AlarmMediaPlaybackListener klaxonStream;
    public int fadeRounds;
    public int maxVolume;
    public float fadeStep;
    /**
     * 1 fades the player gain in over fadeRounds steps of fadeStepDurationMillis; 2 raises the
     * stream from nonLinearFadeInitialVolume to nonLinearFadeEndVolume; 0 plays at once.
     */
    public int fadeMode;
    public int nonLinearFadeInitialVolume;
    /** Stream index to start from; Integer.MIN_VALUE leaves the stream as it is. */
    public int nonLinearFadeEndVolume;
    public long fadeStepDurationMillis;
    /** The alarm's volume level, 0 to 20. */
    public int streamVolume;
    /** Set the ringer to normal before playing, for alarms that ring in silent mode. */
    public boolean forceRingerToNormal;
    /** Put the stream back to restoreStreamVolumeValue when playback ends. */
    public boolean restoreStreamVolume;
    public int restoreStreamVolumeValue;
    /**
     * Plays nothing: the prepared source only measures how long the sound would have lasted.
     */
    public boolean silent;

    public AlarmMediaPlayerController$Request() {
    }
}
