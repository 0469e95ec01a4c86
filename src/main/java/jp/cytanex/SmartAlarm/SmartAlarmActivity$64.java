/*
 * One-shot layout listener that restores the list's scroll position after a layout pass. It
 * removes itself, gives up if the filter changed since it was registered, and for a GridView
 * scrolls the target item to the requested offset below the top padding. It then clears
 * rangeApplied.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.GridView;

final class SmartAlarmActivity$64 implements ViewTreeObserver.OnGlobalLayoutListener
{
  public final AbsListView listView;
  public final SmartAlarmActivity activity;
  public final int expectedToken;
  public final int position;
  public final int topOffset;

  public SmartAlarmActivity$64(SmartAlarmActivity activity, AbsListView listView, int expectedToken, int position, int topOffset)
  {
    this.listView = listView;
    this.expectedToken = expectedToken;
    this.position = position;
    this.topOffset = topOffset;
    this.activity = activity;
  }

  @Override
  public final void onGlobalLayout()
  {
    // Removing first makes it fire once; calling remove on a dead observer would throw
    // IllegalStateException.
    if (this.listView.getViewTreeObserver().isAlive())
      this.listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    // A different filterVersion means the list was rebuilt for another filter, so both the scroll
    // and the rangeApplied reset are skipped.
    if (this.expectedToken != activity.filterVersion)
      return;
    if ((this.listView instanceof GridView))
    {
      int i = this.listView.getFirstVisiblePosition();
      // The child index is position minus first visible position; the result is null when the item
      // is not laid out.
      View childView = this.listView.getChildAt(this.position - i);
      if (childView != null)
      {
        int j = childView.getTop();
        int k = this.listView.getListPaddingTop();
        int m = this.topOffset;
        // With top 120, padding 8 and offset 40 the list scrolls by 72 pixels, bringing the item
        // to the wanted place.
        int n = j - k - m;
        if (n != 0)
          this.listView.scrollListBy(n);
      }
    }
    activity.rangeApplied = false;
  }
}
