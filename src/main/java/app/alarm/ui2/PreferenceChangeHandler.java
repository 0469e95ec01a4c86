/*
 * Handles a preference change on one of three preference screens, chosen by mode. Mode 0 and the
 * default branch show or hide the three snooze-sound preferences when the snooze switch changes.
 * Mode 0 only marks SetMultiAlarms as edited, while mode 1 and the default branch write the value
 * to shared preferences at once. Every branch returns true, so the preference always accepts the
 * new value.
 */
package app.alarm.ui2;

import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;

import jp.cytanex.SmartAlarm.SetMultiAlarms;
import jp.cytanex.SmartAlarm.SettingAddTimerTime;
import jp.cytanex.SmartAlarm.SettingAlarm;

public final class PreferenceChangeHandler implements Preference.OnPreferenceChangeListener {
    public final int mode;
    public final PreferenceActivity activity;

    /**
     * The mode must match the activity's real type (0 SetMultiAlarms, 1 SettingAddTimerTime, any
     * other SettingAlarm), or the cast in onPreferenceChange fails.
     */
    public PreferenceChangeHandler(PreferenceActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean isChecked;
        int layout;
        PreferenceGroup category;
        switch (mode) {
            case 0 -> {
                // newValue must be a Boolean; null would throw while unboxing.
                isChecked = (Boolean) newValue;
                SetMultiAlarms multiAlarms = (SetMultiAlarms) activity;
                layout = multiAlarms.defaultPrefLayout;
                category = multiAlarms.snoozeCategory;
                // Showing appends sounds 1, 2 and 3 in that order at the end of the category and
                // reapplies the item layout; hiding removes the same three.
                if (isChecked) {
                    category.addPreference(multiAlarms.snoozeSound1Preference);
                    multiAlarms.snoozeCategory.addPreference(multiAlarms.snoozeSound2Preference);
                    multiAlarms.snoozeCategory.addPreference(multiAlarms.snoozeSound3Preference);
                    multiAlarms.snoozeSound1Preference.setLayoutResource(layout);
                    multiAlarms.snoozeSound2Preference.setLayoutResource(layout);
                    multiAlarms.snoozeSound3Preference.setLayoutResource(layout);
                } else {
                    category.removePreference(multiAlarms.snoozeSound1Preference);
                    multiAlarms.snoozeCategory.removePreference(multiAlarms.snoozeSound2Preference);
                    multiAlarms.snoozeCategory.removePreference(multiAlarms.snoozeSound3Preference);
                }
                // Nothing is written here; the two flags only record that settings changed.
                multiAlarms.settingsDirty = true;
                multiAlarms.durationEdited = true;
                return true;
            }
            case 1 -> {
                SettingAddTimerTime timerTime = (SettingAddTimerTime) activity;
                // commit writes synchronously before true is returned.
                timerTime.spEditor.putBoolean("keyquicktimersort", (Boolean) newValue);
                timerTime.spEditor.commit();
                return true;
            }
            default -> {
                isChecked = (Boolean) newValue;
                SettingAlarm settingAlarm = (SettingAlarm) activity;
                layout = settingAlarm.itemLayoutRes;
                category = settingAlarm.snoozeCategory;
                if (isChecked) {
                    category.addPreference(settingAlarm.snoozeSound1Pref);
                    settingAlarm.snoozeCategory.addPreference(settingAlarm.snoozeSound2Pref);
                    settingAlarm.snoozeCategory.addPreference(settingAlarm.snoozeSound3Pref);
                    settingAlarm.snoozeSound1Pref.setLayoutResource(layout);
                    settingAlarm.snoozeSound2Pref.setLayoutResource(layout);
                    settingAlarm.snoozeSound3Pref.setLayoutResource(layout);
                } else {
                    category.removePreference(settingAlarm.snoozeSound1Pref);
                    settingAlarm.snoozeCategory.removePreference(settingAlarm.snoozeSound2Pref);
                    settingAlarm.snoozeCategory.removePreference(settingAlarm.snoozeSound3Pref);
                }
                // A fresh editor is taken on every change; the key is the prefix plus alarmPrefId,
                // so id 7 gives "keysnoozealarmsound7".
                settingAlarm.prefEditor = settingAlarm.prefs.edit();
                StringBuilder builder = new StringBuilder("keysnoozealarmsound");
                builder.append(settingAlarm.alarmPrefId);
                settingAlarm.prefEditor.putBoolean(builder.toString(), (Boolean) newValue);
                settingAlarm.prefEditor.commit();
                return true;
            }
        }
    }
}
