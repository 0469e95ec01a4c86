/*
 * Library internals (androidx.lifecycle's LifecycleRegistry as held by the process lifecycle
 * owner), reached only from the process-lifecycle branch of app.listener.TaskRunnable, which hands
 * it ON_PAUSE and ON_STOP. The least that compiles: it records the last event handed to it.
 */
package androidx.lifecycle;

public final class t_2 {
    public Object lastEvent;

    public final void d(Object event) {
        this.lastEvent = event;
    }
}
