/*
 * Does the alarm history screen's load on the calling thread, then posts the outcome to the main
 * thread's looper. In order, it sets the enabled switch if a value was given, reads the current
 * state, deletes completed history if asked, and reads a snapshot. It hands every result to
 * AlarmHistoryActivity.applyLoadResult along with the original inputs and request id.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public final class AlarmHistoryLoadTask implements Runnable {
    /**
     * Null means leave the stored enabled state as it is.
     */
    public final Boolean enabled;
    public final Context context;
    public final boolean clearCompleted;
    public final AlarmHistoryStore history;
    public final WeakReference<AlarmHistoryActivity> activityRef;
    public final int requestId;

    public AlarmHistoryLoadTask(
            Boolean enabled,
            Context context,
            boolean clearCompleted,
            AlarmHistoryStore history,
            WeakReference<AlarmHistoryActivity> activityRef,
            int requestId) {
        this.enabled = enabled;
        this.context = context;
        this.clearCompleted = clearCompleted;
        this.history = history;
        this.activityRef = activityRef;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        boolean failed = false;
        Boolean currentState = null;
        // Stays -1 unless the delete ran and returned a count.
        int deletedCount = -1;
        AlarmHistorySnapshot snapshot = null;
        // Any RuntimeException just sets failed. Values already gathered are still passed on, so
        // the state can be known while the snapshot is null.
        try {
            if (enabled != null) {
                AlarmSupport.setEnabled(context, enabled);
            }
            boolean current = AlarmSupport.isEnabled(context);
            currentState = current;
            if (clearCompleted) {
                deletedCount = history.deleteCompleted();
            }
            // When the feature is off, the history is not read and an empty snapshot is used
            // instead.
            snapshot = current ? history.read() : new AlarmHistorySnapshot();
        } catch (RuntimeException ignored) {
            failed = true;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        // Copied into final locals so the lambda can capture them.
        WeakReference<AlarmHistoryActivity> currentActivity = activityRef;
        int currentRequestId = requestId;
        boolean currentFailed = failed;
        Boolean currentEnabled = enabled;
        boolean currentClear = clearCompleted;
        Boolean displayedEnabled = currentState;
        int currentDeleted = deletedCount;
        AlarmHistorySnapshot currentSnapshot = snapshot;
        handler.post(() -> AlarmHistoryActivity.applyLoadResult(
                currentActivity,
                currentRequestId,
                displayedEnabled,
                currentFailed,
                currentEnabled,
                currentClear,
                currentDeleted,
                currentSnapshot));
    }
}
