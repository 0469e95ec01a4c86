/*
 * The program's handle on WorkManager (the shrinker inlined WorkManagerImpl here): a thin holder
 * of the served androidx.work WorkManager that the settings screen and UiHelper enqueue the
 * automatic backup through and cancel it by its unique name.
 */
package workimpl;

import android.content.Context;

import androidx.work.Operation;
import androidx.work.WorkManager;

public final class WorkManagerProxy {
    public final WorkManager workManager;

    public WorkManagerProxy(WorkManager workManager) {
        this.workManager = workManager;
    }

    public static WorkManagerProxy getInstance(Context context) {
        return new WorkManagerProxy(WorkManager.getInstance(context));
    }

    public Operation cancelUniqueWork(String uniqueWorkName) {
        return workManager.cancelUniqueWork(uniqueWorkName);
    }
}
