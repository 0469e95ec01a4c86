/*
 * Recomputes a clock face dimension once the face is actually on screen, then stops listening. The
 * value is half the face height minus the hand's l and the face's E, and it is copied to the face
 * and the hand only when it changed.
 */
package app.listener;

import android.view.ViewTreeObserver;

import com.google.android.material.timepicker.ClockFaceView;
import com.google.android.material.timepicker.ClockHandView;

public final class ClockFacePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ClockFaceView clockFace;

    public ClockFacePreDrawListener(ClockFaceView clockFace) {
        this.clockFace = clockFace;
    }

    @Override
    public final boolean onPreDraw() {
        ClockFaceView fv = this.clockFace;
        ClockHandView clockHandView = fv.w;
        // Returning true while the face is hidden keeps the listener registered and lets drawing
        // go ahead.
        if (!fv.isShown()) {
            return true;
        }
        fv.getViewTreeObserver().removeOnPreDrawListener(this);
        int i = (fv.getHeight() / 2) - clockHandView.l;
        int padding = fv.E;
        int radius = i - padding;
        if (radius != fv.u) {
            fv.u = radius;
            fv.i();
            clockHandView.u = fv.u;
            clockHandView.invalidate();
        }
        return true;
    }
}
