/*
 * Starts and stops alarm vibration. vibrateForType first cancels any running vibration. On API 30
 * and above it builds an amplitude waveform from a timing pattern and an amplitude set, both
 * chosen by the type string. On older levels it plays a legacy on/off pattern that repeats.
 */
package app.alarm.ui2;

import android.content.Context;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * バイブレーション系ヘルパー（パターン定義・開始・停止）のヘルパー。
 */
public abstract class VibrationHelper {

    /**
     * Marks vibration as alarm usage. Used directly below API 33.
     */
    public static final AudioAttributes ALARM_AUDIO_ATTRIBUTES =
            new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

    public static final long[] LONG_PATTERN   = {500, 500, 500, 500};
    public static final long[] SHORT_PATTERN  = {200, 1800, 200, 1800};
    /**
     * These patterns and the amplitude arrays below all have four entries, which are paired by
     * index on API 30 and above.
     */
    public static final long[] ALARM_PATTERN  = {60, 300, 60, 1200};

    public static final long[] DOUBLE_PULSE_PATTERN  = { 500,  200,  1800,  200,  1800};
    /**
     * Used only below API 30, where a legacy pattern starts with an off delay and then alternates
     * on and off durations in milliseconds.
     */
    public static final long[] LONG_DOUBLE_PULSE_PATTERN  = {500, 60, 300, 60, 1200};

    /**
     * Amplitudes range from 0 to 255, with 0 meaning off. For example, type "5" gives 200 ms at
     * 125, then 1800 ms off, then the same again.
     */
    public static final int[] FULL_AMPLITUDES         = {255,   0, 255,   0};
    public static final int[] HALF_AMPLITUDES         = {125,   0, 125,   0};
    public static final int[] LOW_AMPLITUDES          = {50,   0,  50,   0};

    /** バイブレーターを即座に停止する */
    public static void cancelVibration(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * 指定された種類のバイブパターンで連続バイブレーションを開始します。
     * @param context コンテキスト
     * @param type アラームバイブの種類
     */
    public static void vibrateForType(Context context, String type) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Returns without cancelling when the service is unavailable or the device has no
        // vibrator.
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }

        // 既存のバイブを停止
        vibrator.cancel();

        final long[] pattern;
        final int[]  amplitudes;
        final int sdk = Build.VERSION.SDK_INT;
        final AudioAttributes attrs = ALARM_AUDIO_ATTRIBUTES;
        if (sdk > Build.VERSION_CODES.Q) {
            // 種類からパターンと振幅を選ぶ
            if ("1".equals(type) || "7".equals(type) || "8".equals(type)) {
                pattern = ALARM_PATTERN;
            } else if ("2".equals(type) || "5".equals(type) || "6".equals(type)) {
                pattern = SHORT_PATTERN;
            } else {
                pattern = LONG_PATTERN;
            }

            if ("3".equals(type) || "5".equals(type) || "7".equals(type)){
                amplitudes = HALF_AMPLITUDES;
            } else if ("4".equals(type) || "6".equals(type) || "8".equals(type)){
                amplitudes = LOW_AMPLITUDES;
            } else {
                amplitudes = FULL_AMPLITUDES;
            }
            final VibrationEffect effect = compat.NotificationChannelHelper.createWaveform(pattern, amplitudes);
            if (sdk >= Build.VERSION_CODES.TIRAMISU) {
                vibrator.vibrate(effect, dispatch.BackDispatcher.alarmVibrationAttributes());
            } else {
                vibrator.vibrate(effect, attrs);
            }
        } else {
            // Only types "1" and "2" get their own legacy pattern. A repeat index of 0 loops from
            // the start until cancelled.
            if ("1".equals(type)) {
                vibrator.vibrate(LONG_DOUBLE_PULSE_PATTERN,0, attrs);
            } else if ("2".equals(type)){
                vibrator.vibrate(DOUBLE_PULSE_PATTERN,0, attrs);
            } else {
                vibrator.vibrate(LONG_PATTERN,0, attrs);
            }
        }
    }
}
