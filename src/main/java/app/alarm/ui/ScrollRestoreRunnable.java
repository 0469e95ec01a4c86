/*
 * Restores the list position of a settings category screen after recreation: the first visible
 * row and its top offset, as onSaveInstanceState stored them. Kind 0 posts a kind 1 copy onto the
 * list's queue; kind 1 restores.
 */
package app.alarm.ui;

import android.widget.ListView;

import jp.cytanex.SmartAlarm.SettingsActivity;

public final class ScrollRestoreRunnable implements Runnable {
    public final SettingsActivity activity;
    public final int position;
    public final int top;
    public final int kind;

    public ScrollRestoreRunnable(SettingsActivity activity, int position, int top, int kind) {
        this.activity = activity;
        this.position = position;
        this.top = top;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ListView list = activity.getListView();
        if (kind == 0) {
            list.post(new ScrollRestoreRunnable(activity, position, top, 1));
            return;
        }
        if (position >= 0 && position < list.getCount()) {
            list.setSelectionFromTop(position, top);
        }
    }
}
