/*
 * Library internals (androidx.dynamicanimation), reached only from the spring frame branch of
 * app.listener.TaskRunnable: holds the duration-scale listener registered while springs run.
 */
package support;

public final class ScaleListenerHolder {
    public Object listener;
}
