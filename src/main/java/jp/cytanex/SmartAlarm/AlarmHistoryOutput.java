package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import org.json.JSONException;

/**
 * Records what the ringing did with sound and vibration, one snapshot per fact, for the
 * occurrence that the ringing intent belongs to. NONE records nothing.
 */
public class AlarmHistoryOutput {

    /** The facts about the output of a ringing; each is stored under the scope OUTPUT_name. */
    public enum Fact {
        AUDIO_REQUEST,
        AUDIO_START,
        AUDIO_SUPPRESSED,
        AUDIO_ERROR,
        AUDIO_EXHAUSTED,
        FADE_START,
        VOLUME_ERROR,
        RINGER_ERROR,
        FOCUS_ERROR,
        VIBRATION_REQUEST,
        VIBRATION_SENT,
        VIBRATION_OFF,
        VIBRATION_ERROR
    }

    /** What became of the sound of one occurrence, as the history screen sums it up. */
    public enum AudioState {
        MISSING,
        SUPPRESSED,
        REQUESTED,
        STARTED,
        EXHAUSTED
    }

    public static final AlarmHistoryOutput NONE = new AlarmHistoryOutput(null, null, -1);

    private final AlarmHistoryWriter writer;
    /** The device ringer mode the output decisions were taken with, or null when unknown. */
    private final String ringerMode;

    public AlarmHistoryOutput(Context context, Intent intent, int ringerMode) {
        this.writer = context == null || intent == null ? null
                : new AlarmHistoryWriter(context.getApplicationContext(), new Intent(intent));
        this.ringerMode = ringerMode == AudioManager.RINGER_MODE_SILENT ? "SILENT"
                : ringerMode == AudioManager.RINGER_MODE_VIBRATE ? "VIBRATE"
                : ringerMode == AudioManager.RINGER_MODE_NORMAL ? "NORMAL" : null;
    }

    public static String scope(Fact fact) {
        return "OUTPUT_" + fact.name();
    }

    /** value and extra are the fact's two numbers (for example volume step and fade mode). */
    public void record(Fact fact, int value, int extra) {
        if (writer == null) {
            return;
        }
        try {
            writer.write(fact, System.currentTimeMillis(), value, extra, ringerMode);
        } catch (JSONException | RuntimeException ignored) {
            // History must never disturb the ringing.
        }
    }
}
