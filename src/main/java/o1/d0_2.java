/*
 * Library internals (WorkManager's WorkerWrapper), reached only through o1.e from the stop-work
 * branch of app.alarm.ui2.MultiModeRunnable, which nothing in the program builds: a running worker
 * that can be interrupted with a stop reason. The least that compiles.
 */
package o1;

public abstract class d0_2 {
    public abstract void interrupt(int reason);
}
