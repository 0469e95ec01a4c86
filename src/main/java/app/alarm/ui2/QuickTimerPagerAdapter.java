/*
 * ViewPager2 adapter for the quick timer screen with a fixed count of two pages, creating a new
 * fragment each time one is requested.
 */
package app.alarm.ui2;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import jp.cytanex.SmartAlarm.QuickTimerActivity;

public final class QuickTimerPagerAdapter extends FragmentStateAdapter {
    public QuickTimerPagerAdapter(QuickTimerActivity quickTimerActivity) {
        super(quickTimerActivity);
    }

    // number of pages
    @Override
    public final int getItemCount() {
        return 2;
    }

    // page 0 the quick timers, page 1 the stopwatch
    @Override
    public final Fragment createFragment(int position) {
        // Any position other than 1 falls back to QuickTimerFragment.
        return position == 1 ? new StopwatchFragment() : new QuickTimerFragment();
    }
}
