/*
 * Library internals (emoji2's MetadataRepo), reached only from the emoji font loading branch of
 * app.listener.TaskRunnable: the emoji typeface and the metadata read from its font file. The
 * least that compiles.
 */
package support;

import android.graphics.Typeface;

public final class BackgroundTask {
    public final Typeface typeface;
    public final Object metadata;

    public BackgroundTask(Typeface typeface, Object metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}
