/*
 * Keeps reboot-alarm state in Android's device-protected SharedPreferences, which the platform
 * lets an app read before the user unlocks the device after a reboot. Every method first checks
 * isSupported. On older releases it writes nothing and returns fixed defaults. The three-argument
 * save records the trigger time together with a volume percentage and two numeric-string settings
 * taken from an Alarm, after range checks, so later loads see only normalized values or their
 * defaults. The ringing flag is stored on its own.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.os.Build;
import android.util.Log;

/**
 * Device Protected Storage に再起動ロジック用の状態を保存する。
 */
public final class RebootDpStore {
    /**
     * All keys live in this one preference file; renaming a key or the file makes earlier values
     * unreadable, and the loads then fall back to their defaults.
     */
    private static final String PREF = "reboot_alarm_dp";
    private static final String K_FIRST = "first_trigger_at";
    private static final String K_VOL = "alarm_volume_percent";
    private static final String K_MNR = "manner_sound";
    private static final String K_VIB = "vibrate_mode";
    private static final String K_RINGING = "reboot_ringing";

    public static final int VIB_ALWAYS_OFF = 0;
    public static final int VIB_ALWAYS_ON = 1;
    public static final int VIB_ONLY_MANNER_ON = 2;
    public static final int VIB_ONLY_MANNER_OFF = 3;

    private RebootDpStore() { }

    /**
     * Device-protected storage contexts exist only from Android 7.0 (API 24); every method below
     * relies on this guard.
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * Writes only the trigger time and leaves any stored volume, manner and vibrate values as they
     * were; a zero, negative or Long.MAX_VALUE time is stored as -1.
     */
    public static void saveFirstTriggerAt(Context context, long triggerAt) {
        if (!isSupported()) {
            return;
        }
        context.createDeviceProtectedStorageContext()
                .getSharedPreferences(PREF, Context.MODE_PRIVATE)
                .edit()
                .putLong(K_FIRST, normalizeTrigger(triggerAt))
                .apply();
    }

    /**
     * Trigger, volume and both settings go into one editor and one apply, which writes
     * asynchronously, so they land together; a null alarm stores 100, "3" and "3".
     */
    public static void saveFirstTriggerAt(Context context, long triggerAt, Alarm alarm) {
        if (!isSupported()) {
            return;
        }
        long trigger = normalizeTrigger(triggerAt);
        int volumePercent = 100;
        String manner = "3";
        String vibrate = "3";
        if (alarm != null) {
            try {
                // Multiplying the seek-bar step by five gives a percentage, which is then clamped
                // and rounded down to a multiple of five; catching Throwable means any failure
                // here, such as a null alarmVolume, stores 100.
                volumePercent = normalizeVolume(alarm.volume.getVolume() * 5);
            } catch (Throwable ignored) {
                volumePercent = 100;
            }
            // Manner accepts 0 to 4 and vibrate 0 to 5; null, non-numeric or out-of-range text
            // becomes "3".
            manner = normalizeEnumString(alarm.manner, 0, 4, "3");
            vibrate = normalizeEnumString(alarm.vibrate, 0, 5, "3");
        }
        Log.d("RebootDpStore", "volPercent = " + volumePercent + " manner = " +  manner + " vibrate = " + vibrate);
        context.createDeviceProtectedStorageContext()
                .getSharedPreferences(PREF, Context.MODE_PRIVATE)
                .edit()
                .putLong(K_FIRST, trigger)
                .putInt(K_VOL, volumePercent)
                .putString(K_MNR, manner)
                .putString(K_VIB, vibrate)
                .apply();
    }

    /**
     * Returns -1 both when nothing is stored and when the saved time was normalized away, so
     * callers see -1 as having no trigger.
     */
    public static long loadFirstTriggerAt(Context context) {
        if (!isSupported()) {
            return -1L;
        }
        return context.createDeviceProtectedStorageContext()
                .getSharedPreferences(PREF, Context.MODE_PRIVATE)
                .getLong(K_FIRST, -1L);
    }

    /**
     * The ringing flag is written without touching the other keys; it reads as false when
     * unsupported or never set.
     */
    public static void setRebootRinging(Context context, boolean ringing) {
        if (!isSupported()) {
            return;
        }
        context.createDeviceProtectedStorageContext()
                .getSharedPreferences(PREF, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(K_RINGING, ringing)
                .apply();
    }

    public static boolean isRebootRinging(Context context) {
        if (!isSupported()) {
            return false;
        }
        return context.createDeviceProtectedStorageContext()
                .getSharedPreferences(PREF, Context.MODE_PRIVATE)
                .getBoolean(K_RINGING, false);
    }

    public static int loadAlarmVolumePercent(Context context) {
        if (!isSupported()) {
            return 100;
        }
        return context.createDeviceProtectedStorageContext()
                .getSharedPreferences(PREF, Context.MODE_PRIVATE)
                .getInt(K_VOL, 100);
    }

    /**
     * Reads "3", the same value the save uses as its fallback, when unsupported or nothing was
     * stored.
     */
    public static String loadMannerMode2Value(Context context) {
        if (!isSupported()) {
            return "3";
        }
        return context.createDeviceProtectedStorageContext()
                .getSharedPreferences(PREF, Context.MODE_PRIVATE)
                .getString(K_MNR, "3");
    }

    /**
     * Reads "1" when unsupported or when no vibrate value was stored.
     */
    public static String loadVibrateValue(Context context) {
        if (!isSupported()) {
            return "1";
        }
        return context.createDeviceProtectedStorageContext()
                .getSharedPreferences(PREF, Context.MODE_PRIVATE)
                .getString(K_VIB, "1");
    }

    /**
     * Clamps to 0..100, then truncates to a multiple of five: 53 gives 50, -4 gives 0 and 130
     * gives 100.
     */
    private static int normalizeVolume(int volumePercent) {
        int v = volumePercent;
        if (v < 0) {
            v = 0;
        }
        if (v > 100) {
            v = 100;
        }
        return (v / 5) * 5;
    }

    /**
     * Parsing and re-rendering stores equivalent spellings the same way, e.g. "+2" or "02" become
     * "2"; "7" with max 5 returns the fallback.
     */
    private static String normalizeEnumString(String value, int min, int max, String fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            int parsed = Integer.parseInt(value);
            if (parsed < min || parsed > max) {
                return fallback;
            }
            return String.valueOf(parsed);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Zero, negatives and Long.MAX_VALUE all map to -1, the same value loadFirstTriggerAt reports
     * when nothing is stored.
     */
    private static long normalizeTrigger(long triggerAt) {
        if (triggerAt <= 0L || triggerAt == Long.MAX_VALUE) {
            return -1L;
        }
        return triggerAt;
    }
}
