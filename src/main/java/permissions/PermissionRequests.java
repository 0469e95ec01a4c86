package permissions;

import android.Manifest;
import android.app.Activity;

/**
 * The calendar permission request of the holiday calendar import: whether the system still
 * offers a rationale, and the request itself under the import screen's request code 701.
 */
public final class PermissionRequests {
    private PermissionRequests() {
    }

    public static boolean shouldShowRationale(Activity activity) {
        return activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_CALENDAR);
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, 701);
    }
}
