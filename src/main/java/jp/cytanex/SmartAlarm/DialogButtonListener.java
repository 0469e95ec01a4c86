/*
 * Reset button of SettingAlarm's reset confirmation (mode 2): removes the stored settings of the
 * edited id (defaults, a template or a quick timer; a quick timer keeps its repeat keys), reloads
 * the screen from the now default values and closes the dialog. When the removal can't be
 * written, the message says so and the dialog stays open. Same steps as AlarmBackgroundTask's
 * reset, for the AlertDialogBuilder form of the dialog.
 */
package jp.cytanex.SmartAlarm;

import android.content.SharedPreferences;
import android.widget.TextView;

import app.alarm.ui.AlertDialogBuilder;
import app.log.AppLog;

public final class DialogButtonListener implements Runnable {
    public final SettingAlarm activity;
    public final TextView message;
    public final AlertDialogBuilder dialog;
    public final int mode;

    public DialogButtonListener(SettingAlarm activity, TextView message, AlertDialogBuilder dialog, int mode) {
        this.activity = activity;
        this.message = message;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public final void run() {
        int alarmId = activity.alarmPrefId;
        if (!AlarmSettingsDefaults.supportsId(alarmId)) {
            AppLog.reportError("Invalid settings ID: " + alarmId);
            dialog.dismiss();
            return;
        }
        boolean quickTimer = Alarms.isQuickTimerId(alarmId);
        SharedPreferences.Editor editor = activity.prefs.edit();
        for (String key : AlarmSettingsDefaults.preferenceKeys) {
            if (!quickTimer || !AlarmSettingsDefaults.repeatKeys.contains(key)) {
                editor.remove(key + alarmId);
            }
        }
        if (!editor.commit()) {
            message.setText(R.string.alarm_settings_reset_error);
            return;
        }
        activity.loadAlarmSettings(String.valueOf(alarmId));
        activity.refreshSummaries();
        activity.saveToFields();
        dialog.dismiss();
    }
}
