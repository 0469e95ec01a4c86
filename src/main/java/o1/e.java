/*
 * Library internals (WorkManager's Processor, newer than the served 2.7.1), reached only from
 * case 1 of app.tasks.DispatchRunnable and the stop-work branch of app.alarm.ui2.MultiModeRunnable,
 * which nothing in the program builds: the lock k, the execution listeners j, the running worker
 * of a work id (b), stopping the work of a token (i) and interrupting a running worker (e). The
 * least that compiles.
 */
package o1;

import java.util.ArrayList;

public abstract class e {
    public final Object k = new Object();
    public final ArrayList j = new ArrayList();

    public abstract d0_2 b(String workSpecId);

    public abstract boolean i(k_2 token, int reason);

    /** Interrupts the worker; false when no worker runs for the id. */
    public static boolean e(String workSpecId, d0_2 wrapper, int reason) {
        if (wrapper == null) {
            return false;
        }
        wrapper.interrupt(reason);
        return true;
    }
}
