/*
 * Scrolls a ScrollView so that a target laid out inside an anchor reaches the top. Steps 0, 2 and
 * 4 scroll at once, and step 1, 3 and every other value post the matching scroll step to the
 * view's message queue, so the offsets are read on a later pass instead of immediately.
 */
package app.alarm.ui;

import android.widget.LinearLayout;
import android.widget.ScrollView;

public final class ScrollToViewRunnable implements Runnable {
    private final ScrollView scrollView;
    private final LinearLayout anchor;
    private final LinearLayout target;
    private final int step;

    public ScrollToViewRunnable(ScrollView scrollView, LinearLayout anchor, LinearLayout target, int step) {
        this.step = step;
        this.scrollView = scrollView;
        this.anchor = anchor;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (step) {
            case 0:
                // getTop is relative to each view's parent, so adding the anchor's and the
                // target's offsets gives the target's position in the scroll content. Example:
                // anchor 300, target 40 scrolls to 340.
                int top = anchor.getTop() + target.getTop();
                scrollView.smoothScrollTo(0, top);
                return;
            case 1:
                scrollView.post(new ScrollToViewRunnable(scrollView, anchor, target, 0));
                return;
            case 2:
                int top2 = anchor.getTop() + target.getTop();
                scrollView.smoothScrollTo(0, top2);
                return;
            case 3:
                scrollView.post(new ScrollToViewRunnable(scrollView, anchor, target, 2));
                return;
            case 4:
                int top3 = anchor.getTop() + target.getTop();
                scrollView.smoothScrollTo(0, top3);
                return;
            default:
                // Covers 5 and any value not listed, all of which post step 4.
                scrollView.post(new ScrollToViewRunnable(scrollView, anchor, target, 4));
                return;
        }
    }
}
