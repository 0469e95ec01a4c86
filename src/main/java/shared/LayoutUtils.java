/*
 * Per-alarm preference readers that the shrinker outlined into shared. Each reads one setting
 * (its key followed by the alarm id) and hands on the next key, so that a chain of them reads an
 * alarm's settings in turn.
 */
package shared;

import android.content.SharedPreferences;

public final class LayoutUtils {
    private LayoutUtils() {
    }

    /** The boolean under key + id. */
    public static boolean readBoolean(String key, Object id, SharedPreferences preferences, boolean defaultValue) {
        return preferences.getBoolean(key + id, defaultValue);
    }

    /** The int under key + id. */
    public static int readInt(int defaultValue, SharedPreferences preferences, String key, Object id) {
        return preferences.getInt(key + id, defaultValue);
    }

    /** Reads the string under the started key + id, then starts the next key. */
    public static StringBuilder readStringThen(StringBuilder key, Object id, SharedPreferences preferences, String defaultValue, String nextKey) {
        preferences.getString(key.append(id).toString(), defaultValue);
        return new StringBuilder(nextKey);
    }

    /** Reads the text (a string) under the started key + id, then starts the next key. */
    public static StringBuilder readTextThen(StringBuilder key, Object id, SharedPreferences preferences, String defaultValue, String nextKey) {
        preferences.getString(key.append(id).toString(), defaultValue);
        return new StringBuilder(nextKey);
    }

    /** Reads the int under the started key + id, then starts the next key. */
    public static StringBuilder readIntThen(StringBuilder key, Object id, SharedPreferences preferences, int defaultValue, String nextKey) {
        preferences.getInt(key.append(id).toString(), defaultValue);
        return new StringBuilder(nextKey);
    }

    /** Reads the int under key + id, then starts the next key. */
    public static StringBuilder readFirstIntThen(int defaultValue, SharedPreferences preferences, String key, Object id, String nextKey) {
        preferences.getInt(key + id, defaultValue);
        return new StringBuilder(nextKey);
    }

    /** Reads the boolean under key + id, then starts the next key. */
    public static StringBuilder readFirstBooleanThen(SharedPreferences preferences, String key, Object id, String nextKey, boolean defaultValue) {
        preferences.getBoolean(key + id, defaultValue);
        return new StringBuilder(nextKey);
    }

    /** Reads the boolean under key, then gives the next key + id. */
    public static String readBooleanThenKey(SharedPreferences preferences, String key, String nextKey, Object id, boolean defaultValue) {
        preferences.getBoolean(key, defaultValue);
        return nextKey + id;
    }
}
