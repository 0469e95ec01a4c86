/*
 * Library internals (RecyclerView's fast scroller), reached only from case 22 of
 * app.log.ImageLoadTask, which fades the scrollbar out: its show/hide animator and animation
 * state (1 showing, 2 shown, 3 hiding). The least that compiles.
 */
package scroll;

import android.animation.ValueAnimator;

public final class ScrollbarController {
    public final ValueAnimator showHideAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
    public int animationState;
}
