/*
 * Library internals (WorkManager's holder of its work launcher), reached only from case 2 of
 * app.tasks.DispatchRunnable, which nothing in the program builds: the launcher c (a w1.l_2). The
 * least that compiles.
 */
package w1;

public final class i_2 {
    public Object c;
}
