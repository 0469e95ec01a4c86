/*
 * Executor whose mode decides where runnables go. Mode 0 posts to a plain Handler, mode 1 (the
 * no-argument constructor) posts to a MainThreadHandler on the main looper, and any other mode
 * posts to the handler held by a BackgroundTask. The type of target must match the mode, because
 * it is cast on every call.
 */
package app.font;

import android.os.Handler;
import android.os.Looper;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import handlers.MainThreadHandler;

import tasks.BackgroundTask;

public final class MainExecutor implements Executor {
    public final int mode;
    public final Object target;

    public MainExecutor() {
        this.mode = 1;
        this.target = new MainThreadHandler(Looper.getMainLooper(), 0);
        Looper.getMainLooper();
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        switch (this.mode) {
        case 0:
            Handler handler = (Handler) this.target;
            // Handler.post returns false while its looper is quitting, and that is turned into the
            // RejectedExecutionException the Executor contract expects.
            if (!handler.post(Objects.requireNonNull(runnable))) {
                throw new RejectedExecutionException(handler + " is shutting down");
            }
            return;
        case 1:
            ((MainThreadHandler) this.target).post(runnable);
            return;
        default:
            ((Handler) ((BackgroundTask) this.target).handler).post(runnable);
            return;
        }
    }

    public MainExecutor(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }
}
