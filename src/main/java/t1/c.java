/*
 * Library internals (WorkManager's ConstraintController), reached only from case 23 of
 * app.tasks.DispatchRunnable, which nothing in the program builds: whether a tracker state keeps
 * the constraint from being met (e) and the stop reason it gives then (d). The least that
 * compiles.
 */
package t1;

public abstract class c {
    public abstract boolean e(Object state);

    public abstract int d();
}
