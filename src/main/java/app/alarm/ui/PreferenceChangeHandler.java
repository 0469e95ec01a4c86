/*
 * One preference-change listener shared by three settings screens, with the mode choosing which
 * activity it casts to and what it does. Every mode expects a Boolean new value, so a null or
 * other type throws. Every mode returns true, so the preference framework accepts and stores the
 * change as well.
 */
package app.alarm.ui;

import android.preference.Preference;
import android.preference.PreferenceActivity;

import jp.cytanex.SmartAlarm.SetMultiAlarms;
import jp.cytanex.SmartAlarm.SettingAddTimerTime;
import jp.cytanex.SmartAlarm.SettingAlarm;

public final class PreferenceChangeHandler implements Preference.OnPreferenceChangeListener {
    private final PreferenceActivity activity;
    private final int mode;

    public PreferenceChangeHandler(PreferenceActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (mode) {
            case 0:
                SetMultiAlarms activity = (SetMultiAlarms) this.activity;
                boolean booleanValue = (Boolean) newValue;
                int slotCode = SetMultiAlarms.ringtoneSlotCode;
                // Mode 0 updates the snooze preferences for the new value and marks the screen as
                // changed, including the ringtone3Changed flag.
                activity.updateSnoozePreferences(booleanValue);
                activity.hasUnsavedChanges = true;
                activity.ringtone3Changed = true;
                return true;
            case 1:
                SettingAddTimerTime timerSettings = (SettingAddTimerTime) this.activity;
                // Mode 1 writes the sort choice through the activity's shared editor and commits
                // synchronously.
                timerSettings.spEditor.putBoolean("keyquicktimersort", (Boolean) newValue);
                timerSettings.spEditor.commit();
                return true;
            default:
                Boolean addme = (Boolean) newValue;
                boolean bool = addme.booleanValue();
                SettingAlarm thiz = (SettingAlarm) this.activity;
                int layoutRes = thiz.itemLayoutRes;
                // When enabled, the three snooze sound preferences are added to the category and
                // given the activity's layout; when disabled they are removed from it.
                if (bool) {
                    thiz.snoozeCategory.addPreference(thiz.snoozeSound1Pref);
                    thiz.snoozeCategory.addPreference(thiz.snoozeSound2Pref);
                    thiz.snoozeCategory.addPreference(thiz.snoozeSound3Pref);
                    thiz.snoozeSound1Pref.setLayoutResource(layoutRes);
                    thiz.snoozeSound2Pref.setLayoutResource(layoutRes);
                    thiz.snoozeSound3Pref.setLayoutResource(layoutRes);
                } else {
                    thiz.snoozeCategory.removePreference(thiz.snoozeSound1Pref);
                    thiz.snoozeCategory.removePreference(thiz.snoozeSound2Pref);
                    thiz.snoozeCategory.removePreference(thiz.snoozeSound3Pref);
                }
                // A fresh editor replaces the activity's stored one; the key is suffixed with the
                // alarm id, so alarm 3 uses "keysnoozealarmsound3" and each alarm keeps its own
                // value.
                thiz.editor = thiz.preferences.edit();
                thiz.editor.putBoolean("keysnoozealarmsound" + thiz.alarmPrefId, addme);
                thiz.editor.commit();
                return true;
        }
    }
}
