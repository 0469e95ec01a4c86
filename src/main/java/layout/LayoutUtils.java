/*
 * Small view and preference helpers that the shrinker outlined into layout. The preference
 * readers each read one per-alarm setting (its key followed by the alarm id) and hand on the next
 * key, so that a chain of them reads an alarm's settings in turn. They hand on to
 * app.layout.LayoutHelper, which holds the reads.
 */
package layout;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.layout.LayoutHelper;

public final class LayoutUtils {
    private LayoutUtils() {
    }

    /** A LinearLayout of the given orientation (0 horizontal, 1 vertical). */
    public static LinearLayout createLinearLayout(Context context, int orientation) {
        return LayoutHelper.newLinearLayout(context, orientation);
    }

    /** Adds child to parent with LinearLayout params of the given width and height. */
    public static void addChild(int width, int height, ViewGroup parent, View child) {
        LayoutHelper.addChild(width, height, parent, child);
    }

    /** Reads the boolean under key + id, then starts the next key. */
    public static StringBuilder readBooleanThenKey(SharedPreferences preferences, String key, Object id, String nextKey, boolean defaultValue) {
        return LayoutHelper.readBooleanAndStart(preferences, key, id, nextKey, defaultValue);
    }

    /** Reads the boolean under key, then gives the next key + id. */
    public static String readBooleanNextKey(SharedPreferences preferences, String key, String nextKey, Object id, boolean defaultValue) {
        return LayoutHelper.readBooleanAndConcat(preferences, key, nextKey, id, defaultValue);
    }

    /** Reads the int under key + id, then starts the next key. */
    public static StringBuilder readIntThenKey(int defaultValue, SharedPreferences preferences, String key, Object id, String nextKey) {
        return LayoutHelper.readIntAndStart(defaultValue, preferences, key, id, nextKey);
    }

    /** The int under key + id. */
    public static int readInt(int defaultValue, SharedPreferences preferences, String key, Object id) {
        return LayoutHelper.readInt(defaultValue, preferences, key, id);
    }

    /** Reads the int under the started key + id, then starts the next key. */
    public static StringBuilder finishIntThenKey(StringBuilder key, Object id, SharedPreferences preferences, int defaultValue, String nextKey) {
        return LayoutHelper.appendAndGetInt(key, id, preferences, defaultValue, nextKey);
    }

    /** Reads the sound (a string) under the started key + id, then starts the next key. */
    public static StringBuilder finishSoundThenKey(StringBuilder key, Object id, SharedPreferences preferences, String defaultValue, String nextKey) {
        return LayoutHelper.appendAndGetString(key, id, preferences, defaultValue, nextKey);
    }

    /** Reads the string under the started key + id, then starts the next key. */
    public static StringBuilder finishStringThenKey(StringBuilder key, Object id, SharedPreferences preferences, String defaultValue, String nextKey) {
        return LayoutHelper.appendAndGetString(key, id, preferences, defaultValue, nextKey);
    }

    /** The string under the started key + id. */
    public static String finishString(StringBuilder key, Object id, SharedPreferences preferences, String defaultValue) {
        return LayoutHelper.appendAndReadString(key, id, preferences, defaultValue);
    }
}
