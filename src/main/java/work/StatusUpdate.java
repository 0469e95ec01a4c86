/*
 * One state of a WorkManager job as the settings screen reads it: the served WorkInfo's state as
 * the shrinker numbers WorkInfo.State (its ordinal + 1: 1 ENQUEUED, 2 RUNNING, 3 SUCCEEDED,
 * 4 FAILED, 5 BLOCKED, 6 CANCELLED) and its output data.
 */
package work;

import androidx.work.WorkInfo;

public final class StatusUpdate {
    public final WorkInfo info;
    public final int state;
    public final StatusExtras extras;

    public StatusUpdate(WorkInfo info) {
        this.info = info;
        this.state = info.getState().ordinal() + 1;
        this.extras = new StatusExtras(info.getOutputData());
    }
}
