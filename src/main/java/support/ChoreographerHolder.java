/*
 * Library internals (dynamicanimation's frame callback provider), reached only from the spring
 * frame branch of app.listener.TaskRunnable, which posts the next frame callback on its
 * Choreographer. The least that compiles.
 */
package support;

import android.view.Choreographer;

public final class ChoreographerHolder {
    public final Object choreographer = Choreographer.getInstance();
}
