/*
 * Gesture listener that reports double taps as not consumed and keeps every other default.
 */
package app.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class DoubleTapIgnorer extends GestureDetector.SimpleOnGestureListener {
    @Override
    public final boolean onDoubleTap(MotionEvent motionEvent) {
        return false;
    }
}
