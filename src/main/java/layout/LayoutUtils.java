/*
 * Small view and preference helpers that the shrinker outlined into layout. The preference
 * readers each read one per-alarm setting (its key followed by the alarm id) and hand on the next
 * key, so that a chain of them reads an alarm's settings in turn.
 */
package layout;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class LayoutUtils {
    private LayoutUtils() {
    }

    /** A LinearLayout of the given orientation (0 horizontal, 1 vertical). */
    public static LinearLayout createLinearLayout(Context context, int orientation) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        return layout;
    }

    /** Adds child to parent with LinearLayout params of the given width and height. */
    public static void addChild(int width, int height, ViewGroup parent, View child) {
        parent.addView(child, new LinearLayout.LayoutParams(width, height));
    }

    /** Reads the boolean under key + id, then starts the next key. */
    public static StringBuilder readBooleanThenKey(SharedPreferences preferences, String key, Object id, String nextKey, boolean defaultValue) {
        preferences.getBoolean(key + id, defaultValue);
        return new StringBuilder(nextKey);
    }

    /** Reads the boolean under key, then gives the next key + id. */
    public static String readBooleanNextKey(SharedPreferences preferences, String key, String nextKey, Object id, boolean defaultValue) {
        preferences.getBoolean(key, defaultValue);
        return nextKey + id;
    }

    /** Reads the int under key + id, then starts the next key. */
    public static StringBuilder readIntThenKey(int defaultValue, SharedPreferences preferences, String key, Object id, String nextKey) {
        preferences.getInt(key + id, defaultValue);
        return new StringBuilder(nextKey);
    }

    /** The int under key + id. */
    public static int readInt(int defaultValue, SharedPreferences preferences, String key, Object id) {
        return preferences.getInt(key + id, defaultValue);
    }

    /** Reads the int under the started key + id, then starts the next key. */
    public static StringBuilder finishIntThenKey(StringBuilder key, Object id, SharedPreferences preferences, int defaultValue, String nextKey) {
        preferences.getInt(key.append(id).toString(), defaultValue);
        return new StringBuilder(nextKey);
    }

    /** Reads the sound (a string) under the started key + id, then starts the next key. */
    public static StringBuilder finishSoundThenKey(StringBuilder key, Object id, SharedPreferences preferences, String defaultValue, String nextKey) {
        preferences.getString(key.append(id).toString(), defaultValue);
        return new StringBuilder(nextKey);
    }

    /** Reads the string under the started key + id, then starts the next key. */
    public static StringBuilder finishStringThenKey(StringBuilder key, Object id, SharedPreferences preferences, String defaultValue, String nextKey) {
        preferences.getString(key.append(id).toString(), defaultValue);
        return new StringBuilder(nextKey);
    }

    /** The string under the started key + id. */
    public static String finishString(StringBuilder key, Object id, SharedPreferences preferences, String defaultValue) {
        return preferences.getString(key.append(id).toString(), defaultValue);
    }
}
