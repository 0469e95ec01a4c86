/*
 * The app's small error helpers (the shrinker had gathered them in one class). The failure helpers
 * throw: error, stateError and failCheck an IllegalStateException, argumentError, invalidArgument,
 * failRequire and fail an IllegalArgumentException. reportError and warn only log. An instance is
 * the listener the in-app review flow is launched with; the flow's outcome needs no handling.
 */
package app.log;

import android.util.Log;

import tasks.ReviewRequestListener;
import tasks.ReviewTask;

public final class AppLog implements ReviewRequestListener {
    private static final String TAG = "SmartAlarm";

    @Override
    public final void onComplete(ReviewTask task) {
        // Play does not tell whether a review was given, so the finished flow is not inspected.
    }

    public static void error(String message) {
        throw new IllegalStateException(message);
    }

    public static void stateError(String message) {
        throw new IllegalStateException(message);
    }

    public static void failCheck(String message) {
        throw new IllegalStateException(message);
    }

    public static void argumentError(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void invalidArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void failRequire(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void reportError(String message) {
        Log.e(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    /*
     * Library internals: the spring animation's end-listener branch of app.listener.TaskRunnable
     * calls this once it has checked a listener is set. The least that compiles.
     */
    public static void log() {
    }
}
