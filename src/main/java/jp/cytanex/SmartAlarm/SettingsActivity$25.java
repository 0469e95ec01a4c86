/*
 * Posted after the group-name list is shown: scrolls it back to where it was left when a name was
 * edited (SettingsActivity$24 notes the place), and forgets the place, so a list opened afresh
 * starts at the top.
 */
package jp.cytanex.SmartAlarm;

import android.widget.ScrollView;

final class SettingsActivity$25 implements Runnable {
    /** Scroll offset of the list when a row was opened for editing; 0 when none. */
    static int scrollY;

    public final ScrollView scrollView;
    public final SettingsActivity activity;

    public SettingsActivity$25(SettingsActivity activity, ScrollView scrollView) {
        this.scrollView = scrollView;
        this.activity = activity;
    }

    @Override
    public final void run() {
        scrollView.scrollTo(0, scrollY);
        scrollY = 0;
    }
}
