/*
 * Per-alarm preference readers that the shrinker outlined into shared. Each reads one setting
 * (its key followed by the alarm id) and hands on the next key, so that a chain of them reads an
 * alarm's settings in turn. They hand on to app.layout.LayoutHelper, which holds the reads.
 */
package shared;

import android.content.SharedPreferences;

import app.layout.LayoutHelper;

public final class LayoutUtils {
    private LayoutUtils() {
    }

    /** The boolean under key + id. */
    public static boolean readBoolean(String key, Object id, SharedPreferences preferences, boolean defaultValue) {
        return LayoutHelper.readBoolean(key, id, preferences, defaultValue);
    }

    /** The int under key + id. */
    public static int readInt(int defaultValue, SharedPreferences preferences, String key, Object id) {
        return LayoutHelper.readInt(defaultValue, preferences, key, id);
    }

    /** Reads the string under the started key + id, then starts the next key. */
    public static StringBuilder readStringThen(StringBuilder key, Object id, SharedPreferences preferences, String defaultValue, String nextKey) {
        return LayoutHelper.appendAndGetString(key, id, preferences, defaultValue, nextKey);
    }

    /** Reads the text (a string) under the started key + id, then starts the next key. */
    public static StringBuilder readTextThen(StringBuilder key, Object id, SharedPreferences preferences, String defaultValue, String nextKey) {
        return LayoutHelper.appendAndGetString(key, id, preferences, defaultValue, nextKey);
    }

    /** Reads the int under the started key + id, then starts the next key. */
    public static StringBuilder readIntThen(StringBuilder key, Object id, SharedPreferences preferences, int defaultValue, String nextKey) {
        return LayoutHelper.appendAndGetInt(key, id, preferences, defaultValue, nextKey);
    }

    /** Reads the int under key + id, then starts the next key. */
    public static StringBuilder readFirstIntThen(int defaultValue, SharedPreferences preferences, String key, Object id, String nextKey) {
        return LayoutHelper.readIntAndStart(defaultValue, preferences, key, id, nextKey);
    }

    /** Reads the boolean under key + id, then starts the next key. */
    public static StringBuilder readFirstBooleanThen(SharedPreferences preferences, String key, Object id, String nextKey, boolean defaultValue) {
        return LayoutHelper.readBooleanAndStart(preferences, key, id, nextKey, defaultValue);
    }

    /** Reads the boolean under key, then gives the next key + id. */
    public static String readBooleanThenKey(SharedPreferences preferences, String key, String nextKey, Object id, boolean defaultValue) {
        return LayoutHelper.readBooleanAndConcat(preferences, key, nextKey, id, defaultValue);
    }
}
