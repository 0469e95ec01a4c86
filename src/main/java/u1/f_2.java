/*
 * Library internals (WorkManager's ConstraintTracker), reached only from case 23 of
 * app.tasks.DispatchRunnable, which nothing in the program builds: its current state e_2. The
 * least that compiles.
 */
package u1;

public abstract class f_2 {
    public Object e_2;
}
