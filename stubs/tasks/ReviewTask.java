/*
 * Stand-in for Play's Task (under the name the shrinker gave it), because Google Play's in-app
 * review library (com.google.android.play:review) is not served from the registries this build
 * reaches. A task that is already complete, with a result or a failure; complete listeners are
 * called on the main thread, as Play calls them.
 */
package tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class ReviewTask {
    private final boolean successful;
    private final Object result;
    private final Exception exception;

    private ReviewTask(boolean successful, Object result, Exception exception) {
        this.successful = successful;
        this.result = result;
        this.exception = exception;
    }

    public static ReviewTask forResult(Object result) {
        return new ReviewTask(true, result, null);
    }

    public static ReviewTask forException(Exception exception) {
        return new ReviewTask(false, null, exception);
    }

    public boolean isSuccessful() {
        return successful;
    }

    /** The result; a failed task throws its failure, as Play's does. */
    public Object getResult() {
        if (!successful) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public ReviewTask addCompleteListener(Activity activity, ReviewRequestListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
