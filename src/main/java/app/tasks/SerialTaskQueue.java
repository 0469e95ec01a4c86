/*
 * Library internals (androidx.work's serial executor), reached only from case 0 of
 * app.tasks.DispatchRunnable, which nothing in the program builds: after each task the queue is
 * told to start the next one. Nothing is queued here, so there is nothing to start; the least
 * that compiles.
 */
package app.tasks;

public final class SerialTaskQueue {
    public final void scheduleNext() {
    }
}
