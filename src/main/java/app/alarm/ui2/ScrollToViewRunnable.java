/*
 * Scrolls a ScrollView so that a child of a container comes into view. Modes 0, 2 and 4 scroll at
 * once. Modes 1, 3 and any other mode post the matching scroll mode to the ScrollView, so the
 * positions are read on a later pass of the UI message queue.
 */
package app.alarm.ui2;

import android.widget.LinearLayout;
import android.widget.ScrollView;

public final class ScrollToViewRunnable implements Runnable {
    public final int mode;
    public final ScrollView scrollView;
    public final LinearLayout container;
    public final LinearLayout child;

    public ScrollToViewRunnable(final ScrollView scrollView, final LinearLayout container, final LinearLayout child, final int mode) {
        this.mode = mode;
        this.scrollView = scrollView;
        this.container = container;
        this.child = child;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
            case 2:
            case 4: {
                // child.getTop is relative to the container, so the two tops are added: a
                // container top of 200 and a child top of 50 scroll to y 250.
                final int top = this.container.getTop();
                this.scrollView.smoothScrollTo(0, this.child.getTop() + top);
                return;
            }
            case 1:
                this.scrollView.post(new ScrollToViewRunnable(this.scrollView, this.container, this.child, 0));
                return;
            case 3:
                this.scrollView.post(new ScrollToViewRunnable(this.scrollView, this.container, this.child, 2));
                return;
            default:
                this.scrollView.post(new ScrollToViewRunnable(this.scrollView, this.container, this.child, 4));
                return;
        }
    }
}
