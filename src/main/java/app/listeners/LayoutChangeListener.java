/*
 * Layout listener whose case, fixed at construction, picks the action. Case 1 is the alarm
 * history list: its rows size their columns from the list's width, so a new width binds them
 * again.
 */
package app.listeners;

import android.view.View;

import jp.cytanex.SmartAlarm.AlarmHistoryActivity;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public LayoutChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (kind) {
            case 1:
                if (right - left != oldRight - oldLeft) {
                    ((AlarmHistoryActivity) target).adapter.notifyDataSetChanged();
                }
                return;
        }
    }
}
