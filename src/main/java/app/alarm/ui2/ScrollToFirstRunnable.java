/*
 * Scrolls a ScrollView so that views[0] sits at its top, in two steps: a mode 1 instance posts a
 * mode 0 copy, and that copy does the scroll.
 */
package app.alarm.ui2;

import android.view.View;
import android.widget.ScrollView;

public final class ScrollToFirstRunnable implements Runnable {
    public final ScrollView scrollView;
    public final View[] views;
    public final int mode;

    public ScrollToFirstRunnable(ScrollView scrollView, View[] views) {
        this.mode = 1;
        this.scrollView = scrollView;
        this.views = views;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // views[0] is read at run time, so the slot may be filled after posting; a null
                // slot skips the scroll.
                View view = this.views[0];
                if (view != null) {
                    this.scrollView.scrollTo(0, view.getTop());
                    return;
                }
                return;
            default:
                ScrollView scrollView = this.scrollView;
                scrollView.post(new ScrollToFirstRunnable(this.views, scrollView));
                return;
        }
    }

    /**
     * Only the argument order tells this mode 0 constructor apart from the mode 1 constructor.
     */
    public ScrollToFirstRunnable(View[] views, ScrollView scrollView) {
        this.mode = 0;
        this.views = views;
        this.scrollView = scrollView;
    }
}
