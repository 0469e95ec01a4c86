/*
 * Lets the template dialogs save this alarm's settings as a template and apply a template back
 * onto this SettingAlarm. Both methods read the background entry before calling
 * AlarmTemplateStore. They delete the old photo only when that call returns true. apply then
 * reloads, redraws and saves the screen state.
 */
package jp.cytanex.SmartAlarm;

import android.content.SharedPreferences;

public final class SettingAlarmTemplateCallback implements AlarmTemplateDialogs$TemplateSaver, AlarmTemplateDialogs$TemplateApplier {
    public final SettingAlarm alarm;

    public SettingAlarmTemplateCallback(SettingAlarm a) {
        alarm = a;
    }

    @Override
    public boolean save(String templateName, int familyId) {
        // Reads the background stored under the family id before the save replaces it, so the old
        // image can still be found afterwards.
        String previousBackground = AlarmAdvancedSettings.readBackground(alarm.preferences, String.valueOf(familyId));
        SharedPreferences preferences = alarm.preferences;
        // On failure the method returns before any cleanup, so a failed save never deletes a
        // photo.
        if (!AlarmTemplateStore.saveFromQuickTimer(alarm.alarmPrefId, familyId, preferences, templateName)) {
            return false;
        }
        AlarmAdvancedSettings.deleteSavedPhotoIfUnused(alarm, alarm.preferences, previousBackground);
        return true;
    }

    @Override
    public boolean apply(int familyId) {
        // Captured before the apply rewrites the preferences under this alarm's id; reloadKey uses
        // it to read back the new values.
        String previousKey = String.valueOf(alarm.alarmPrefId);
        String previousBackground = AlarmAdvancedSettings.readBackground(alarm.preferences, previousKey);
        if (!AlarmTemplateStore.applyToQuickTimer(
                alarm.preferences, familyId, alarm.alarmPrefId)) {
            return false;
        }
        AlarmAdvancedSettings.deleteSavedPhotoIfUnused(alarm, alarm.preferences, previousBackground);
        alarm.loadAlarmSettings(previousKey);
        alarm.refreshSummaries();
        alarm.updateSummaries();
        // The OR keeps changed true once set; it never clears an earlier pending change.
        alarm.changed |= alarm.hasPendingChanges();
        // Saves only after changed has been updated above.
        alarm.saveToFields();
        return true;
    }
}
