/*
 * Toggles a looping preview of the chosen alarm sound for one of two preference screens. The
 * one-element arrays are mutable cells shared with whoever built the listener, so play state, the
 * player and its prepared flag persist between clicks. A click while playing pauses the player and
 * keeps it prepared; a click while stopped applies the volume, prepares a player if needed and
 * starts it. A failure releases the player, restores the stream to volume and shows an error
 * dialog.
 */
package app.alarm.ui2;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;

import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SettingAlarm;

public final class VolumePreviewClickListener implements View.OnClickListener {
    /**
     * 0 selects the SetAlarm path; any other value casts the activity to SettingAlarm, so the
     * activity must be of the matching type or the cast fails.
     */
    public final int action;
    /**
     * playing, players and prepared are only read and written at index 0.
     */
    public final boolean[] playing;
    public final TextView statusView;
    public final MediaPlayer[] players;
    public final boolean[] prepared;
    public final AudioManager audioManager;
    public final int streamType;
    public final boolean vibrate;
    /**
     * Only volumes[0] is read, at click time, so a value stored there between clicks is picked up.
     */
    public final int[] volumes;
    public final int volume; // restored on the stream when the preview fails
    public final DialogTheme dialogHelper;
    public final PreferenceActivity activity;

    public VolumePreviewClickListener(
            PreferenceActivity activity,
            boolean[] playing,
            TextView statusView,
            MediaPlayer[] players,
            boolean[] prepared,
            AudioManager audioManager,
            int streamType,
            boolean vibrate,
            int[] volumes,
            int volume,
            DialogTheme dialogHelper,
            int action) {
        this.action = action;
        this.playing = playing;
        this.statusView = statusView;
        this.players = players;
        this.prepared = prepared;
        this.audioManager = audioManager;
        this.streamType = streamType;
        this.vibrate = vibrate;
        this.volumes = volumes;
        this.volume = volume;
        this.dialogHelper = dialogHelper;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int selectedAction = action;
        DialogTheme dialogHelper = this.dialogHelper;
        int volume = this.volume;
        int streamType = this.streamType;
        int[] volumes = this.volumes;
        boolean[] prepared = this.prepared;
        boolean[] playing = this.playing;
        PreferenceActivity activity = this.activity;
        MediaPlayer[] players = this.players;
        TextView statusView = this.statusView;
        int title;
        switch (selectedAction) {
            case 0:
                AudioManager audioManager = this.audioManager;
                SetAlarm volumeActivity = (SetAlarm) activity;
                // Stop branch: pausing instead of releasing leaves prepared[0] true, so the next
                // start skips setDataSource and prepare.
                if (playing[0]) {
                    statusView.setText(R.string.alamevolumepreview);
                    playing[0] = false;
                    // A null player or one that is not currently playing is left untouched; only a
                    // running player is paused.
                    MediaPlayer player = (players[0] != null && players[0].isPlaying()) ? players[0] : null;
                    if (player != null) {
                        players[0].pause();
                    }
                } else {
                    title = R.string.alamevolumepreview;
                    int stream = streamType;
                    boolean vibrateOn = this.vibrate;
                    int volumeLevel = volumes[0];
                    MediaPlayer currentPlayer = players[0];
                    int soundId = SetAlarm.alarmSoundId;
                    boolean shouldPlay = false;
                    try {
                        // This first call passes the player as it was before the click, which is
                        // null on the first click or after a failure; the call after prepare
                        // repeats it with the new player.
                        volumeActivity.applyVolume(audioManager, stream, vibrateOn, volumeLevel, currentPlayer);
                        if (players[0] == null) {
                            players[0] = new MediaPlayer();
                        }
                        // Preparation happens once per player: prepared[0] stays true across pause
                        // and resume and is reset only in the catch block.
                        if (!prepared[0]) {
                            Uri ringtoneUri = volumeActivity.resolveRingtoneUri();
                            // A missing or empty URI is raised as an IOException so it takes the
                            // same cleanup path as a playback error.
                            if (ringtoneUri == null || ringtoneUri.toString().isEmpty()) {
                                throw new IOException("No alarm sound selected");
                            }
                            players[0].setDataSource(volumeActivity, ringtoneUri);
                            players[0].setAudioStreamType(stream);
                            // Looping keeps the preview sounding until the next click stops it.
                            players[0].setLooping(true);
                            players[0].prepare();
                            prepared[0] = true;
                            volumeActivity.applyVolume(audioManager, stream, vibrateOn, volumeLevel, players[0]);
                        }
                        players[0].start();
                        shouldPlay = true;
                    } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
                        e.printStackTrace();
                        prepared[0] = false;
                        MediaPlayer mediaPlayerToRelease = players[0];
                        players[0] = null;
                        if (mediaPlayerToRelease != null) {
                            try {
                                mediaPlayerToRelease.release();
                            } catch (RuntimeException releaseError) {
                                releaseError.printStackTrace();
                            }
                        }
                    }
                    // shouldPlay becomes true only after start returns, so any exception leaves
                    // the state as stopped and the label on the start text.
                    playing[0] = shouldPlay;
                    statusView.setText(shouldPlay ? R.string.alamevolumepreviewstop : title);
                    if (!playing[0]) {
                        try {
                            // Flag 0 changes the stream volume without showing the system volume
                            // UI; a SecurityException here is logged and the error dialog still
                            // appears.
                            audioManager.setStreamVolume(streamType, volume, 0);
                        } catch (SecurityException volumeError) {
                            volumeError.printStackTrace();
                        }
                        SettingsUtils.showMessageDialog(volumeActivity, dialogHelper, volumeActivity.getString(R.string.alarm_volume_preview_error_title), volumeActivity.getString(R.string.alarm_volume_preview_error_message), volumeActivity.getString(android.R.string.ok));
                    }
                }
                break;
            default:
                AudioManager audioManager2 = this.audioManager;
                SettingAlarm settingAlarmActivity = (SettingAlarm) activity;
                if (playing[0]) {
                    statusView.setText(R.string.alamevolumepreview);
                    playing[0] = false;
                    MediaPlayer playerToPause = (players[0] != null && players[0].isPlaying()) ? players[0] : null;
                    if (playerToPause != null) {
                        players[0].pause();
                    }
                } else {
                    // This branch mirrors the SetAlarm one, but takes the URI from alarmUri and
                    // catches every Exception rather than four listed types.
                    int defaultRingtoneType = this.streamType;
                    boolean shouldVibrate = this.vibrate;
                    int volumePercent = volumes[0];
                    MediaPlayer activePlayer = players[0];
                    int soundId = SettingAlarm.alarmSoundId;
                    boolean isPlaying = false;
                    try {
                        settingAlarmActivity.applyVolume(audioManager2, defaultRingtoneType, shouldVibrate, volumePercent, activePlayer);
                        if (players[0] == null) {
                            players[0] = new MediaPlayer();
                        }
                        if (!prepared[0]) {
                            Uri ringtoneUri = settingAlarmActivity.alarmUri;
                            // A null, empty or literal "default" URI falls back to
                            // RingtoneManager's default URI; if that is also null or empty, the
                            // IOException below starts the failure path.
                            if (ringtoneUri == null || ringtoneUri.toString().isEmpty() || "default".equals(ringtoneUri.toString())) {
                                ringtoneUri = RingtoneManager.getDefaultUri(7);
                            }
                            if (ringtoneUri == null || ringtoneUri.toString().isEmpty()) {
                                throw new IOException("No alarm sound selected");
                            }
                            players[0].setDataSource(settingAlarmActivity, ringtoneUri);
                            players[0].setAudioStreamType(defaultRingtoneType);
                            players[0].setLooping(true);
                            players[0].prepare();
                            prepared[0] = true;
                            settingAlarmActivity.applyVolume(audioManager2, defaultRingtoneType, shouldVibrate, volumePercent, players[0]);
                        }
                        players[0].start();
                        isPlaying = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        prepared[0] = false;
                        MediaPlayer playerToRelease = players[0];
                        players[0] = null;
                        if (playerToRelease != null) {
                            try {
                                playerToRelease.release();
                            } catch (RuntimeException releaseError) {
                                releaseError.printStackTrace();
                            }
                        }
                    }
                    playing[0] = isPlaying;
                    int idleTextRes = R.string.alamevolumepreview;
                    statusView.setText(isPlaying ? R.string.alamevolumepreviewstop : idleTextRes);
                    if (!playing[0]) {
                        try {
                            // Restores the stream given at construction to the volume captured at
                            // construction, not to any level read during this click.
                            audioManager2.setStreamVolume(streamType, volume, 0);
                        } catch (SecurityException volumeError) {
                            volumeError.printStackTrace();
                        }
                        SettingsUtils.showMessageDialog(settingAlarmActivity, dialogHelper, settingAlarmActivity.getString(R.string.alarm_volume_preview_error_title), settingAlarmActivity.getString(R.string.alarm_volume_preview_error_message), settingAlarmActivity.getString(android.R.string.ok));
                    }
                }
                break;
        }
    }
}
