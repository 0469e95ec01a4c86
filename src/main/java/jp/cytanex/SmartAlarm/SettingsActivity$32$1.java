/*
 * Reports the result of a free-settings import on the UI thread. Code 0 means success and shows a
 * themed dialog; any other code means failure and shows the failure message. Both paths re-enable
 * the transfer preference.
 */
package jp.cytanex.SmartAlarm;

import android.preference.Preference;
import android.widget.TextView;

import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui.SmartAlarmHelper;
import app.alarm.ui.ThemeColors;

final class SettingsActivity$32$1 implements Runnable {
    public final int action;
    public final SettingsActivity$32 task;

    public SettingsActivity$32$1(SettingsActivity$32 task, int action) {
        this.action = action;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                SettingsActivity activity = this.task.activity;
                Preference preference = activity.transferFromFreePreference;
                if (preference != null) {
                    preference.setEnabled(true);
                }
                // The preference is re-enabled even when the activity is finishing; only the
                // dialog is skipped, because it cannot be shown on a finishing or destroyed
                // activity.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ThemeColors model = new ThemeColors(ThemeColors.fromContext(activity));
                    TextView messageView = SmartAlarmHelper.createMessageView(activity, model);
                    messageView.setText(R.string.transfer_from_free_success_message);
                    AlertDialogBuilder dialog = new AlertDialogBuilder(activity, model);
                    dialog.setTitle(activity.getString(R.string.transfer_from_free_success_title));
                    dialog.setView(messageView);
                    dialog.setPositiveButton(activity.getString(R.string.setting_ok_button), new SettingsActivity$33(0));
                    dialog.maxWidth = 360;
                    dialog.show();
                }
                return;
            }
            // Every code other than 0 is treated as failure.
            default: {
                SettingsActivity activity = this.task.activity;
                Preference preference = activity.transferFromFreePreference;
                if (preference != null) {
                    preference.setEnabled(true);
                }
                SettingsActivity.showTransferFailureDialog(activity, activity.getString(R.string.transfer_from_free_failure_message));
                return;
            }
        }
    }
}
