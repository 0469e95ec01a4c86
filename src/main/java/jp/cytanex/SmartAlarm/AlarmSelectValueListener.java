/*
 * Receives a value picked in an advanced-settings chooser. On SetAlarm (mode 0), enabled routes
 * the value to the background, and otherwise the value replaces the audio output. On SettingAlarm
 * (any other mode), the value and the flag both go to applyValue.
 */
package jp.cytanex.SmartAlarm;

import android.preference.PreferenceActivity;

// Receives a background or output value picked for the advanced settings.
public final class AlarmSelectValueListener implements AlarmAdvancedSettingsUi$SelectValue {
    public final int mode;
    public final PreferenceActivity activity;
    public final boolean enabled;

    public AlarmSelectValueListener(PreferenceActivity activity, boolean enabled, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void select(String str) {
        switch (this.mode) {
            case 0: {
                SetAlarm owner = (SetAlarm) this.activity;
                int slot = SetAlarm.alarmSoundId;
                if (this.enabled) {
                    // The background path passes null as the second argument and does not set
                    // advancedChanged here.
                    owner.setBackgroundPhoto(str, null);
                } else if (!str.equals(owner.advancedOutput)) {
                    owner.advancedOutput = str;
                    owner.advancedChanged = true;
                    owner.updateSummaries();
                }
                break;
            }
            default: {
                SettingAlarm owner2 = (SettingAlarm) this.activity;
                int slot = SettingAlarm.alarmSoundId;
                owner2.applyValue(str, this.enabled);
                break;
            }
        }
    }
}
