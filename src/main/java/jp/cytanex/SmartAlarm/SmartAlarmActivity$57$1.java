/*
 * Runnable that, when run, stores the dialog's checkbox choice in the activity's preferences if
 * the box is ticked. It then passes a notification-policy-access settings intent to
 * SmartAlarmActivity._access$7700.
 */
package jp.cytanex.SmartAlarm;

import android.content.Intent;
import android.widget.CheckBox;

final class SmartAlarmActivity$57$1 implements Runnable {
    public final CheckBox val$dontShowCheckBox;
    public final SmartAlarmActivity$57 this$1;

    public SmartAlarmActivity$57$1(final SmartAlarmActivity$57 this$1, final CheckBox val$dontShowCheckBox) {
        this.val$dontShowCheckBox = val$dontShowCheckBox;
        this.this$1 = this$1;
    }

    @Override
    public final void run() {
        // The flag is written only when the box is checked, so an unchecked box leaves any earlier
        // stored value as it was.
        if (this.val$dontShowCheckBox.isChecked()) {
            // apply() saves the edit asynchronously and does not block the UI thread.
            this.this$1.activity.preferences.edit().putBoolean("SHOW_DIALOG_FOR_ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS", true).apply();
        }
        SmartAlarmActivity._access$7700(this.this$1.activity, new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS"));
    }
}
