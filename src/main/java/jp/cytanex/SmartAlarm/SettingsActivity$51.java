package jp.cytanex.SmartAlarm;

import android.content.DialogInterface;

/**
 * Clears the activity's reference to the smartwatch dialog once the dialog is dismissed, so a
 * stale dialog is not reused or held.
 */
final class SettingsActivity$51 implements DialogInterface.OnDismissListener {
    public final SettingsActivity activity;

    public SettingsActivity$51(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.smartwatchDialog = null;
    }
}
