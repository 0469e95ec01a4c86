/*
 * Scrolls a ScrollView back to its top-left corner. Every action code, including unknown ones, has
 * the same effect.
 */
package app.alarm.ui;

import android.widget.ScrollView;

public final class ScrollToTopRunnable implements Runnable {
	public final int action;
	public final ScrollView scrollView;

	public ScrollToTopRunnable(ScrollView scrollView, int action) {
		this.action = action;
		this.scrollView = scrollView;
	}

	@Override
	public final void run() {
		switch (action) {
			case 0:
				scrollView.scrollTo(0, 0);
				return;
			case 1:
				scrollView.scrollTo(0, 0);
				return;
			case 2:
				scrollView.scrollTo(0, 0);
				return;
			default:
				scrollView.scrollTo(0, 0);
		}
	}
}
