/*
 * Library internals (one listener of a WorkManager constraint tracker), reached only from case 23
 * of app.tasks.DispatchRunnable, which nothing in the program builds: the controller a and the
 * callback b that is handed the constraint state. The least that compiles.
 */
package t1;

public final class b_2 {
    public interface Callback {
        void k(Object constraintsState);
    }

    public final c a;
    public final Callback b;

    public b_2(c controller, Callback callback) {
        this.a = controller;
        this.b = callback;
    }
}
