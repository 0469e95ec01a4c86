/*
 * Library internals (dynamicanimation's frame callback), reached only from the spring frame branch
 * of app.listener.TaskRunnable: on the next frame it runs the scheduler's frame task again.
 */
package springs;

import android.view.Choreographer;

import app.listener.TaskRunnable;

public final class FrameCallbackAdapter implements Choreographer.FrameCallback {
    public final TaskRunnable task;
    public final int kind;

    public FrameCallbackAdapter(TaskRunnable task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        switch (kind) {
            default:
                task.run();
                return;
        }
    }
}
