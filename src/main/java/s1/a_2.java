/*
 * Library internals (WorkManager's ConstraintsMet state), reached only from case 23 of
 * app.tasks.DispatchRunnable, which nothing in the program builds: the single instance a. The
 * least that compiles.
 */
package s1;

public final class a_2 {
    public static final a_2 a = new a_2();

    private a_2() {
    }
}
