/*
 * Thin static wrappers around newer platform calls: expedited jobs, window background blur and
 * blur-behind radius, the foreground-start exception type, and size-mapped RemoteViews. Callers
 * gate them by platform level, as BlurWindowController does with its SDK_INT check before calling
 * disableBlur.
 */
package app.alarm.ui2;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.job.JobInfo;
import android.util.SizeF;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RemoteViews;

import java.util.HashMap;

public abstract class ApiCompat {
    public static void setExpedited(final JobInfo.Builder builder) {
        builder.setExpedited(true);
    }

    public static void disableBlur(final Window window) {
        window.setBackgroundBlurRadius(0);
    }

    public static void disableBlurBehind(final WindowManager.LayoutParams layoutParams) {
        layoutParams.setBlurBehindRadius(0);
    }

    public static boolean isForegroundStartNotAllowed(final IllegalStateException ex) {
        return ex instanceof ForegroundServiceStartNotAllowedException;
    }

    public static RemoteViews createRemoteViews(final HashMap<SizeF, RemoteViews> hashMap) {
        return new RemoteViews(hashMap);
    }
}
