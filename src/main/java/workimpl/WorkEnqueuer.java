/*
 * The program's unique-work continuation (the shrinker inlined WorkContinuationImpl here): built
 * with the manager, the unique name, the existing-work policy as the shrinker numbers it
 * (ExistingWorkPolicy's ordinal + 1: 1 REPLACE, 2 KEEP, 3 APPEND, 4 APPEND_OR_REPLACE), the
 * requests and a flag the code always passes as 0; enqueue hands them to the served WorkManager
 * under that unique name (a single periodic request as unique periodic work).
 */
package workimpl;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Operation;
import androidx.work.PeriodicWorkRequest;

import java.util.ArrayList;
import java.util.List;

import work.WorkRequest;

public final class WorkEnqueuer {
    public final WorkManagerProxy workManager;
    public final String name;
    public final int policy;
    public final List work;
    public final int flags;

    public WorkEnqueuer(WorkManagerProxy workManager, String name, int policy, List work, int flags) {
        this.workManager = workManager;
        this.name = name;
        this.policy = policy;
        this.work = work;
        this.flags = flags;
    }

    public final Operation enqueue() {
        ExistingWorkPolicy existingWorkPolicy = ExistingWorkPolicy.values()[policy - 1];
        if (work.size() == 1 && ((WorkRequest) work.get(0)).request instanceof PeriodicWorkRequest) {
            return workManager.workManager.enqueueUniquePeriodicWork(name,
                    existingWorkPolicy == ExistingWorkPolicy.KEEP ? ExistingPeriodicWorkPolicy.KEEP
                            : ExistingPeriodicWorkPolicy.REPLACE,
                    (PeriodicWorkRequest) ((WorkRequest) work.get(0)).request);
        }
        List<OneTimeWorkRequest> requests = new ArrayList<>();
        for (Object request : work) {
            requests.add((OneTimeWorkRequest) ((WorkRequest) request).request);
        }
        return workManager.workManager.enqueueUniqueWork(name, existingWorkPolicy, requests);
    }
}
