/*
 * Library internals (lifecycle-process's ProcessLifecycleOwner), reached only from the delayed
 * pause/stop branch of app.listener.TaskRunnable: the started and resumed activity counts, the
 * flags of the events already sent and the process lifecycle. The least that compiles.
 */
package androidx.lifecycle;

public final class g0_2 {
    public int b;
    public int c;
    public boolean d = true;
    public boolean e = true;
    public LifecycleRegistry g;
}
