package permissions;

import android.Manifest;
import android.app.Activity;

/**
 * Whether the system still offers a rationale for the calendar permission the holiday import
 * asks for; once it stops, a denial counts as permanent.
 */
public final class PermissionRequests {
    private PermissionRequests() {
    }

    public static boolean shouldShowRationale(Activity activity) {
        return activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_CALENDAR);
    }
}
