/*
 * Library internals (a coroutine Job), reached only from the job cancelling branch of
 * app.listener.TaskRunnable. The least that compiles.
 */
package jobs;

import java.util.concurrent.CancellationException;

public interface CancellableJob {
    void cancel(CancellationException cause);
}
