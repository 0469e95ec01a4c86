package app.alarm.ui2;

import jp.cytanex.SmartAlarm.QuickTimerActivity;

public final class QuickTimerPagerAdapter extends androidx.viewpager2.adapter.d_2 {
    public QuickTimerPagerAdapter(QuickTimerActivity quickTimerActivity) {
        super(quickTimerActivity);
    }

    // number of pages
    @Override
    public final int a() {
        return 2;
    }
}
