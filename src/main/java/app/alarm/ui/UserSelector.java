/*
 * Holds the user a widget's settings are chosen for: DispatchRunnable (action 16) stores the
 * chosen id under "USER" in settingsStore, remembers the first chosen id in initialUserId and
 * calls refresh, which runs the onRefresh hook of the screen that owns the selector.
 */
package app.alarm.ui;

import java.util.HashMap;

public final class UserSelector {
    public final HashMap<String, Object> settingsStore = new HashMap<>();
    public int initialUserId;
    public Runnable onRefresh;

    public UserSelector(Runnable onRefresh) {
        this.onRefresh = onRefresh;
    }

    public final void refresh() {
        if (onRefresh != null) {
            onRefresh.run();
        }
    }
}
