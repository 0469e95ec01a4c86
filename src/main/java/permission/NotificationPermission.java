package permission;

import android.Manifest;
import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * The runtime permission to post notifications (API 33): PackageManager.PERMISSION_GRANTED (0) or
 * PERMISSION_DENIED.
 */
public final class NotificationPermission {
    private NotificationPermission() {
    }

    public static int check(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS);
    }
}
