/*
 * The user a selection belongs to: DispatchRunnable (action 16) stores its id with the
 * UserSelector.
 */
package app.alarm.ui;

public final class WidgetSettings {
    public final int userId;

    public WidgetSettings(int userId) {
        this.userId = userId;
    }
}
