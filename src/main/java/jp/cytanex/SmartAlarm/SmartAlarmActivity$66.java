/*
 * Scroll listener for a list in SmartAlarmActivity that closes any open swipe row as soon as the
 * user starts dragging the list; position updates from onScroll are ignored.
 */
package jp.cytanex.SmartAlarm;

import android.widget.AbsListView;

final class SmartAlarmActivity$66 implements AbsListView.OnScrollListener {
    public final SmartAlarmActivity this$0;

    public SmartAlarmActivity$66(final SmartAlarmActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void onScroll(final AbsListView absListView, final int n, final int n2, final int n3) {
    }

    @Override
    public final void onScrollStateChanged(final AbsListView absListView, final int n) {
        // 1 is SCROLL_STATE_TOUCH_SCROLL, so fling and idle states do nothing.
        if (n == 1) {
            this.this$0.closeOpenSwipeRow(true);
        }
    }
}
