/*
 * Dismiss listener that sets the activity's smartwatchDialog field to null whenever the dialog is
 * dismissed, by any means.
 */
package jp.cytanex.SmartAlarm;

import android.content.DialogInterface;

final class SettingsActivity$55 implements DialogInterface.OnDismissListener {
    public final SettingsActivity activity;

    public SettingsActivity$55(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        SettingsActivity activity = this.activity;
        activity.smartwatchDialog = null;
    }
}
