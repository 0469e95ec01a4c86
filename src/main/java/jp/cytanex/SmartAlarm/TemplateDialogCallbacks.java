/*
 * Connects a SetAlarm to the template dialogs. apply loads a template slot into the form, save
 * stores the form into a slot, and write supplies the base settings when the store asks for them.
 * For regular alarm ids, both paths also carry the advanced output and background photo; other ids
 * use only the base settings. A slot's preference keys use the slot number, as a string, as their
 * prefix.
 */
package jp.cytanex.SmartAlarm;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.Log;

import java.io.File;
import java.io.IOException;

// The SetAlarm callbacks supplied to AlarmTemplateDialogs.
public final class TemplateDialogCallbacks implements AlarmTemplateDialogs$TemplateSaver, AlarmTemplateDialogs$TemplateApplier, SettingsWriter {
    public final SetAlarm alarm;

    public TemplateDialogCallbacks(SetAlarm alarm) {
        this.alarm = alarm;
    }

    @Override
    public boolean apply(int slot) {
        int position = SetAlarm.alarmSoundId;
        String prefix = String.valueOf(slot);
        SetAlarm activity = this.alarm;
        // loadAlarm fills the form from the prefix first. The advanced values below are then read
        // from the same prefix.
        activity.loadAlarm(prefix, true);
        if (Alarms.isRegularAlarmId(Integer.parseInt(activity.alarmId))) {
            String output = AlarmAdvancedSettings.readOutput(activity.preferences, prefix);
            // advancedChanged and the summary refresh happen only when the stored output differs
            // from the current one.
            if (!output.equals(activity.advancedOutput)) {
                activity.advancedOutput = output;
                activity.advancedChanged = true;
                activity.updateSummaries();
            }
            String background = AlarmAdvancedSettings.readAvailableBackground(activity, activity.preferences, prefix);
            activity.setBackgroundPhoto(background, null);
            // Rows are expanded when either advanced value is non-empty after loading, so applied
            // values are visible. When both are empty the current expansion is kept.
            if (!"".equals(activity.advancedOutput) || !"".equals(activity.availableBackground)) {
                activity.advancedExpanded = true;
                Preference toggle = activity.findPreference("alarm_advanced_settings");
                AlarmAdvancedSettingsUi.updateRows(activity, activity.preferences, activity.getPreferenceScreen(), toggle, activity.advancedBackgroundPref, activity.advancedAudioOutputPref, activity.advancedExpanded);
            }
        }
        activity.refreshSummaries();
        // The form is saved and then marked changed in every case, including non-regular ids.
        activity.copyStateToStatics();
        activity.advancedChanged = true;
        return true;
    }

    @Override
    public boolean save(String template, int slot) {
        SetAlarm activity = this.alarm;
        if (!Alarms.isRegularAlarmId(Integer.parseInt(activity.alarmId))) {
            // Non-regular ids use this class as the writer, so only writeSettings runs and no
            // photo is copied.
            return AlarmTemplateStore.save(activity.preferences, slot, template, new TemplateDialogCallbacks(activity));
        }
        String prefix = String.valueOf(slot);
        // The slot's old output and background are captured before saving, so they can be written
        // back if the store reports failure.
        String oldOutput = AlarmAdvancedSettings.readOutput(activity.preferences, prefix);
        String oldBackground = AlarmAdvancedSettings.readBackground(activity.preferences, prefix);
        String newBackground = null;
        if (activity.advancedDraft != null) {
            try {
                // A draft photo is copied into saved storage first. If copying fails, nothing is
                // stored and false is returned.
                newBackground = AlarmAdvancedSettings.copyToSavedPhoto(activity, AlarmAdvancedSettings.draftPhotoFile(activity, activity.advancedDraft));
            } catch (IOException e) {
                Log.w("SetAlarm", "Could not save the template background", e);
                return false;
            }
        }
        File saved = AlarmAdvancedSettings.savedPhotoFile(activity, activity.availableBackground);
        // If the current background names a saved file that no longer exists, an empty background
        // is stored instead. When savedPhotoFile returns null, the current value is kept.
        String currentBackground = saved != null && !saved.isFile() ? "" : activity.availableBackground;
        String background = newBackground != null ? newBackground : currentBackground;
        boolean saved2 = AlarmTemplateStore.save(activity.preferences, slot, template, new SettingsSnapshotWriter(activity, background));
        SharedPreferences preferences = activity.preferences;
        // The old background is considered for deletion only after a successful save, so a failed
        // save cannot lose it.
        if (saved2) {
            AlarmAdvancedSettings.deleteSavedPhotoIfUnused(activity, preferences, oldBackground);
            return saved2;
        }
        // On failure the old output and background are written back and the newly copied photo is
        // passed for deletion. newBackground is null when no draft was copied.
        SharedPreferences.Editor editor = preferences.edit();
        AlarmAdvancedSettings.writeOutput(editor, prefix, oldOutput);
        AlarmAdvancedSettings.writeBackground(editor, prefix, oldBackground);
        editor.apply();
        AlarmAdvancedSettings.deletePhoto(AlarmAdvancedSettings.savedPhotoFile(activity, newBackground));
        return saved2;
    }

    @Override
    public void write(SharedPreferences.Editor p, String prefix) {
        int slot = SetAlarm.alarmSoundId;
        this.alarm.saveAlarmPrefs(p, prefix, true);
    }
}
