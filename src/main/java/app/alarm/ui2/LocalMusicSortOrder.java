/*
 * Lists the sort orders for local music folders, each with a title string resource, and reads the
 * saved choice back from preferences by its enum name.
 */
package app.alarm.ui2;

import android.content.SharedPreferences;

import jp.cytanex.SmartAlarm.R;

public enum LocalMusicSortOrder {
    NAME(R.string.local_music_folder_sort_name),
    FULL_PATH(R.string.local_music_folder_sort_path);

    public final int titleResId;

    LocalMusicSortOrder(int titleResId) {
        this.titleResId = titleResId;
    }

    public static LocalMusicSortOrder fromPreferences(SharedPreferences prefs) {
        LocalMusicSortOrder defaultOrder = NAME;
        try {
            // The choice is matched by constant name, so renaming a constant makes old saved
            // values fall back to NAME.
            String saved = prefs.getString("local_music_folder_list_sort", defaultOrder.name());
            for (LocalMusicSortOrder order : values()) {
                if (order.name().equals(saved)) {
                    return order;
                }
            }
        } catch (ClassCastException ignored) {
            // Fall back to the default when the stored value is not a string.
        }
        // Reached when the saved name is unknown or the stored value is not a string.
        return defaultOrder;
    }
}
