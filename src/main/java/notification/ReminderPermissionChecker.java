package notification;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Whether the user lets the app post notifications at all (the app-level switch).
 */
public final class ReminderPermissionChecker {
    public final Context context;

    public ReminderPermissionChecker(Context context) {
        this.context = context;
    }

    public final boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
