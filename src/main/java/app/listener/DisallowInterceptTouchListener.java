/*
 * Stops parent views from taking over a touch gesture on this view. On down (action 0) it asks the
 * parent not to intercept, and on up (1) or cancel (3) it lifts that request. Returning false lets
 * the view handle the event itself.
 */
package app.listener;

import android.view.MotionEvent;
import android.view.View;

public final class DisallowInterceptTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getActionMasked() == 0) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
        } else if (motionEvent.getActionMasked() == 1 || motionEvent.getActionMasked() == 3) {
            view.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }
}
