/*
 * Lifecycle owner that also exposes its StartTracker through getStateHolder.
 */
package app.lifecycle.state;

import androidx.lifecycle.LifecycleOwner;

public interface StateOwner extends LifecycleOwner {
    StartTracker getStateHolder();
}
