/*
 * Library internals (a list-update callback holder of androidx), reached only from the default
 * branch of app.alarm.ui2.DispatchRunnable, which nothing in the program builds: the callback b
 * that is told a position and its payload. The least that compiles.
 */
package x0;

public final class a_2 {
    public interface Callback {
        void d(int position, Object payload);
    }

    public Callback b;
}
