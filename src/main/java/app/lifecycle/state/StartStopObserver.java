/*
 * Lifecycle observer that copies start and stop events into the started flag of a shared
 * StartTracker; all other events leave the flag as it is.
 */
package app.lifecycle.state;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class StartStopObserver implements LifecycleEventObserver {
    public final StartTracker state;

    public StartStopObserver(StartTracker startTracker) {
        this.state = startTracker;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        StartTracker startTracker = this.state;
        // getClass() serves only as a null check on the tracker before the event is examined.
        startTracker.getClass();
        if (event == Lifecycle.Event.ON_START) {
            startTracker.started = true;
        } else if (event == Lifecycle.Event.ON_STOP) {
            startTracker.started = false;
        }
    }
}
