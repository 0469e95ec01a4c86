/*
 * Library internals (dynamicanimation's AnimationHandler), reached only from the spring frame
 * branch of app.listener.TaskRunnable: the running springs, their delayed starts, the frame task
 * it reposts and the animator duration scale. The least that compiles.
 */
package springs;

import java.util.ArrayList;

import app.listener.TaskRunnable;
import collection.LiteMap;
import support.ChoreographerHolder;
import support.ScaleListenerHolder;

public final class FrameScheduler {
    /** The frame callback provider; its scheduler is the handler that owns it. */
    public static final class Provider {
        public Object scheduler;
    }

    public final Provider provider = new Provider();
    public final ArrayList callbacks = new ArrayList();
    public final LiteMap delayedStarts = new LiteMap();
    public boolean listDirty;
    public final ScaleListenerHolder scaleListenerHolder = new ScaleListenerHolder();
    public final ChoreographerHolder choreographerHolder = new ChoreographerHolder();
    public final TaskRunnable frameTask = new TaskRunnable(9, this);
    public float durationScale = 1.0f;

    public FrameScheduler() {
        provider.scheduler = this;
    }
}
