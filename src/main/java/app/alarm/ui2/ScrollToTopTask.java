/*
 * Scrolls the given ScrollView back to its top-left corner when run; every mode value, including
 * 0, 1, 2 and any other, does the same scrollTo(0, 0).
 */
package app.alarm.ui2;

import android.widget.ScrollView;

public final class ScrollToTopTask implements Runnable {
    public final int mode;
    public final ScrollView view;

    public ScrollToTopTask(ScrollView scrollView, int n) {
        this.mode = n;
        this.view = scrollView;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            default: {
                this.view.scrollTo(0, 0);
                return;
            }
            case 2: {
                this.view.scrollTo(0, 0);
                return;
            }
            case 1: {
                this.view.scrollTo(0, 0);
                return;
            }
            case 0: 
        }
        this.view.scrollTo(0, 0);
    }
}
