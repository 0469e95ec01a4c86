/*
 * Runnable that moves a ScrollView to the vertical offset captured at construction, with the
 * horizontal offset fixed at 0.
 */
package jp.cytanex.SmartAlarm;

import android.widget.ScrollView;

final class SmartAlarmActivity$105 implements Runnable {
    private final ScrollView scrollView;
    private final int scrollY;
    
    public SmartAlarmActivity$105(ScrollView scrollView, int scrollY) {
        this.scrollView = scrollView;
        this.scrollY = scrollY;
    }
    
    @Override
    public final void run() {
        scrollView.scrollTo(0, scrollY);
    }
}
