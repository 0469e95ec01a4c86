/*
 * Library internals (WorkManager's StartStopToken), reached only from case 2 of
 * app.tasks.DispatchRunnable and the stop-work branch of app.alarm.ui2.MultiModeRunnable, which
 * nothing in the program builds: the id of the work it starts or stops. The least that compiles.
 */
package o1;

import w1.j_2;

public final class k_2 {
    public final j_2 a;

    public k_2(j_2 id) {
        this.a = id;
    }
}
