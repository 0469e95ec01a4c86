/*
 * Keeps a caller-owned volume level in step with a seek bar. Each change is stored in element 0 of
 * the shared array and formatted into the label by the owning activity. While the shared playing
 * flag is set, the change is also applied to players[0] through the activity's applyVolume. Mode 0
 * needs a SetAlarm and any other mode a SettingAlarm.
 */
package app.alarm.ui2;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.preference.PreferenceActivity;
import android.widget.SeekBar;
import android.widget.TextView;

import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SettingAlarm;

public final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    /**
     * Only element 0 is read or written; the array is shared with the creator, which sees each new
     * level.
     */
    public final int[] volumeLevels;
    public final TextView valueLabel;
    public final boolean[] playingFlags;
    public final AudioManager fauxAudioManager;
    public final int streamType;
    public final boolean looping;
    public final MediaPlayer[] players;
    public final PreferenceActivity activity;

    public VolumeSeekListener(PreferenceActivity activity,
                       int[] volume,
                       TextView volumeText,
                       boolean[] isPlaying,
                       AudioManager streamObj,
                       int streamType,
                       boolean looping,
                       MediaPlayer[] player,
                       int callerId) {
        this.mode = callerId;
        this.volumeLevels = volume;
        this.valueLabel = volumeText;
        this.playingFlags = isPlaying;
        this.fauxAudioManager = streamObj;
        this.streamType = streamType;
        this.looping = looping;
        this.players = player;
        this.activity = activity;
    }

    private final void onDragStart(SeekBar s) {}

    private final void onDragStop(SeekBar s) {}

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (this.mode == 0) {
            volumeLevels[0] = progress;
            String formatted = ((SetAlarm) activity).formatVolumeText(progress);
            valueLabel.setText(formatted);
            if (playingFlags[0]) {
                // Applies the new volume to the running preview
                ((SetAlarm) activity).applyVolume(fauxAudioManager, streamType, looping, progress, players[0]);
            }
        } else {
            volumeLevels[0] = progress;
            String formatted = ((SettingAlarm) activity).formatVolume(progress);
            valueLabel.setText(formatted);
            if (playingFlags[0]) {
                ((SettingAlarm) activity).applyVolume(fauxAudioManager, streamType, looping, progress, players[0]);
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar s) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar s) {
        // Stores the bar's position again when a drag ends; both branches do the same, so the
        // stored level equals the last progress whatever the mode.
        switch (this.mode) {
            case 0: {
                int progress = s.getProgress();
                volumeLevels[0] = progress;
                break;
            }
            default: {
                int progress = s.getProgress();
                volumeLevels[0] = progress;
                break;
            }
        }
    }
}
