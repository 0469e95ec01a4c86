/*
 * Library internals (WorkManager's ConstraintsNotMet state), reached only from case 23 of
 * app.tasks.DispatchRunnable, which nothing in the program builds: the stop reason a. The least
 * that compiles.
 */
package s1;

public final class b_2 {
    public final int a;

    public b_2(int reason) {
        this.a = reason;
    }
}
