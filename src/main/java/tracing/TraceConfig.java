/*
 * Library internals (androidx.tracing), reached only from the emoji font loading branch of
 * app.listener.TaskRunnable: the trace flags that branch reads before opening its sections.
 */
package tracing;

public final class TraceConfig {
    public static int flags;

    private TraceConfig() {
    }
}
