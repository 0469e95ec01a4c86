/*
 * The program's handle on WorkManager's logger: get hands out the served androidx.work Logger.
 */
package work;

import androidx.work.Logger;

public final class WorkLogger {
    private WorkLogger() {
    }

    public static Logger get() {
        return Logger.get();
    }
}
