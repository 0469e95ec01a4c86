/*
 * Small string and view helpers the shrinker outlined: key building (a per-alarm preference key is
 * its name followed by the alarm id), the chained preference readers used where every setting of
 * one alarm is read in turn (each reads one value and hands on the next key), and a few view
 * builders.
 */
package app.alarm.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.layout.LayoutHelper;

public final class StringUtils {
    private StringUtils() {
    }

    /** a followed by b. */
    public static String concat(String a, String b) {
        return a + b;
    }

    /** a, b and c in turn. */
    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }

    /** prefix followed by value (file names such as a draft's crop source). */
    public static String prefixed(String prefix, String value) {
        return concat(prefix, value);
    }

    /** A per-alarm preference key: the key name followed by the alarm id. */
    public static String join(String key, String id) {
        return concat(key, id);
    }

    /** Same as join: the key name followed by the alarm id, starting a reader chain. */
    public static String joinKey(String key, String id) {
        return concat(key, id);
    }

    /** A LinearLayout of the given orientation (0 horizontal, 1 vertical). */
    public static LinearLayout createLinearLayout(Context context, int orientation) {
        return LayoutHelper.newLinearLayout(context, orientation);
    }

    /** Sets the text color, size (sp) and gravity of a label. */
    public static void styleText(TextView view, int color, float textSize, int gravity) {
        view.setTextColor(color);
        view.setTextSize(textSize);
        view.setGravity(gravity);
    }

    /**
     * Parses the import mode extra of DeviceCalendarImportActivity: MANUAL_BULK is 1 and
     * GUIDED_HOLIDAY 2. A null name throws NullPointerException and any other name
     * IllegalArgumentException; the caller falls back to guided mode on both.
     */
    public static int parseImportMode(String name) {
        switch (name) {
            case "MANUAL_BULK":
                return 1;
            case "GUIDED_HOLIDAY":
                return 2;
            default:
                throw new IllegalArgumentException("Unknown import mode: " + name);
        }
    }

    /** Reads the int (a time field) under key, then gives the next key + id. */
    public static String readTimeNextKey(int defaultValue, SharedPreferences preferences, String key, String nextKey, Object id) {
        preferences.getInt(key, defaultValue);
        return nextKey + id;
    }

    /** Reads the int under key, then gives the next key + id. */
    public static String readIntNextKey(SharedPreferences preferences, String key, int defaultValue, String nextKey, Object id) {
        return readTimeNextKey(defaultValue, preferences, key, nextKey, id);
    }

    /** Reads the boolean under the started key + id, then starts the next key. */
    public static StringBuilder readBooleanThen(StringBuilder key, String id, SharedPreferences preferences, boolean defaultValue, String nextKey) {
        preferences.getBoolean(key.append(id).toString(), defaultValue);
        return new StringBuilder(nextKey);
    }

    /** Same as readBooleanThen (the reader chains of AlarmKlaxon use this name). */
    public static StringBuilder finishBooleanThenKey(StringBuilder key, String id, SharedPreferences preferences, boolean defaultValue, String nextKey) {
        return readBooleanThen(key, id, preferences, defaultValue, nextKey);
    }

    /** Same as readTimeNextKey (the reader chains of AlarmClickListener use this name). */
    public static String readIntThen(int defaultValue, SharedPreferences preferences, String key, String nextKey, Object id) {
        return readTimeNextKey(defaultValue, preferences, key, nextKey, id);
    }

    /** Same as readIntNextKey (the reader chains of AlarmClickListener use this name). */
    public static String readIntThenKey(SharedPreferences preferences, String key, int defaultValue, String nextKey, Object id) {
        return readIntNextKey(preferences, key, defaultValue, nextKey, id);
    }
}
