/*
 * Routes preference-row clicks by the mode fixed at construction. Modes 0 and 1 open
 * AlarmGroupFilter's choice list on a SetAlarm: mode 0 for the background value and mode 1 for the
 * audio output. Any other mode shows a reset confirmation dialog on a SettingAlarm. The activity
 * is cast to the expected subclass only when the click arrives, so a mode paired with the wrong
 * activity type fails then with a ClassCastException.
 */
package jp.cytanex.SmartAlarm;

import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.TextView;

import callbacks.ActivityCallback;
import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui.SmartAlarmHelper;
import app.alarm.ui.ThemeColors;

// Handles clicks on the advanced-setting choice rows and on the reset row.
public final class PreferenceClickDispatcher implements Preference.OnPreferenceClickListener {
    public final int mode;
    public final PreferenceActivity activity;

    public PreferenceClickDispatcher(PreferenceActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference pref) {
        switch (this.mode) {
            case 0: {
                SetAlarm owner = (SetAlarm) this.activity;
                int slot = SetAlarm.alarmSoundId;
                // The same boolean goes to showChoices and to the listener, so a value picked here
                // reaches setBackgroundPhoto rather than advancedOutput. The current background is
                // passed along with the preferences.
                AlarmAdvancedSettingsUi.showChoices(owner, owner.preferences, true, owner.availableBackground,
                        new AlarmSelectValueListener(owner, true, 0), new ActivityCallback(13, owner));
                break;
            }
            case 1: {
                SetAlarm owner = (SetAlarm) this.activity;
                int slot = SetAlarm.alarmSoundId;
                AlarmAdvancedSettingsUi.showChoices(owner, owner.preferences, false, owner.advancedOutput,
                        new AlarmSelectValueListener(owner, false, 0), new ActivityCallback(13, owner));
                break;
            }
            default: {
                SettingAlarm owner = (SettingAlarm) this.activity;
                // The dialog appears only for ids that AlarmSettingsDefaults accepts. For any
                // other id the click does nothing but is still reported as handled.
                if (AlarmSettingsDefaults.supportsId(owner.alarmPrefId)) {
                    ThemeColors colors = new ThemeColors(ThemeColors.fromContext(owner));
                    AlertDialogBuilder builder = new AlertDialogBuilder(owner, colors);
                    TextView message = SmartAlarmHelper.createMessageView(owner, colors);
                    // The message is chosen in order: a template id gets the template text, id
                    // 10000 gets the default-alarm text, and anything else gets the quick-timer
                    // text.
                    message.setText(AlarmTemplateStore.isTemplateId(owner.alarmPrefId) ? R.string.alarm_template_reset_confirm : owner.alarmPrefId == 10000 ? R.string.alarm_default_reset_confirm : R.string.quick_timer_reset_confirm);
                    message.setPadding(SmartAlarmHelper.dpToPx(owner, 20), SmartAlarmHelper.dpToPx(owner, 4),
                            SmartAlarmHelper.dpToPx(owner, 20), SmartAlarmHelper.dpToPx(owner, 12));
                    builder.setTitle(owner.getString(R.string.alarm_template_reset));
                    builder.setView(message);
                    builder.setNegativeButton(owner.getString(R.string.setting_cancel_button), null);
                    // Only the positive button gets a listener, DialogButtonListener in mode 2,
                    // which also receives the message view and the builder.
                    builder.setValidatedPositiveButton(owner.getString(R.string.alarm_template_reset),
                            new DialogButtonListener(owner, message, builder, 2));
                    builder.show();
                }
                break;
            }
        }
        // True is returned in every mode, including the skipped reset case.
        return true;
    }
}
