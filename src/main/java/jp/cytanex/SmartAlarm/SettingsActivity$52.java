/*
 * Runnable that shows the given string resource in the activity's restore progress text view.
 */
package jp.cytanex.SmartAlarm;

import android.widget.TextView;

final class SettingsActivity$52 implements Runnable {
    public final int messageResId;
    public final SettingsActivity activity;

    public SettingsActivity$52(SettingsActivity activity, int messageResId) {
        this.activity = activity;
        this.messageResId = messageResId;
    }

    @Override
    public final void run() {
        TextView progressText = activity.restoreProgressText;
        // The view field may be null, and then the message is dropped without error rather than
        // throwing.
        if (progressText != null) {
            progressText.setText(this.messageResId);
        }
    }
}
