/*
 * After each layout pass, spreads the alarm list's rows over the viewport when every row is
 * visible. It stores the result in the activity's shared SyncLock and then pushes it to each
 * SwipeAlarmLayout row. It does nothing in grid or group display, or when the list is showing a
 * different adapter.
 */
package app.alarm.ui;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListAdapter;
import android.widget.ListView;

import jp.cytanex.SmartAlarm.SmartAlarmActivity;

public final class AlarmListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final SmartAlarmActivity activity;

    public AlarmListLayoutListener(SmartAlarmActivity a) {
        this.activity = a;
    }

    @Override
    public final void onGlobalLayout() {
        if (activity.gridMode || activity.groupDisplay || activity.alarmListView == null
                || activity.alarmListView.getAdapter() != activity.alarmListAdapter) {
            return;
        }
        ListView lv = activity.alarmListView;
        SyncLock syncLock = activity.rowSwipeState;
        int MIN_GAP_DP = 4;
        int MAX_GAP_DP = 8;
        int ITEM_HEIGHT_DP = 100;
        ListAdapter adapter = lv.getAdapter();
        if (adapter == null) return;
        int itemCount = adapter.getCount();
        // Spacing grows only when the list starts at position 0 and every item has a child view;
        // otherwise fraction stays 0 and the gap stays at its minimum.
        boolean atTop = itemCount > 0
                && lv.getFirstVisiblePosition() == 0
                && lv.getChildCount() == itemCount;
        int maxItemPx = SmartAlarmHelper.dpToPx(lv.getContext(), ITEM_HEIGHT_DP);
        int minGapPx = SmartAlarmHelper.dpToPx(lv.getContext(), MIN_GAP_DP);
        int maxGapPx = SmartAlarmHelper.dpToPx(lv.getContext(), MAX_GAP_DP);
        int sumHeight = 0, missingHeight = 0;
        for (int i = 0; i < lv.getChildCount(); i++) {
            View cell = lv.getChildAt(i);
            // Any row that is not a SwipeAlarmLayout, or has not been measured yet, ends the pass
            // and leaves SyncLock and the rows untouched.
            if (!(cell instanceof SwipeAlarmLayout)) return;
            int contentHeight = ((SwipeAlarmLayout) cell).contentHeight;
            if (contentHeight <= 0) return;
            sumHeight += contentHeight;
            missingHeight += Math.max(0, maxItemPx - contentHeight);
        }
        int viewportHeight = lv.getHeight() - lv.getListPaddingTop() - lv.getListPaddingBottom();
        float fraction = 0f;
        if (atTop && itemCount > 0 && viewportHeight > 0 && sumHeight > 0) {
            // 上下のギャップとアイテム間のギャップで合計 itemCount+1 個。
            long gapSlots = itemCount + 1L;
            // Long arithmetic keeps the products from overflowing int. Example at 1 px per dp with
            // two rows of 80 and a viewport of 200: spare = 200 - 160 - 4*3 = 28, baseline = 4*3 +
            // 20 + 20 = 52, so fraction is about 0.54.
            long spare = (long) viewportHeight - sumHeight - minGapPx * gapSlots;
            long baseline = (long) (maxGapPx - minGapPx) * gapSlots + missingHeight;
            if (baseline > 0) {
                fraction = Math.max(0f, Math.min(1f, (float) spare / baseline));
            }
        }
        // With that fraction the offset is 4 + floor(4 * 0.54) = 6 px; a fraction of 0 gives the
        // minimum gap and 1 gives the maximum.
        int topOffset = minGapPx + (int) Math.floor((double) (maxGapPx - minGapPx) * fraction);
        syncLock.viewportWidth = lv.getWidth();
        syncLock.viewportHeight = lv.getHeight() - lv.getListPaddingTop() - lv.getListPaddingBottom();
        syncLock.itemCount = itemCount;
        syncLock.scrollFraction = fraction;
        syncLock.topOffset = topOffset;
        for (int i = 0; i < lv.getChildCount(); i++) {
            ((SwipeAlarmLayout) lv.getChildAt(i)).setProgress(fraction, topOffset);
        }
    }
}
