/*
 * The program's work request builder (the shrinker merged OneTimeWorkRequest.Builder, kind 0, and
 * PeriodicWorkRequest.Builder, kind 1, into one class): workSpec holds the served WorkSpec whose
 * delays and intervals the callers set, and build hands them to the served androidx.work
 * builders.
 */
package workcore;

import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.impl.model.WorkSpec;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import work.WorkRequest;

public class WorkRequestBuilder {
    public final int kind;
    public final Class<? extends ListenableWorker> workerClass;
    public final Object workSpec;

    public WorkRequestBuilder(int kind, Class<? extends ListenableWorker> workerClass) {
        this.kind = kind;
        this.workerClass = workerClass;
        WorkSpec spec = new WorkSpec(UUID.randomUUID().toString(), workerClass.getName());
        if (kind == 1) {
            spec.setPeriodic(PeriodicWorkRequest.MIN_PERIODIC_INTERVAL_MILLIS);
        }
        this.workSpec = spec;
    }

    public WorkRequest build() {
        WorkSpec spec = (WorkSpec) workSpec;
        if (kind == 1) {
            return new WorkRequest(new PeriodicWorkRequest.Builder(workerClass,
                    spec.intervalDuration, TimeUnit.MILLISECONDS, spec.flexDuration, TimeUnit.MILLISECONDS)
                    .setInitialDelay(spec.initialDelay, TimeUnit.MILLISECONDS)
                    .build());
        }
        return new WorkRequest(new OneTimeWorkRequest.Builder(workerClass)
                .setInitialDelay(spec.initialDelay, TimeUnit.MILLISECONDS)
                .build());
    }
}
