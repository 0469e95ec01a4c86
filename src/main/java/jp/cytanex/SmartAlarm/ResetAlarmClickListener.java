/*
 * Asks for confirmation before resetting the alarm settings being edited when the preference is
 * clicked. The click is always reported as handled, but the dialog only opens for ids that
 * AlarmSettingsDefaults accepts. The reset itself belongs to an AlarmBackgroundTask of kind 2,
 * which is given the message view and builder so it can work with the open dialog.
 */
package jp.cytanex.SmartAlarm;

import android.preference.Preference;
import android.widget.TextView;

import app.alarm.ui2.DialogBuilder;
import app.alarm.ui2.DialogTheme;
import ui.UiHelper;

public final class ResetAlarmClickListener implements Preference.OnPreferenceClickListener {
    public final SettingAlarm alarm;

    public ResetAlarmClickListener(SettingAlarm settingAlarm) {
        this.alarm = settingAlarm;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        SettingAlarm settingAlarm = this.alarm;
        // Unsupported ids skip the dialog but still return true, so the click counts as consumed.
        if (!AlarmSettingsDefaults.supportsId(settingAlarm.alarmPrefId)) {
            return true;
        }
        DialogTheme dialogTheme = new DialogTheme(DialogTheme.isLightTheme(settingAlarm));
        DialogBuilder dialogBuilder = new DialogBuilder(settingAlarm, dialogTheme);
        TextView bodyMessage = UiHelper.createMessageView(settingAlarm, dialogTheme);
        // Template ids are checked first. Any other id equal to 10000 gets the default-alarm
        // message, and every remaining id falls to the quick-timer message.
        bodyMessage.setText(AlarmTemplateStore.isTemplateId(settingAlarm.alarmPrefId)
                ? R.string.alarm_template_reset_confirm
                : settingAlarm.alarmPrefId == 10000
                ? R.string.alarm_default_reset_confirm
                : R.string.quick_timer_reset_confirm);
        bodyMessage.setPadding(
                UiHelper.dpToPixels(settingAlarm, 20),
                UiHelper.dpToPixels(settingAlarm, 4),
                UiHelper.dpToPixels(settingAlarm, 20),
                UiHelper.dpToPixels(settingAlarm, 12));
        dialogBuilder.setTitle(settingAlarm.getString(R.string.alarm_template_reset));
        dialogBuilder.setBody(bodyMessage);
        // A null listener gives a cancel button that takes no extra action.
        dialogBuilder.addButton(settingAlarm.getString(R.string.setting_cancel_button), null);
        dialogBuilder.setInactivePrimaryButton(
                settingAlarm.getString(R.string.alarm_template_reset),
                new AlarmBackgroundTask(settingAlarm, bodyMessage, dialogBuilder, 2));
        dialogBuilder.show();
        return true;
    }
}
