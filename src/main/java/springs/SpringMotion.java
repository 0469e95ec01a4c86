/*
 * Library internals (androidx.dynamicanimation's SpringAnimation), reached only from the spring
 * frame branch of app.listener.TaskRunnable, which advances each running spring on every frame.
 * The least that compiles: the frame scheduler of the current thread, the spring state and the
 * property write.
 */
package springs;

import java.util.ArrayList;

public class SpringMotion {
    private static final ThreadLocal<FrameScheduler> SCHEDULER = new ThreadLocal<>();

    public long lastFrameTime;
    public float value;
    public float velocity;
    public boolean endRequested;
    public float pendingFinalPosition = Float.MAX_VALUE;
    public boolean running;
    public SpringConfig spring;
    public final ArrayList endListeners = new ArrayList();

    public static FrameScheduler getScheduler() {
        return SCHEDULER.get();
    }

    public void setPropertyValue(float value) {
        this.value = value;
    }
}
