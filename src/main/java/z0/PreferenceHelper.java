/*
 * Reads the appearance theme setting (a helper the shrinker moved into z0).
 */
package z0;

import android.content.SharedPreferences;

public final class PreferenceHelper {
    private PreferenceHelper() {
    }

    /** The dialog theme the user chose, "light" or "dark" (the default). */
    public static String getThemeValue(SharedPreferences preferences) {
        return preferences.getString("appearance_dialog_theme", "dark");
    }
}
