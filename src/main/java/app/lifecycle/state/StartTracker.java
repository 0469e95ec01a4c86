/*
 * Library internals (androidx.savedstate's registry state as StartStopObserver keeps it), reached
 * only from StartStopObserver: whether the owner is between ON_START and ON_STOP.
 */
package app.lifecycle.state;

public final class StartTracker {
    public boolean started;
}
