/*
 * Library internals (androidx.dynamicanimation's duration-scale listener), reached only from the
 * spring frame branch of app.listener.TaskRunnable, which unregisters it from ValueAnimator.
 */
package springs;

import android.animation.ValueAnimator;

public interface ScaleChangeListener extends ValueAnimator.DurationScaleChangeListener {
}
