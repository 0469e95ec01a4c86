/*
 * Scrolls a scroll view to a vertical offset, e.g. the settings overview restoring its position
 * after recreation. Kind 0 posts a kind 1 copy onto the view's queue; kind 1 scrolls.
 */
package app.alarm.ui;

import android.widget.ScrollView;

public final class ScrollRunnable implements Runnable {
    public final ScrollView scrollView;
    public final int scrollY;
    public final int kind;

    public ScrollRunnable(ScrollView scrollView, int scrollY, int kind) {
        this.scrollView = scrollView;
        this.scrollY = scrollY;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            scrollView.post(new ScrollRunnable(scrollView, scrollY, 1));
            return;
        }
        scrollView.scrollTo(0, scrollY);
    }
}
