/*
 * Library internals (androidx.dynamicanimation's spring mass state), reached only from the spring
 * frame branch of app.listener.TaskRunnable: the value and velocity a spring step computes.
 */
package motion;

public final class MotionState {
    public float value;
    public float velocity;
}
