/*
 * Small static helpers that many screens share (the shrinker had gathered them in one class):
 * reads of the per-alarm preferences, whose keys are a prefix followed by the alarm id, the
 * chained reads the widgets and the set-alarm intent make over a whole alarm, key building,
 * and adding views with LinearLayout params. Several names stand for the same operation, as
 * the screens call them.
 */
package app.layout;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Every member is static and keeps no state of its own; the only state touched is the
 * SharedPreferences or editor passed in, and many public methods forward their arguments unchanged
 * to another member.
 */
public final class LayoutHelper {
    /**
     * Private, so no instance can be made.
     */
    private LayoutHelper() {
    }

    /**
     * The id is appended by string concatenation, so key "k_" with id 7 reads "k_7" and a null id
     * reads "k_null". getBoolean returns defaultValue when the key is absent and throws
     * ClassCastException when a non-boolean is stored there.
     */
    private static boolean readBooleanValue(String key, Object id, SharedPreferences prefs, boolean defaultValue) {
        return prefs.getBoolean(key + id, defaultValue);
    }

    /**
     * Same key building as readBooleanValue; defaultValue, possibly null, comes back when nothing
     * is stored under key + id.
     */
    private static String readStringValue(String key, Object id, SharedPreferences prefs, String defaultValue) {
        return prefs.getString(key + id, defaultValue);
    }

    /**
     * The params are LinearLayout ones; width and height take pixels or the MATCH_PARENT (-1) and
     * WRAP_CONTENT (-2) constants, and weight stays at its default.
     */
    private static void addSizedView(int width, int height, ViewGroup parent, View child) {
        parent.addView(child, new LinearLayout.LayoutParams(width, height));
    }

    // Reads the boolean stored under key + id.
    public static boolean readBoolean(String key, Object id, SharedPreferences prefs, boolean defaultValue) {
        return readBooleanValue(key, id, prefs, defaultValue);
    }

    /**
     * Same read as readBoolean; each boolean reader down to readBooleanSetting returns exactly
     * what readBooleanValue returns.
     */
    public static boolean readBooleanForId(String key, Object id, SharedPreferences prefs, boolean defaultValue) {
        return readBooleanValue(key, id, prefs, defaultValue);
    }

    public static boolean getBooleanForId(String key, Object id, SharedPreferences prefs, boolean defaultValue) {
        return readBooleanValue(key, id, prefs, defaultValue);
    }

    public static boolean getBooleanForIdText(String key, Object id, SharedPreferences prefs, boolean defaultValue) {
        return readBooleanValue(key, id, prefs, defaultValue);
    }

    public static boolean readFlag(String key, Object id, SharedPreferences prefs, boolean defaultValue) {
        return readBooleanValue(key, id, prefs, defaultValue);
    }

    public static boolean getBoolean(String key, Object id, SharedPreferences prefs, boolean defaultValue) {
        return readBooleanValue(key, id, prefs, defaultValue);
    }

    public static boolean readBooleanSetting(String key, Object id, SharedPreferences prefs, boolean defaultValue) {
        return readBooleanValue(key, id, prefs, defaultValue);
    }

    // Reads the string stored under key + id.
    public static String readString(String key, Object id, SharedPreferences prefs, String defaultValue) {
        // There are String and StringBuilder overloads named readString; which runs depends on the
        // declared type of the first argument, and this one builds key + id itself.
        return readStringValue(key, id, prefs, defaultValue);
    }

    /**
     * Forwards unchanged to readStringValue, as do the two string readers below.
     */
    public static String readStringSetting(String key, Object id, SharedPreferences prefs, String defaultValue) {
        return readStringValue(key, id, prefs, defaultValue);
    }

    public static String getAlarmString(String key, Object id, SharedPreferences prefs, String defaultValue) {
        return readStringValue(key, id, prefs, defaultValue);
    }

    public static String getStringForKey(String key, Object id, SharedPreferences prefs, String defaultValue) {
        return readStringValue(key, id, prefs, defaultValue);
    }

    // Reads the int stored under key + id.
    public static int readInt(int defaultValue, SharedPreferences prefs, String key, Object id) {
        // The int readers take defaultValue first, unlike the boolean and string readers; example:
        // readInt(0, prefs, "n_", 2) reads "n_2" and gives 0 when it is absent.
        return prefs.getInt(key + id, defaultValue);
    }

    /**
     * Forwards unchanged to readInt, as do the three readers below.
     */
    public static int getIntForIdText(int defaultValue, SharedPreferences prefs, String key, Object id) {
        return readInt(defaultValue, prefs, key, id);
    }

    public static int readIntSetting(int defaultValue, SharedPreferences prefs, String key, Object id) {
        return readInt(defaultValue, prefs, key, id);
    }

    public static int readIntKey(int defaultValue, SharedPreferences prefs, String key, Object id) {
        return readInt(defaultValue, prefs, key, id);
    }

    public static int getIntWithId(int defaultValue, SharedPreferences prefs, String key, Object id) {
        return readInt(defaultValue, prefs, key, id);
    }

    // One step of a chain of reads: reads the boolean under key + id and starts the next key.
    public static StringBuilder readBooleanAndStart(SharedPreferences prefs, String key, Object id, String nextKey, boolean defaultValue) {
        // The returned builder holds nextKey alone; the caller's next step, such as
        // appendAndGetString, appends the id to it.
        prefs.getBoolean(key + id, defaultValue);
        // A fresh builder each time, so one builder is never shared between two steps.
        return new StringBuilder(nextKey);
    }

    public static StringBuilder startBooleanChain(SharedPreferences prefs, String key, Object id, String nextKey, boolean defaultValue) {
        return readBooleanAndStart(prefs, key, id, nextKey, defaultValue);
    }

    public static StringBuilder startBooleanKey(SharedPreferences prefs, String key, Object id, String nextKey, boolean defaultValue) {
        return readBooleanAndStart(prefs, key, id, nextKey, defaultValue);
    }

    public static StringBuilder readBooleanThenKey(SharedPreferences prefs, String key, Object id, String nextKey, boolean defaultValue) {
        return readBooleanAndStart(prefs, key, id, nextKey, defaultValue);
    }

    public static StringBuilder readBooleanAndBuild(SharedPreferences prefs, String key, Object id, String nextKey, boolean defaultValue) {
        return readBooleanAndStart(prefs, key, id, nextKey, defaultValue);
    }

    // One step of a chain of reads: reads the int under key + id and starts the next key.
    public static StringBuilder readIntAndStart(int defaultValue, SharedPreferences prefs, String key, Object id, String nextKey) {
        // Like readBooleanAndStart but for an int, with the defaultValue-first order of readInt.
        prefs.getInt(key + id, defaultValue);
        return new StringBuilder(nextKey);
    }

    public static StringBuilder readIntAndStartKey(int defaultValue, SharedPreferences prefs, String key, Object id, String nextKey) {
        return readIntAndStart(defaultValue, prefs, key, id, nextKey);
    }

    public static StringBuilder readIntAndBuild(int defaultValue, SharedPreferences prefs, String key, Object id, String nextKey) {
        return readIntAndStart(defaultValue, prefs, key, id, nextKey);
    }

    public static StringBuilder readIntThenKey(int defaultValue, SharedPreferences prefs, String key, Object id, String nextKey) {
        return readIntAndStart(defaultValue, prefs, key, id, nextKey);
    }

    public static StringBuilder startIntChain(int defaultValue, SharedPreferences prefs, String key, Object id, String nextKey) {
        return readIntAndStart(defaultValue, prefs, key, id, nextKey);
    }

    public static StringBuilder startIntKey(int defaultValue, SharedPreferences prefs, String key, Object id, String nextKey) {
        return readIntAndStart(defaultValue, prefs, key, id, nextKey);
    }

    // One step of a chain of reads: ends the key with id, reads its string and starts the next key.
    public static StringBuilder appendAndGetString(StringBuilder key, Object id, SharedPreferences prefs, String defaultValue, String nextKey) {
        // The passed builder itself is changed: after the call it holds the full key, so "a_" with
        // id 5 becomes "a_5".
        key.append(id);
        prefs.getString(key.toString(), defaultValue);
        // Example chain: appendAndGetString(new StringBuilder("a_"), 5, prefs, "", "b_") reads
        // "a_5" and returns a builder holding "b_"; handing that to appendAndReadString with id 5
        // returns the string under "b_5".
        return new StringBuilder(nextKey);
    }

    /**
     * Forwards unchanged to appendAndGetString, as do all the string chain steps down to
     * readStringThenStart.
     */
    public static StringBuilder appendAndReadString(StringBuilder key, Object id, SharedPreferences prefs, String defaultValue, String nextKey) {
        return appendAndGetString(key, id, prefs, defaultValue, nextKey);
    }

    public static StringBuilder appendReadString(StringBuilder key, Object id, SharedPreferences prefs, String defaultValue, String nextKey) {
        return appendAndGetString(key, id, prefs, defaultValue, nextKey);
    }

    public static StringBuilder appendReadUriString(StringBuilder key, Object id, SharedPreferences prefs, String defaultValue, String nextKey) {
        return appendAndGetString(key, id, prefs, defaultValue, nextKey);
    }

    public static StringBuilder appendReadStringAndStart(StringBuilder key, Object id, SharedPreferences prefs, String defaultValue, String nextKey) {
        return appendAndGetString(key, id, prefs, defaultValue, nextKey);
    }

    public static StringBuilder appendReadSoundAndStart(StringBuilder key, Object id, SharedPreferences prefs, String defaultValue, String nextKey) {
        return appendAndGetString(key, id, prefs, defaultValue, nextKey);
    }

    public static StringBuilder chainString(StringBuilder key, Object id, SharedPreferences prefs, String defaultValue, String nextKey) {
        return appendAndGetString(key, id, prefs, defaultValue, nextKey);
    }

    public static StringBuilder chainSoundKey(StringBuilder key, Object id, SharedPreferences prefs, String defaultValue, String nextKey) {
        return appendAndGetString(key, id, prefs, defaultValue, nextKey);
    }

    public static StringBuilder nextStringKey(StringBuilder key, Object id, SharedPreferences prefs, String defaultValue, String nextKey) {
        return appendAndGetString(key, id, prefs, defaultValue, nextKey);
    }

    public static StringBuilder nextSoundKey(StringBuilder key, Object id, SharedPreferences prefs, String defaultValue, String nextKey) {
        return appendAndGetString(key, id, prefs, defaultValue, nextKey);
    }

    public static StringBuilder readStringAndStart(StringBuilder key, Object id, SharedPreferences prefs, String defaultValue, String nextKey) {
        return appendAndGetString(key, id, prefs, defaultValue, nextKey);
    }

    public static StringBuilder readStringThenStart(StringBuilder key, Object id, SharedPreferences prefs, String defaultValue, String nextKey) {
        return appendAndGetString(key, id, prefs, defaultValue, nextKey);
    }

    // One step of a chain of reads: ends the key with id, reads its int and starts the next key.
    public static StringBuilder appendAndGetInt(StringBuilder key, Object id, SharedPreferences prefs, int defaultValue, String nextKey) {
        // Same steps as appendAndGetString with an int read; getInt throws ClassCastException if a
        // non-int is stored under the finished key.
        key.append(id);
        prefs.getInt(key.toString(), defaultValue);
        return new StringBuilder(nextKey);
    }

    public static StringBuilder appendReadInt(StringBuilder key, Object id, SharedPreferences prefs, int defaultValue, String nextKey) {
        return appendAndGetInt(key, id, prefs, defaultValue, nextKey);
    }

    public static StringBuilder appendReadIntAndStart(StringBuilder key, Object id, SharedPreferences prefs, int defaultValue, String nextKey) {
        return appendAndGetInt(key, id, prefs, defaultValue, nextKey);
    }

    public static StringBuilder chainInt(StringBuilder key, Object id, SharedPreferences prefs, int defaultValue, String nextKey) {
        return appendAndGetInt(key, id, prefs, defaultValue, nextKey);
    }

    public static StringBuilder nextIntKey(StringBuilder key, Object id, SharedPreferences prefs, int defaultValue, String nextKey) {
        return appendAndGetInt(key, id, prefs, defaultValue, nextKey);
    }

    /**
     * Shares its name with the readIntAndStart that takes defaultValue first; Java tells them
     * apart by whether the first argument is an int or a StringBuilder.
     */
    public static StringBuilder readIntAndStart(StringBuilder key, Object id, SharedPreferences prefs, int defaultValue, String nextKey) {
        return appendAndGetInt(key, id, prefs, defaultValue, nextKey);
    }

    // Last step of a chain of reads: ends the key with id and returns its string.
    public static String appendAndReadString(StringBuilder key, Object id, SharedPreferences prefs, String defaultValue) {
        // Changes the builder like the middle steps, then returns the stored string or
        // defaultValue.
        key.append(id);
        return prefs.getString(key.toString(), defaultValue);
    }

    public static String finishReadString(StringBuilder key, Object id, SharedPreferences prefs, String defaultValue) {
        return appendAndReadString(key, id, prefs, defaultValue);
    }

    public static String finishAndGetString(StringBuilder key, Object id, SharedPreferences prefs, String defaultValue) {
        return appendAndReadString(key, id, prefs, defaultValue);
    }

    public static String readStringKey(StringBuilder key, Object id, SharedPreferences prefs, String defaultValue) {
        return appendAndReadString(key, id, prefs, defaultValue);
    }

    /**
     * Overloads readString(String, ...); passing a StringBuilder picks this one, which appends id
     * to that builder.
     */
    public static String readString(StringBuilder key, Object id, SharedPreferences prefs, String defaultValue) {
        return appendAndReadString(key, id, prefs, defaultValue);
    }

    public static String readStringWithPrefix(StringBuilder key, Object id, SharedPreferences prefs, String defaultValue) {
        return appendAndReadString(key, id, prefs, defaultValue);
    }

    // One step of a chain of reads on whole keys: reads the boolean under key and returns the next
    // key, nextPrefix + id.
    public static String readBooleanAndConcat(SharedPreferences prefs, String key, String nextPrefix, Object id, boolean defaultValue) {
        // Works on finished keys rather than builders: key must already hold its id, and the
        // returned next key has id appended, so nextPrefix "c_" with id 5 gives "c_5".
        prefs.getBoolean(key, defaultValue);
        return nextPrefix + id;
    }

    public static String readBooleanNextKey(SharedPreferences prefs, String key, String nextPrefix, Object id, boolean defaultValue) {
        // Forwards unchanged to readBooleanAndConcat, as does nextBooleanKey.
        return readBooleanAndConcat(prefs, key, nextPrefix, id, defaultValue);
    }

    public static String nextBooleanKey(SharedPreferences prefs, String key, String nextPrefix, Object id, boolean defaultValue) {
        return readBooleanAndConcat(prefs, key, nextPrefix, id, defaultValue);
    }

    // Adds child to parent with LinearLayout params of the given width and height.
    public static void addChild(int width, int height, ViewGroup parent, View child) {
        // Forwards unchanged to addSizedView, as do all the add methods down to addWithSize.
        addSizedView(width, height, parent, child);
    }

    public static void addLayout(int width, int height, ViewGroup parent, View child) {
        addSizedView(width, height, parent, child);
    }

    public static void addPair(int width, int height, ViewGroup parent, View child) {
        addSizedView(width, height, parent, child);
    }

    public static void addText(int width, int height, ViewGroup parent, View child) {
        addSizedView(width, height, parent, child);
    }

    public static void addView(int width, int height, ViewGroup parent, View child) {
        addSizedView(width, height, parent, child);
    }

    public static void addViewSized(int width, int height, ViewGroup parent, View child) {
        addSizedView(width, height, parent, child);
    }

    public static void addViewWithParams(int width, int height, ViewGroup parent, View child) {
        addSizedView(width, height, parent, child);
    }

    public static void addViewWithSize(int width, int height, ViewGroup parent, View child) {
        addSizedView(width, height, parent, child);
    }

    public static void addWithLayoutParams(int width, int height, ViewGroup parent, View child) {
        addSizedView(width, height, parent, child);
    }

    public static void addWithParams(int width, int height, ViewGroup parent, View child) {
        addSizedView(width, height, parent, child);
    }

    public static void addWithSize(int width, int height, ViewGroup parent, View child) {
        addSizedView(width, height, parent, child);
    }

    // Adds child to parent with params and returns new LinearLayout params of width and height.
    public static LinearLayout.LayoutParams addViewAndCreateParams(ViewGroup parent, View child, ViewGroup.LayoutParams params, int width, int height) {
        // The child gets the params passed in; the returned params of width and height are new and
        // attached to nothing, ready for the caller's next child.
        parent.addView(child, params);
        return new LinearLayout.LayoutParams(width, height);
    }

    public static LinearLayout.LayoutParams addViewAndNewParams(ViewGroup parent, View child, ViewGroup.LayoutParams params, int width, int height) {
        // Forwards unchanged to addViewAndCreateParams, as does layoutParams.
        return addViewAndCreateParams(parent, child, params, width, height);
    }

    public static LinearLayout.LayoutParams layoutParams(ViewGroup parent, View child, ViewGroup.LayoutParams params, int width, int height) {
        return addViewAndCreateParams(parent, child, params, width, height);
    }

    // The next alarm id of a loop over ids.
    public static Integer add(Integer value, int step) {
        // Unboxes value, so a null value throws NullPointerException; the sum wraps on overflow,
        // so Integer.MAX_VALUE with step 1 gives Integer.MIN_VALUE, and the result is boxed again.
        return value + step;
    }

    /**
     * Forwards to add, with the same null and overflow behaviour.
     */
    public static Integer nextId(Integer value, int step) {
        return add(value, step);
    }

    // The key of one alarm's setting: prefix followed by the alarm id.
    public static String joinKey(String prefix, Object id) {
        // String concatenation, so prefix "k_" with id 12 gives "k_12" and a null id gives
        // "k_null".
        return prefix + id;
    }

    /**
     * Forwards unchanged to joinKey.
     */
    public static String concat(String prefix, Object value) {
        return joinKey(prefix, value);
    }

    public static String concatInt(String prefix, int value) {
        // Takes a primitive int, so nothing is boxed; the result equals joinKey's for the same
        // number.
        return prefix + value;
    }

    // Removes the setting stored under key + id.
    public static void removeKey(String key, Object id, SharedPreferences.Editor editor) {
        // Only stages the removal on the editor; the preferences change when the caller applies or
        // commits it, and removing an absent key changes nothing.
        editor.remove(key + id);
    }

    public static void resetKey(String key, Object id, SharedPreferences.Editor editor) {
        // Forwards unchanged to removeKey.
        removeKey(key, id, editor);
    }

    public static LinearLayout newLinearLayout(Context context, int orientation) {
        // orientation is LinearLayout.HORIZONTAL (0) or VERTICAL (1); the layout comes back with
        // no parent and no params, so the caller adds it.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        return layout;
    }
}
