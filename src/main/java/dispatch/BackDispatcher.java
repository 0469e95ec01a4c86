package dispatch;

import android.os.VibrationAttributes;

/**
 * Attributes that the alarm service vibrates with from Android 13 (API 33) on, where the vibrator
 * takes VibrationAttributes: the usage marks the vibration as an alarm, so it goes through while
 * the ringer is silent or do-not-disturb lets alarms through.
 */
public final class BackDispatcher {
    private BackDispatcher() {
    }

    public static VibrationAttributes alarmVibrationAttributes() {
        return new VibrationAttributes.Builder().setUsage(VibrationAttributes.USAGE_ALARM).build();
    }
}
