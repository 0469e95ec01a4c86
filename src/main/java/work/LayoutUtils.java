/*
 * Reads a WorkManager job state as the shrinker numbers WorkInfo.State (ordinal + 1).
 */
package work;

import androidx.work.WorkInfo;

public final class LayoutUtils {
    private LayoutUtils() {
    }

    /** Whether the state is final: SUCCEEDED (3), FAILED (4) or CANCELLED (6). */
    public static boolean isFinished(int state) {
        return state >= 1 && state <= WorkInfo.State.values().length
                && WorkInfo.State.values()[state - 1].isFinished();
    }
}
