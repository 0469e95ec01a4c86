/*
 * Stand-in for Play's Task (under the name the shrinker gave it, as
 * app.alarm.ui.ReviewRequestCallback reads it), because Google Play's in-app review library
 * (com.google.android.play:review) is not served from the registries this build reaches. A task
 * that is already complete: d() whether it succeeded, c() its result, a(activity, listener) calls
 * the listener on the main thread.
 */
package h2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class h_2 {
    private final boolean successful;
    private final Object result;
    private final Exception exception;

    private h_2(boolean successful, Object result, Exception exception) {
        this.successful = successful;
        this.result = result;
        this.exception = exception;
    }

    public static h_2 forResult(Object result) {
        return new h_2(true, result, null);
    }

    /** Adds a complete listener, called on the main thread. */
    public final h_2 a(Activity activity, b_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(this));
        return this;
    }

    /** The result; a failed task throws its failure. */
    public final Object c() {
        if (!successful) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    /** Whether the task succeeded. */
    public final boolean d() {
        return successful;
    }

    public final Exception getException() {
        return exception;
    }
}
