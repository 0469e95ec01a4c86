/*
 * Reads a per-alarm preference (a helper the shrinker moved into common).
 */
package common;

import android.content.SharedPreferences;

public final class PreferenceHelper {
    private PreferenceHelper() {
    }

    /** The boolean stored under the key followed by the alarm index, e.g. keyenable12. */
    public static boolean getIndexedBoolean(String key, Integer index, SharedPreferences preferences, boolean defaultValue) {
        return preferences.getBoolean(key + index, defaultValue);
    }
}
