/*
 * Sets the activity's status text to a string resource, skipping the update when the status view
 * is not present.
 */
package jp.cytanex.SmartAlarm;

import android.widget.TextView;

final class SettingsActivity$48 implements Runnable {
    public final int resId;
    public final SettingsActivity activity;

    public SettingsActivity$48(SettingsActivity activity, int resId) {
        this.resId = resId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        TextView view = this.activity.restoreProgressText;
        if (view != null) {
            view.setText(this.resId);
        }
    }
}
