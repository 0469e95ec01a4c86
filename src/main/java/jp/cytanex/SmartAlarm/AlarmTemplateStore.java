/*
 * Keeps ten template slots, IDs 10001 to 10010, in the same SharedPreferences as alarms. Each
 * setting is stored under its preference key with the numeric ID appended, alongside an optional
 * trimmed name and an initialized flag. A template is filled either through a caller-supplied
 * SettingsWriter or by copying a quick timer's settings into the slot, and applyToQuickTimer
 * copies the slot's settings back onto a quick timer. Each public write stages its keys in one
 * editor and returns the result of commit. checkId only reports bad IDs through AppLog.fail and
 * throws nothing itself.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.log.AppLog;

/**
 * Stores reusable alarm setting templates and applies them to quick timers.
 */
abstract class AlarmTemplateStore {
    /**
     * Touches only the name key; a null or blank name removes it, so displayName falls back to the
     * numbered default.
     */
    static public boolean rename(SharedPreferences preferences, int slot, String name) {
        checkId(slot);

        SharedPreferences.Editor editor = preferences.edit();
        putName(editor, slot, name);
        return editor.commit();
    }

    /**
     * Accepts exactly the range idForSlot produces (10000 + 1 through 10000 + 10).
     */
    static public boolean isTemplateId(int slot) {
        return (slot >= 10001) &&
                (slot < 10011);
    }

    /**
     * Maps a 1-based slot number to a template ID, e.g. 3 gives 10003; out-of-range input is
     * logged and yields 0, which isTemplateId rejects.
     */
    static public int idForSlot(int slot) {
        if ((slot < 1) ||
                (slot > 10)) {
            AppLog.fail("Invalid template slot: " + slot);
            return 0;
        }
        return 10000 + slot;
    }

    static public String displayName(int slot, Context context, SharedPreferences preferences) {
        checkId(slot);

        String name = preferences.getString("alarm_template_name_" + slot, "");
        // The default name is numbered from the slot, e.g. ID 10004 formats with 4.
        return name.isEmpty() ? context.getString(R.string.alarm_template_default_name, slot - 10000) : name;
    }

    /**
     * Sets only the flag and writes no settings; if the flag is already true it returns true
     * without committing.
     */
    static public boolean initialize(SharedPreferences preferences, int slot) {
        checkId(slot);

        if (preferences.getBoolean("alarm_template_initialized_" + slot, false)) {
            return true;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("alarm_template_initialized_" + slot, true);
        return editor.commit();
    }

    static public boolean save(SharedPreferences preferences, int slot, String name, SettingsWriter writer) {
        checkId(slot);

        SharedPreferences.Editor editor = preferences.edit();
        // The writer receives the ID as a key suffix, e.g. "10002", so it writes keys such as
        // "keyHour10002".
        String id = String.valueOf(slot);
        writer.write(editor, id);
        // A null name leaves any stored name as it is, while an empty or blank one removes it
        // through putName.
        if (name != null) {
            putName(editor, slot, name);
        }
        editor.putBoolean("alarm_template_initialized_" + slot, true);
        return editor.commit();
    }

    static public boolean applyToQuickTimer(SharedPreferences preferences, int slot, int quickTimerId) {
        checkId(slot);

        if (!Alarms.isQuickTimerId(quickTimerId)) {
            AppLog.fail("Invalid quick timer ID: " + quickTimerId);
            return false;
        }

        Map<String, ?> sourceValues = preferences.getAll();
        SharedPreferences.Editor editor = preferences.edit();
        // The template slot is the copy source here and the quick timer the target, despite the
        // helper's parameter names.
        copyTimerSettings(sourceValues, editor, slot, quickTimerId);
        return editor.commit();
    }

    static private void checkId(int slot) {
        if (!isTemplateId(slot)) {
            AppLog.fail("Invalid template ID: " + slot);
        }
    }

    static public boolean saveFromQuickTimer(int quickTimerId, int saveSlot, SharedPreferences sharedPreferences, String templateName) {
        boolean saveSuccessful = false;

        boolean validQuickTimerId = Alarms.isQuickTimerId(quickTimerId);

        if (validQuickTimerId) {

            Map<String, ?> timerValues = sharedPreferences.getAll();
            // The slot is checked only after the quick timer ID passes; an invalid quick timer
            // logs, writes nothing and returns false.
            checkId(saveSlot);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            String id = String.valueOf(saveSlot);

            // The quick timer is the source here and the template slot the target.
            copyTimerSettings(timerValues, editor, quickTimerId, saveSlot);

            if (templateName != null) {
                putName(editor, saveSlot, templateName);
            }
            editor.putBoolean("alarm_template_initialized_" + saveSlot, true);
            saveSuccessful = editor.commit();

        } else {
            AppLog.fail("Invalid quick timer ID: " + quickTimerId);
        }

        return saveSuccessful;
    }

    // Copies every setting except the repeat keys and the label from one alarm ID to another.
    static private void copyTimerSettings(Map<String, ?> template, SharedPreferences.Editor editor, int quickTimerId, int saveSlot) {

        String[] preferenceKeys = AlarmSettingsDefaults.preferenceKeys;
        List<String> timelinePreferenceKeys = new ArrayList<>();
        for (String key : AlarmSettingsDefaults.preferenceKeys) {
            if (!AlarmSettingsDefaults.repeatKeys.contains(key) && !"keylabel".equals(key)) {
                timelinePreferenceKeys.add(key);
            }
        }
        preferenceKeys = timelinePreferenceKeys.toArray(new String[0]);
        for (String key : preferenceKeys) {
            // Reads key + source ID and writes key + target ID, so "keyHour" with target 10001
            // becomes "keyHour10001".
            String targetKey = key + saveSlot;
            Object value = template.get(key + quickTimerId);
            // A source key that is absent removes the target key, so no value from an earlier save
            // survives in the target.
            if (value == null) {
                editor.remove(targetKey);
            } else if (value instanceof String) {
                editor.putString(targetKey, (String) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(targetKey, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(targetKey, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(targetKey, (Long) value);
            } else {
                // Any other stored type (for example a float or string set) stops the loop at that
                // key, but keys already staged stay in the editor and are still committed by the
                // caller.
                AppLog.fail("Unsupported template setting: " + key);
                break;
            }
        }
    }

    static private void putName(SharedPreferences.Editor editor, int slot, String name) {
        // Names are trimmed before storing, and null counts as empty.
        String trimmedName = name == null ? "" : name.trim();
        if (trimmedName.isEmpty()) {
            editor.remove("alarm_template_name_" + slot);
        } else {
            editor.putString("alarm_template_name_" + slot, trimmedName);
        }
    }
}
