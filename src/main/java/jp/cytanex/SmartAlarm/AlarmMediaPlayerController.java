/*
 * Plays an alarm sound through MediaPlayer on a dedicated background HandlerThread. When playback
 * fails it moves from the request's primary sources to the default ringtone and then to a bundled
 * sound, and it also handles ringer mode, audio focus, stream volume, delayed start and a stepwise
 * fade-in. start posts the request to the playback thread, where it is installed, the audio
 * environment is set up and a source is prepared asynchronously. Prepare, completion and error
 * callbacks then drive the start, the fallback or the next source. Every scheduled task and
 * callback carries the generation it was created under and does nothing once generation has moved
 * on, while status and notices for the UI are posted to the main thread under one shared
 * handlerToken.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import audio.AudioDeviceQuery;
import app.alarm.ui.SmartAlarmHelper;

final class AlarmMediaPlayerController {
    public final Context context;
    public final AudioManager audioManager;
    public final AlarmMediaPlaybackListener listener;
    public final Handler mainHandler;
    public final HandlerThread playbackThread;
    public final Handler playbackHandler;
    /**
     * Shared token passed with every main-thread post, so
     * Handler.removeCallbacksAndMessages(handlerToken) can drop them all together.
     */
    public final Object handlerToken = new Object();
    /**
     * Checked by nearly every path; once true, new requests, callbacks, history records and error
     * posts are all ignored.
     */
    public final AtomicBoolean released = new AtomicBoolean(false);

    public AlarmMediaPlayerController$Request request;
    public AlarmMediaPlayerController$Source source;
    /**
     * sourceInfo belongs to the current primary source; lastSourceInfo keeps it when the fallback
     * chain starts, because prepareSource replaces source with one that carries no info.
     */
    public AlarmPlaybackSourceInfo sourceInfo;
    public AlarmPlaybackSourceInfo lastSourceInfo;
    public MediaPlayer player;
    /**
     * Mirrors the MediaPlayer lifecycle; setPlayerVolumeInternal, startPreparedPlayer and
     * releaseCurrentPlayer consult it so they call only the methods valid in that state.
     */
    public AlarmMediaPlayerController$State state = AlarmMediaPlayerController$State.IDLE;
    /**
     * Bumped on every new request, on stop, and when a finished source hands over to the next one;
     * volatile because main-thread runnables compare it with the value they captured.
     */
    public volatile int generation;
    /**
     * Position in the fallback chain for the current primary source: 0 is the primary, 1 the
     * default ringtone or alarm, 2 the bundled sound.
     */
    public int sourceIndex;
    /**
     * Becomes true after the first successful start of this request; it gates the initial delay,
     * so fallback players start at once.
     */
    public boolean started;
    /**
     * Set while the caller has paused playback; it blocks every start path.
     */
    public boolean paused;
    public boolean audioFocusHeld;
    /**
     * Set by adjustVolume; it stops fades and makes the prepared-volume step keep the manual
     * level.
     */
    public boolean volumeOverridden;
    /**
     * playerVolume is the MediaPlayer gain; on the linear fade paths fadeVolume is its square
     * root, e.g. a fadeVolume of 0.5 gives a playerVolume of 0.25.
     */
    public float playerVolume = 1f;
    public float fadeVolume = 1f;
    /**
     * Stream index tracked for requests with a listener; adjustVolume steps it and the linear fade
     * scales it.
     */
    public int streamVolume;
    /**
     * Counts the fade steps taken since the request was installed; it is not reset per source, so
     * a fallback player resumes the fade where it stood.
     */
    public int fadeStep;
    /**
     * Pending runnables are kept so cancelPendingTasks, cancelFade and cancelDelayedStart can
     * remove them from playbackHandler.
     */
    public Runnable completionDelayTask;
    public Runnable bluetoothDelayTask;
    public Runnable delayedStartTask;
    public Runnable fadeTask;

    /**
     * Keeps only the application context, not the owner itself. The playback thread must be
     * started before its Looper is read for playbackHandler.
     */
    public AlarmMediaPlayerController(
            AlarmKlaxon owner,
            AudioManager audioManager,
            AlarmMediaPlaybackListener listener) {
        this.context = owner.getApplicationContext();
        this.audioManager = audioManager;
        this.listener = listener;
        mainHandler = new Handler(Looper.getMainLooper());
        playbackThread = new HandlerThread("AlarmMediaPlayer");
        playbackThread.start();
        playbackHandler = new Handler(playbackThread.getLooper());
    }

    /**
     * Records the request unless it is silent, then hands installation to
     * AlarmMediaPlayerController$1 on the playback thread. A request with no sourceProvider, or
     * any request after release, is dropped without a record.
     */
    public final void start(AlarmMediaPlayerController$Request request) {
        if (request.klaxonSettings == null || released.get()) return;
        if (!request.silent) {
            request.history.record(AlarmHistoryOutput.Fact.AUDIO_REQUEST, request.streamVolume, request.fadeMode);
        }
        playbackHandler.post(new AlarmMediaPlayerController$1(this, request));
    }

    /**
     * Pauses (true) or resumes (false) playback on the playback thread, through the pause and
     * resume actions of AlarmMediaPlayerController$2. Does nothing once released.
     */
    public final void pause(boolean pause) {
        if (released.get()) return;
        playbackHandler.post(new AlarmMediaPlayerController$2(this, pause ? 0 : 1));
    }

    /**
     * Lowers the player to a fifth of its current gain while another app speaks (true), or puts
     * the gain back (false). Runs on the playback thread; does nothing once released.
     */
    public final void duck(boolean duck) {
        if (released.get()) return;
        playbackHandler.post(() -> setPlayerVolumeInternal(duck ? playerVolume * 0.2f : playerVolume));
    }

    /**
     * Finishes a stop that waited a second for Bluetooth output (SettingsActivity$30$2 action 3):
     * the audio environment is restored and the player released.
     */
    public static void finishStopAfterBluetoothWait(AlarmMediaPlayerController controller) {
        controller.finishRelease();
    }

    /**
     * Clamps to [0, 1], e.g. 1.3 gives 1 and -0.2 gives 0.
     */
    public static float clampVolume(float volume) {
        return Math.max(0f, Math.min(1f, volume));
    }

    /**
     * Removes every delayed runnable that could still act on the current player: the Bluetooth
     * wait, the delayed start, the fade steps and the silent-completion timer.
     */
    void cancelPendingTasks() {
        if (bluetoothDelayTask != null) {
            playbackHandler.removeCallbacks(bluetoothDelayTask);
            bluetoothDelayTask = null;
        }
        cancelDelayedStart();
        cancelFade();
        if (completionDelayTask != null) {
            playbackHandler.removeCallbacks(completionDelayTask);
            completionDelayTask = null;
        }
    }

    /**
     * Prepares the audio environment before the first source: it sets the ringer to normal if
     * asked and takes transient audio focus if asked. It then either waits one second for
     * Bluetooth music output or goes straight to stream volume and preparation. A silent or
     * missing request skips all of this and goes directly to the source.
     */
    void startSourceWithAudioEnvironment(int expectedGeneration) {
        AlarmMediaPlayerController$Request request = this.request;
        if (request == null || request.silent) {
            prepareNextPrimarySource(expectedGeneration);
            return;
        }
        if (request.forceRingerToNormal) {
            // A SecurityException here is logged and recorded, and playback continues with the
            // ringer mode as it is.
            try { audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL); }
            catch (SecurityException denied) {
                logError("setRingerMode", denied);
                observe(AlarmHistoryOutput.Fact.RINGER_ERROR);
            }
        }
        if (request.audioFocusHeld) {
            try {
                int result = audioManager.requestAudioFocus(
                        request.audioFocusListener, request.streamType,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                // A refused focus request is only logged; playback still proceeds.
                if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    try {
                        SmartAlarmHelper.logDebugToFile(context, "requestAudioFocus not granted"
                                + "\tresult:" + result
                                + "\tstreamType:" + request.streamType);
                    } catch (RuntimeException ignore) {}
                }
            } catch (RuntimeException e) {
                logError("requestAudioFocus", e);
                observe(AlarmHistoryOutput.Fact.FOCUS_ERROR);
            }
        }
        // Marks that restoreAudioEnvironment has something to undo.
        audioFocusHeld = true;
        // Music over Bluetooth: wait a second before setting the stream volume and preparing.
        if (request.audioFocusHeld
                && request.streamType == AudioManager.STREAM_MUSIC
                && hasBluetoothAudioOutput()) {
            // $11 rechecks the generation after the wait, so a newer request or a stop makes the
            // wait do nothing.
            bluetoothDelayTask = new AlarmMediaPlayerController$11(this, expectedGeneration);
            playbackHandler.postDelayed(bluetoothDelayTask, 1000L);
            return;
        }
        applyInitialStreamVolumeAndPrepare(expectedGeneration);
    }

    /**
     * Picks the stream level to start from. fadeMode 2 starts at nonLinearFadeInitialVolume and
     * the fade task raises it to nonLinearFadeEndVolume; other modes go straight to
     * nonLinearFadeEndVolume. Integer.MIN_VALUE leaves the stream untouched. Example: mode 2 with
     * 3 and 10 sets the stream to 3 before preparing.
     */
    final void applyInitialStreamVolumeAndPrepare(int expectedGeneration) {
        if (!isCurrentGeneration(expectedGeneration)) return;
        int initialVolume = request.fadeMode == 2
                ? request.nonLinearFadeInitialVolume
                : request.nonLinearFadeEndVolume;
        if (initialVolume != Integer.MIN_VALUE) {
            setStreamVolumeSafely(request.streamType, initialVolume, true);
        }
        prepareNextPrimarySource(expectedGeneration);
    }

    /**
     * Applies a manual volume change of delta steps. It marks the volume overridden and cancels
     * the fade, so later fade steps cannot undo it. Alarm-stream requests move either the tracked
     * stream index or fadeVolume. Music with fadeMode 1 moves the player gain before the stream.
     * Any other stream just shifts its system volume by delta, clamped to [0, max].
     */
    public static void adjustVolume(AlarmMediaPlayerController controller, int delta) {
        if (controller.request == null) return;
        controller.volumeOverridden = true;
        controller.cancelFade();
        AlarmMediaPlayerController$Request request = controller.request;
        int streamType = request.streamType;
        if (streamType == AudioManager.STREAM_ALARM) {
            if (request.klaxonStream != null) {
                // The stream index is clamped to [0, maxStreamVolume], then converted for the
                // stream and for the player by the AlarmKlaxon helpers.
                int volume = controller.streamVolume =
                        Math.max(0, Math.min(request.maxVolume, controller.streamVolume + delta));
                controller.setStreamVolumeSafely(controller.request.streamType,
                        AlarmKlaxon.getStVol(volume), true);
                controller.playerVolume = Math.max(0f, Math.min(1f,
                        AlarmKlaxon.getPlVol(controller.streamVolume)));
            } else {
                // Example: fadeVolume 0.5, linearFadeStep 0.1 and delta 1 give a fadeVolume of 0.6
                // and a playerVolume of 0.36.
                controller.fadeVolume = Math.max(0f, Math.min(1f,
                        delta * request.fadeStep + controller.fadeVolume));
                controller.playerVolume = controller.fadeVolume * controller.fadeVolume;
            }
            controller.setPlayerVolumeInternal(controller.playerVolume);
            return;
        }
        AudioManager audioManager = controller.audioManager;
        int currentStreamVolume = audioManager.getStreamVolume(streamType);
        int max = audioManager.getStreamMaxVolume(controller.request.streamType);
        AlarmMediaPlayerController$Request current = controller.request;
        if (current == null
                || current.streamType != AudioManager.STREAM_MUSIC
                || current.fadeMode != 1) {
            int newStreamVolume = Math.max(0, Math.min(max, currentStreamVolume + delta));
            controller.setStreamVolumeSafely(controller.request.streamType, newStreamVolume, true);
            return;
        }
        float fadeVolume = Math.max(0f, Math.min(1f, controller.fadeVolume));
        AlarmMusicFade$Adjustment adjustment;
        // Only one step is taken per call whatever delta's size, because only its sign is used.
        // Example: fadeVolume 0.8 with step 0.1 and delta 3 goes to 0.9; at 1.0, stream 7 of 15
        // goes to 8. A delta of 0 keeps both values and only reapplies the player gain.
        if (delta == 0) {
            adjustment = new AlarmMusicFade$Adjustment(fadeVolume, currentStreamVolume, false);
        } else {
            int direction = delta > 0 ? 1 : -1;
            if (fadeVolume < 1f) {
                // Raise the player volume first; the stream volume moves only at full player volume.
                float nextFadeVolume = Math.max(0f, Math.min(1f,
                        direction * current.fadeStep + fadeVolume));
                adjustment = new AlarmMusicFade$Adjustment(nextFadeVolume, currentStreamVolume, false);
            } else {
                int nextStreamVolume = Math.max(0, Math.min(max, currentStreamVolume + direction));
                adjustment = new AlarmMusicFade$Adjustment(1f, nextStreamVolume, true);
            }
        }
        controller.fadeVolume = adjustment.volume;
        controller.playerVolume = adjustment.volume * adjustment.volume;
        controller.setPlayerVolumeInternal(controller.playerVolume);
        // At full player gain both directions move the stream, so lowering from there takes the
        // stream down and leaves the player at 1.
        if (adjustment.reachedLimit) {
            controller.setStreamVolumeSafely(controller.request.streamType, adjustment.streamVolume, true);
        }
    }

    /**
     * Nested finally blocks run each teardown step even if an earlier one throws. quitSafely lets
     * messages already due run and then ends the playback thread, after which posts to it fail.
     */
    void finishRelease() {
        try {
            restoreAudioEnvironment();
        } finally {
            try {
                releaseCurrentPlayer();
            } finally {
                request = null;
                source = null;
                state = AlarmMediaPlayerController$State.RELEASED;
                playbackThread.quitSafely();
            }
        }
    }

    /**
     * Guard against stale callbacks: the generation must match and the candidate must still be the
     * live player.
     */
    boolean isCurrentPlayer(MediaPlayer candidate, int expectedGeneration) {
        return isCurrentGeneration(expectedGeneration) && player == candidate;
    }

    /**
     * For silent requests: reads the prepared media's length (0 if it is negative or unreadable),
     * releases the player without playing, and reports completion that many milliseconds later
     * through $8.
     */
    void scheduleCompletionAfterDuration(MediaPlayer prepared, int expectedGeneration) {
        int duration = 0;
        try { duration = Math.max(0, prepared.getDuration()); }
        catch (IllegalStateException e) { logError("getDuration", e); }
        releaseCurrentPlayer();
        completionDelayTask = new AlarmMediaPlayerController$8(this, expectedGeneration);
        playbackHandler.postDelayed(completionDelayTask, duration);
    }

    /**
     * For fadeMode 1 without a manual override, applies the fade's current level. The scale is
     * fadeStep / linearFadeSteps capped at 1, and the gain is playerVolume times the scale
     * squared. Example: step 0 gives silence; step 3 of 10 gives 0.09 times playerVolume. All
     * other cases reapply playerVolume.
     */
    void applyPreparedVolume() {
        if (request.fadeMode == 1 && !volumeOverridden) {
            int maxStep = request.fadeRounds;
            float fadeScale = maxStep <= 0 ? 1f : Math.min(1f, (float) fadeStep / maxStep);
            if (request.klaxonStream != null) {
                streamVolume = Math.round(request.streamVolume * fadeScale);
            } else {
                float requested = Math.max(0f, Math.min(1f, request.gainLevel));
                fadeVolume = (float) Math.sqrt(requested) * fadeScale;
            }
            setPlayerVolumeInternal(request.gainLevel * fadeScale * fadeScale);
            return;
        }
        setPlayerVolumeInternal(playerVolume);
    }

    /**
     * The request's delay applies only before the first start; once a player has started, fallback
     * players start at once.
     */
    void startAfterDelay(MediaPlayer prepared, int expectedGeneration) {
        cancelDelayedStart();
        if (!started && request.startTime > 0) {
            delayedStartTask = new AlarmMediaPlayerController$9(this, prepared, expectedGeneration);
            playbackHandler.postDelayed(delayedStartTask, request.startTime);
            return;
        }
        startPreparedPlayer(prepared, expectedGeneration);
    }

    /**
     * Marks the test status completed on the main thread, if the generation still matches when it
     * runs.
     */
    void postCompletion(int expectedGeneration) {
        mainHandler.postAtTime(new AlarmMediaPlayerController$14(this, expectedGeneration),
                handlerToken, SystemClock.uptimeMillis());
    }

    /**
     * Asks the provider for the next primary source and resets sourceIndex, so the full fallback
     * chain is available again. A provider exception counts as no source, and a null or empty URI
     * goes straight to the fallback chain.
     */
    final void prepareNextPrimarySource(int expectedGeneration) {
        if (!isCurrentGeneration(expectedGeneration)) return;
        AlarmMediaPlayerController$Source next = null;
        try { next = request.klaxonSettings.getNextSource(); }
        catch (RuntimeException provider) {
            logError("sourceProvider", provider);
            observe(AlarmHistoryOutput.Fact.AUDIO_ERROR);
        }
        source = next;
        sourceInfo = next == null ? null : next.sourceInfo;
        sourceIndex = 0;
        Uri uri = next == null ? null : next.uri;
        int sourceKind = next == null ? 0 : next.repeatMode;
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            tryNextSource(expectedGeneration, sourceKind, null);
            return;
        }
        prepareSource(uri, sourceKind, 0, expectedGeneration);
    }

    /**
     * Builds a fresh MediaPlayer for uri after releasing the previous one, then starts
     * asynchronous preparation. The listeners carry the generation, so callbacks from a replaced
     * player are ignored. Any failure while configuring marks ERROR, records it and moves to the
     * next fallback.
     */
    private void prepareSource(
            Uri uri, int sourceKind, int nextSourceIndex,
            int expectedGeneration) {
        if (!isCurrentGeneration(expectedGeneration)) return;
        releaseCurrentPlayer();
        sourceIndex = nextSourceIndex;
        source = new AlarmMediaPlayerController$Source(uri, sourceKind, null);
        MediaPlayer nextPlayer = new MediaPlayer();
        player = nextPlayer;
        state = AlarmMediaPlayerController$State.IDLE;
        nextPlayer.setOnPreparedListener(new AlarmMediaPlayerController$5(this, expectedGeneration));
        nextPlayer.setOnCompletionListener(new AlarmMediaPlayerController$6(this, expectedGeneration));
        nextPlayer.setOnErrorListener(new AlarmMediaPlayerController$7(this, expectedGeneration, uri, sourceKind));
        try {
            if (!request.silent) loadMediaInfo(uri, nextSourceIndex, expectedGeneration);
            // Rechecked after the metadata lookup and after setDataSource, so a generation change
            // seen in between releases the new player instead of preparing it.
            if (!isCurrentGeneration(expectedGeneration)) {
                releaseCurrentPlayer();
                return;
            }
            nextPlayer.setDataSource(context, uri);
            if (!isCurrentGeneration(expectedGeneration)) {
                releaseCurrentPlayer();
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android 10 the stream type is given through AudioAttributes; older releases
                // use setAudioStreamType.
                AudioAttributes attributes = androidx.lifecycle.i0.c(new AudioAttributes.Builder()
                        .setLegacyStreamType(request.streamType)).build();
                nextPlayer.setAudioAttributes(attributes);
            } else {
                nextPlayer.setAudioStreamType(request.streamType);
            }
            // Loops only when duration isn't -1 and sourceKind is 0. Other sources finish and fire
            // completion, which advances to the next source or reports completion.
            nextPlayer.setLooping(request.duration != -1 && sourceKind == 0);
            state = AlarmMediaPlayerController$State.PREPARING;
            // From here the flow continues in onPrepared ($5) or onError ($7).
            nextPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException
                | SecurityException prepareError) {
            state = AlarmMediaPlayerController$State.ERROR;
            logError("prepareSource " + uri, prepareError);
            observe(AlarmHistoryOutput.Fact.AUDIO_ERROR);
            tryNextSource(expectedGeneration, sourceKind, prepareError);
        } catch (RuntimeException runtimeError) {
            state = AlarmMediaPlayerController$State.ERROR;
            logError("prepareSource runtime " + uri, runtimeError);
            observe(AlarmHistoryOutput.Fact.AUDIO_ERROR);
            tryNextSource(expectedGeneration, sourceKind, runtimeError);
        }
    }

    /**
     * Walks the fallback chain after a failure, and silent requests just report completion. From
     * the primary (index 0) it tries the default ringtone URI, or the default alarm URI if that is
     * null, as index 1. From index 1, or from index 0 when there is no default, it tries the
     * bundled sound as index 2. After that it logs, records AUDIO_EXHAUSTED and stops without
     * posting completion.
     */
    final void tryNextSource(int expectedGeneration, int sourceKind, Exception cause) {
        if (!isCurrentGeneration(expectedGeneration)) return;
        releaseCurrentPlayer();
        if (request.silent) {
            mainHandler.postAtTime(new AlarmMediaPlayerController$14(this, expectedGeneration),
                    handlerToken, SystemClock.uptimeMillis());
            return;
        }
        // Fall back to the default ringtone first, then to the bundled sound.
        if (sourceIndex == 0) {
            lastSourceInfo = sourceInfo;
            Uri fallback = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            if (fallback == null) {
                fallback = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            }
            if (fallback != null) {
                // The UI notice is built from the failed primary's info and posted before the
                // fallback is prepared.
                AlarmPlaybackNotice notice = AlarmSupport.notice(
                        context, lastSourceInfo, false, false);
                mainHandler.postAtTime(new AlarmMediaPlayerController$13(this, expectedGeneration, notice),
                        handlerToken, SystemClock.uptimeMillis());
                prepareSource(fallback, sourceKind, 1, expectedGeneration);
                return;
            }
        }
        if (sourceIndex <= 1) {
            AlarmPlaybackNotice notice = AlarmSupport.notice(
                    context, lastSourceInfo, true, sourceIndex == 1);
            mainHandler.postAtTime(new AlarmMediaPlayerController$13(this, expectedGeneration, notice),
                    handlerToken, SystemClock.uptimeMillis());
            Uri bundled = Uri.parse("android.resource://" + context.getPackageName()
                    + "/" + R.raw.alarm_sound);
            prepareSource(bundled, sourceKind, 2, expectedGeneration);
            return;
        }
        String message = "All alarm sources failed" + (cause == null ? "" : ": " + cause);
        SmartAlarmHelper.logDebugToFile(context, message);
        observe(AlarmHistoryOutput.Fact.AUDIO_EXHAUSTED);
    }

    /**
     * Works out a title and artist for the test status. The bundled sound gets the not-found name;
     * other URIs take the Ringtone title and the artist from Alarms, or an unknown title if the
     * lookup throws. The Ringtone is only read, then stopped in finally, and the result is posted
     * to the main thread through $12.
     */
    private void loadMediaInfo(
            Uri uri, int nextSourceIndex, int expectedGeneration) {
        String title;
        String artist = "";
        if (nextSourceIndex == 2 || Uri.parse("android.resource://" + context.getPackageName()
                + "/" + R.raw.alarm_sound).equals(uri)) {
            title = context.getString(R.string.music_sign)
                    + context.getString(R.string.not_found_music_name);
        } else {
            Ringtone ringtone = null;
            try {
                ringtone = RingtoneManager.getRingtone(context, uri);
                title = ringtone != null
                        ? context.getString(R.string.music_sign) + ringtone.getTitle(context)
                        : context.getString(R.string.music_sign)
                        + context.getString(R.string.unknown);
                artist = Alarms.getArtistNameForKlaxon(context, uri);
            } catch (RuntimeException ringtoneError) {
                title = context.getString(R.string.music_sign)
                        + context.getString(R.string.unknown);
                logError("loadMediaInfo", ringtoneError);
            } finally {
                if (ringtone != null) {
                    try {
                        ringtone.stop();
                    } catch (RuntimeException stopError) {
                        logError("ringtone.stop", stopError);
                    }
                }
            }
        }
        mainHandler.postAtTime(new AlarmMediaPlayerController$12(this, expectedGeneration, title, artist),
                handlerToken, SystemClock.uptimeMillis());
    }

    /**
     * Calls MediaPlayer.setVolume only in the states where it is valid. Returns false when there
     * is no player, in any other state, or on failure, so callers can tell whether the gain was
     * applied.
     */
    final boolean setPlayerVolumeInternal(float volume) {
        if (player == null || (state != AlarmMediaPlayerController$State.PREPARED
                && state != AlarmMediaPlayerController$State.STARTED
                && state != AlarmMediaPlayerController$State.PAUSED
                && state != AlarmMediaPlayerController$State.COMPLETED)) return false;
        try {
            player.setVolume(volume, volume);
            return true;
        } catch (RuntimeException e) {
            logError("setVolume", e);
            observe(AlarmHistoryOutput.Fact.VOLUME_ERROR);
            return false;
        }
    }

    /**
     * SecurityException and other runtime failures are only logged; notifyFailure decides whether
     * a VOLUME_ERROR is also recorded.
     */
    void setStreamVolumeSafely(
            int stream, int volume, boolean notifyFailure) {
        try {
            audioManager.setStreamVolume(stream, volume, 0);
        } catch (SecurityException denied) {
            Log.w("AlarmMediaController", "System denied stream volume change", denied);
            if (notifyFailure) observe(
                    AlarmHistoryOutput.Fact.VOLUME_ERROR);
        } catch (RuntimeException e) {
            logError("setStreamVolume", e);
            if (notifyFailure) observe(
                    AlarmHistoryOutput.Fact.VOLUME_ERROR);
        }
    }

    /**
     * Undoes startSourceWithAudioEnvironment: it restores the saved stream volume if asked,
     * without recording failures, and abandons focus. It does nothing unless the environment was
     * set up and a request is still present, so a second call is a no-op.
     */
    final void restoreAudioEnvironment() {
        if (!audioFocusHeld || request == null) return;
        if (request.restoreStreamVolume) {
            setStreamVolumeSafely(
                    request.streamType, request.restoreStreamVolumeValue, false);
        }
        if (request.audioFocusHeld) {
            try {
                audioManager.abandonAudioFocus(request.audioFocusListener);
            } catch (RuntimeException e) {
                logError("abandonAudioFocus", e);
            }
        }
        audioFocusHeld = false;
    }

    /**
     * Before Android 6 it asks isBluetoothA2dpOn. Later releases scan the devices from
     * AudioDeviceQuery for Bluetooth, hearing-aid or BLE output types, checking each type only on
     * releases that define it. Any failure returns false, which skips the Bluetooth wait.
     */
    final boolean hasBluetoothAudioOutput() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return audioManager.isBluetoothA2dpOn();
            }
            AudioDeviceInfo[] devices = AudioDeviceQuery.getDevices(audioManager);
            for (AudioDeviceInfo device : devices) {
                int type = device.getType();
                if (type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                        || type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                        || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                        && type == AudioDeviceInfo.TYPE_HEARING_AID)
                        || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        && (type == AudioDeviceInfo.TYPE_BLE_HEADSET
                        || type == AudioDeviceInfo.TYPE_BLE_SPEAKER))) {
                    return true;
                }
            }
            return false;
        } catch (RuntimeException e) {
            logError("Bluetooth audio output check", e);
            return false;
        }
    }

    /**
     * Starts a player only when it is current, not paused, and PREPARED, PAUSED or COMPLETED;
     * otherwise it returns silently. It records AUDIO_START with -1 as the volume after a manual
     * override. Only the first start from PREPARED logs the source and launches a fade task.
     */
    final void startPreparedPlayer(MediaPlayer expected, int expectedGeneration) {
        if (paused || !isCurrentGeneration(expectedGeneration) || player != expected
                || (state != AlarmMediaPlayerController$State.PREPARED
                && state != AlarmMediaPlayerController$State.PAUSED
                && state != AlarmMediaPlayerController$State.COMPLETED)) return;
        boolean initialStart = state == AlarmMediaPlayerController$State.PREPARED;
        try {
            expected.start();
            request.history.record(AlarmHistoryOutput.Fact.AUDIO_START,
                    volumeOverridden ? -1 : request.streamVolume, request.fadeMode);
            started = true;
            state = AlarmMediaPlayerController$State.STARTED;
            if (!initialStart) return;
            String message = "Volume:" + request.streamVolume
                    + "\tSound:" + (source == null ? null : source.uri);
            SmartAlarmHelper.logDebugToFile(context, message);
            cancelFade();
            if (volumeOverridden || request.fadeMode == 0) return;
            int maxStep = request.fadeRounds;
            // The fade is posted without delay, so its first step runs at once. When fadeStep
            // already equals maxStep, as for a fallback after a finished fade, no new fade starts.
            if (maxStep > 0 && fadeStep < maxStep) {
                fadeTask = new AlarmMediaPlayerController$10(this, expected, expectedGeneration, maxStep);
                playbackHandler.post(fadeTask);
            }
        } catch (IllegalStateException e) {
            state = AlarmMediaPlayerController$State.ERROR;
            logError("start", e);
            observe(AlarmHistoryOutput.Fact.AUDIO_ERROR);
            int currentKind = source == null ? 0 : source.repeatMode;
            tryNextSource(expectedGeneration, currentKind, e);
        }
    }

    /**
     * Clears player and state before touching the old player, and detaches its listeners so late
     * callbacks cannot reach the controller. stop is called only from states where MediaPlayer
     * allows it; reset and release each run even if the step before failed, and failures are only
     * logged.
     */
    final void releaseCurrentPlayer() {
        cancelDelayedStart();
        cancelFade();
        MediaPlayer current = player;
        AlarmMediaPlayerController$State previousState = state;
        player = null;
        state = AlarmMediaPlayerController$State.IDLE;
        if (current == null) return;
        try {
            current.setOnPreparedListener(null);
            current.setOnCompletionListener(null);
            current.setOnErrorListener(null);
        } catch (RuntimeException ignore) {
        }
        if (previousState == AlarmMediaPlayerController$State.PREPARED
                || previousState == AlarmMediaPlayerController$State.STARTED
                || previousState == AlarmMediaPlayerController$State.PAUSED
                || previousState == AlarmMediaPlayerController$State.COMPLETED) {
            try { current.stop(); } catch (RuntimeException e) { logError("stop", e); }
        }
        try { current.reset(); } catch (RuntimeException e) { logError("reset", e); }
        try { current.release(); } catch (RuntimeException e) { logError("release", e); }
    }

    final void cancelFade() {
        if (fadeTask != null) {
            playbackHandler.removeCallbacks(fadeTask);
            fadeTask = null;
        }
    }

    final void cancelDelayedStart() {
        if (delayedStartTask != null) {
            playbackHandler.removeCallbacks(delayedStartTask);
            delayedStartTask = null;
        }
    }

    /**
     * Shared guard for every deferred step: the controller is not released, a request is
     * installed, and the generation is unchanged.
     */
    final boolean isCurrentGeneration(int expectedGeneration) {
        return !released.get() && request != null && generation == expectedGeneration;
    }

    /**
     * History records go only to live, non-silent requests, and carry zero for volume and mode.
     */
    final void observe(AlarmHistoryOutput.Fact fact) {
        if (request != null && !request.silent && !released.get()) {
            request.history.record(fact, 0, 0);
        }
    }

    /**
     * Always writes to the log file; the main-thread post is skipped once the controller is
     * released.
     */
    final void logError(String operation, Exception e) {
        String message = operation + " failed: " + e.getClass().getName()
                + ": " + String.valueOf(e.getMessage());
        SmartAlarmHelper.logDebugToFile(context, message);
        if (released.get()) return;
        mainHandler.postAtTime(new AlarmMediaPlayerController$15(this, message),
                handlerToken, SystemClock.uptimeMillis());
    }
}
