/*
 * The program's periodic work request builder: the merged WorkRequestBuilder made as kind 1.
 */
package work;

import androidx.work.ListenableWorker;

import workcore.WorkRequestBuilder;

public final class PeriodicWorkRequestBuilder extends WorkRequestBuilder {
    public PeriodicWorkRequestBuilder(int kind, Class<? extends ListenableWorker> workerClass) {
        super(kind, workerClass);
    }
}
