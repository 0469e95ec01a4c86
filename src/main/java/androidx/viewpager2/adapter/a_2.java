/*
 * The program's page-change callbacks (merged by the shrinker into androidx.viewpager2.adapter),
 * on the served ViewPager2. Case 2: QuickTimerActivity's pager lights the tab of the page that
 * became current in the activity's tab header.
 */
package androidx.viewpager2.adapter;

import androidx.viewpager2.widget.ViewPager2;

import jp.cytanex.SmartAlarm.QuickTimerActivity;

public final class a_2 extends ViewPager2.OnPageChangeCallback {
    public final int kind;
    public final Object target;

    public a_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onPageSelected(int position) {
        switch (kind) {
            default:
                ((QuickTimerActivity) target).tabHeader.setSelectedTab(position);
                return;
        }
    }
}
