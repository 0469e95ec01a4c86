/*
 * Gives a StaticLayout builder a text direction (API 23 and later).
 */
package compat;

import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;

public final class AudioDeviceQuery {
    private AudioDeviceQuery() {
    }

    public static void setTextDirection(StaticLayout.Builder builder, TextDirectionHeuristic heuristic) {
        builder.setTextDirection(heuristic);
    }
}
