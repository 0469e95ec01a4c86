/*
 * Library internals (WorkManager's WorkGenerationalId), reached only from cases 1 and 2 of
 * app.tasks.DispatchRunnable and the stop-work branch of app.alarm.ui2.MultiModeRunnable, which
 * nothing in the program builds: the work spec id a. The least that compiles.
 */
package w1;

public final class j_2 {
    public final String a;

    public j_2(String workSpecId) {
        this.a = workSpecId;
    }
}
