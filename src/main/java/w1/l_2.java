/*
 * Library internals (WorkManager's WorkLauncher), reached only from case 2 of
 * app.tasks.DispatchRunnable, which nothing in the program builds: stops the work of a token with
 * a stop reason. The least that compiles.
 */
package w1;

import o1.k_2;

public interface l_2 {
    void f(k_2 token, int reason);
}
