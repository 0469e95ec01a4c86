/*
 * Logging helpers of the alarm settings screens: log reports an error, warn a warning. error is the
 * failure the view-model factory throws when it is asked to create a model without the creation
 * extras it needs.
 */
package app.tasks;

import android.util.Log;

public final class Logger {
    private static final String TAG = "SmartAlarm";

    private Logger() {
    }

    public static void log(String message) {
        Log.e(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        throw new UnsupportedOperationException(message);
    }
}
