/*
 * Library internals (WorkManager's task executor, which keeps the handler of the main thread),
 * reached only from the last branch of app.font.MainExecutor, which posts its runnable to that
 * handler. The least that compiles.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

public final class BackgroundTask {
    public final Object handler = new Handler(Looper.getMainLooper());
}
