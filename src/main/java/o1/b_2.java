/*
 * Library internals (WorkManager's ExecutionListener), reached only from case 1 of
 * app.tasks.DispatchRunnable, which nothing in the program builds: told that the work of an id
 * has finished and whether it needs rescheduling. The least that compiles.
 */
package o1;

import w1.j_2;

public interface b_2 {
    void b(j_2 id, boolean needsReschedule);
}
