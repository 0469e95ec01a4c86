/*
 * Passes each frame's animated value to the clock hand's c method with true as the second
 * argument; the animator must produce Float values, or the cast throws.
 */
package app.listener;

import android.animation.ValueAnimator;

import com.google.android.material.timepicker.ClockHandView;

public final class ClockHandAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final ClockHandView hand;

    public ClockHandAnimatorListener(ClockHandView hand) {
        this.hand = hand;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int handValue = ClockHandView.w;
        this.hand.c(((Float) valueAnimator.getAnimatedValue()).floatValue(), true);
    }
}
