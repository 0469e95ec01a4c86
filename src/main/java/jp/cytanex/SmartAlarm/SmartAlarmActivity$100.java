/*
 * Runnable that flips a shared toggle between 0 and 2, then calls SmartAlarmActivity.access$14200
 * with the same layout, scroll view, activity, dialog, theme, toggle and item array it was built
 * with.
 */
package jp.cytanex.SmartAlarm;

import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.alarm.ui2.DialogBuilder;
import app.alarm.ui2.DialogTheme;

final class SmartAlarmActivity$100 implements Runnable {
    private final DialogBuilder dialogBuilder;
    private final DialogTheme contextWrapper;
    private final SmartAlarmActivity activity;
    private final CharSequence[] items;
    /**
     * One-element array shared with the creator, so the flipped value is seen by every holder of
     * the same array.
     */
    private final int[] toggleState;
    private final LinearLayout layout;
    private final ScrollView scrollView;

    public SmartAlarmActivity$100(LinearLayout linearLayout, ScrollView scrollView, SmartAlarmActivity activity, DialogBuilder dialogBuilder, DialogTheme contextWrapper, int[] toggleState, CharSequence[] items) {
        this.toggleState = toggleState;
        this.layout = linearLayout;
        this.scrollView = scrollView;
        this.contextWrapper = contextWrapper;
        this.dialogBuilder = dialogBuilder;
        this.items = items;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int[] array = this.toggleState;
        // Only 2 maps to 0; any other value, such as 0 or 1, becomes 2.
        array[0] = array[0] == 2 ? 0 : 2;
        SmartAlarmActivity.access$14200(this.layout, this.scrollView, activity, this.dialogBuilder, this.contextWrapper, this.toggleState, this.items);
    }
}
