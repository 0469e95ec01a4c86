package jp.cytanex.SmartAlarm;

import android.media.AudioManager;

final class AlarmMediaPlayerController$Request {
    public AlarmHistoryOutput history;
    public AlarmKlaxon$2 klaxonSettings;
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
    public AlarmKlaxon$1 klaxonStream;
    public int fadeRounds;
    public int maxVolume;
    public float fadeStep;

    public AlarmMediaPlayerController$Request() {
    }
}
