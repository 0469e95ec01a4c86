/*
 * Holds static helpers used across the alarm screens: naming constraint anchors, mapping import
 * mode names to numbers, creating oriented rows, reading and writing preferences, and building
 * strings with StringBuilder. Most helpers that take a StringBuilder append to the caller's
 * builder and hand back its contents.
 */
package app.alarm.ui2;

import android.content.SharedPreferences;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.LinkedHashMap;

import jp.cytanex.SmartAlarm.AlarmTestActivity;
import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SetMultiAlarms;
import jp.cytanex.SmartAlarm.SettingAlarm;
import jp.cytanex.SmartAlarm.SettingsActivity;
import jp.cytanex.SmartAlarm.SnoozeTimeChangeActivity;
import app.log.AppLog;

public abstract class ViewHelpers {

    /** Name of a constraint anchor type, numbered from 1. */
    public static String constraintName(int constraint) {
        // Values 1 to 9 map to names, for example 3 gives TOP; any other value reaches throw null,
        // which throws a NullPointerException.
        switch (constraint) {
            case 1:
                return "NONE";
            case 2:
                return "LEFT";
            case 3:
                return "TOP";
            case 4:
                return "RIGHT";
            case 5:
                return "BOTTOM";
            case 6:
                return "BASELINE";
            case 7:
                return "CENTER";
            case 8:
                return "CENTER_X";
            case 9:
                return "CENTER_Y";
        }
        throw null;
    }

    /** Maps an import mode name to its number; unknown names give 0. */
    public static int parseImportMode(String name) {
        // MANUAL_BULK gives 1 and GUIDED_HOLIDAY gives 2; any other name is logged and gives 0,
        // while null throws a NullPointerException with a message.
        if (name != null) {
            if (name.equals("MANUAL_BULK")) {
                return 1;
            }
            if (name.equals("GUIDED_HOLIDAY")) {
                return 2;
            }
            AppLog.error("No enum constant jp.cytanex.SmartAlarm.DeviceCalendarImportActivity.ImportMode." + name);
            return 0;
        }
        throw new NullPointerException("Name is null");
    }

    public static LinearLayout newAlarmLayout(SetAlarm activity, int orientation) {
        // The four row builders differ only in the activity used as the view context.
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(orientation);
        return row;
    }

    public static LinearLayout newMultiAlarmLayout(SetMultiAlarms activity, int orientation) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(orientation);
        return row;
    }

    public static LinearLayout newSettingAlarmLayout(SettingAlarm activity, int orientation) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(orientation);
        return row;
    }

    public static LinearLayout newSettingsLayout(SettingsActivity activity, int orientation) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(orientation);
        return row;
    }

    public static boolean getBooleanForKey(String key, Integer id, SharedPreferences prefs, boolean defaultValue) {
        // The lookup key is key followed by the id, so key and 5 read key5; a null id is appended
        // as the text null, giving keynull.
        return prefs.getBoolean(key + id, defaultValue);
    }

    public static int multiplyRound(float value, float density, float offset) {
        // Math.round on a float returns an int and rounds halves up; for example, 10, 2.5 and 1.2
        // give 30.
        return Math.round(value * density * offset);
    }

    public static String appendAlarmString(SetAlarm activity, int stringResId, StringBuilder message) {
        // The caller's builder keeps the appended text, so repeated calls accumulate into one
        // message.
        message.append(activity.getString(stringResId));
        return message.toString();
    }

    public static String appendMultiAlarmString(SetMultiAlarms activity, int stringResId, StringBuilder message) {
        message.append(activity.getString(stringResId));
        return message.toString();
    }

    public static String appendSettingString(SettingAlarm activity, int stringResId, StringBuilder message) {
        message.append(activity.getString(stringResId));
        return message.toString();
    }

    public static void appendAndShow(StringBuilder message, String text, AlarmTestActivity context) {
        message.append(text);
        // The whole accumulated message, not just text, is passed to appendLogToFile.
        SettingsUtils.appendLogToFile(context, message.toString());
    }

    public static StringBuilder appendAndGetBoolean(StringBuilder message, String keySuffix, SharedPreferences prefs, boolean defaultValue, String nextPrefix) {
        message.append(keySuffix);
        prefs.getBoolean(message.toString(), defaultValue);
        // A fresh builder seeded with nextPrefix is returned, while the caller's old builder keeps
        // the appended suffix.
        return new StringBuilder(nextPrefix);
    }

    public static void styleText(TextView textView, int color, float textSize, int gravity) {
        textView.setTextColor(color);
        textView.setTextSize(textSize);
        textView.setGravity(gravity);
    }

    public static String concatTwo(String first, String second) {
        return new StringBuilder(first).append(second).toString();
    }

    public static String concatThree(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third).toString();
    }

    public static String readIntAndConcat(int id, SharedPreferences prefs, String key, String prefix, String suffix) {
        // The default for the int lookup is the current value of Calendar field id.
        prefs.getInt(key, Calendar.getInstance().get(id));
        return concatTwo(prefix, suffix);
    }

    public static String putBooleanAndConcat(SharedPreferences.Editor editor, String key, boolean value, String prefix, String suffix) {
        // The value is only staged on the editor; the caller must apply or commit it.
        editor.putBoolean(key, value);
        return concatTwo(prefix, suffix);
    }

    public static String getIntAndConcat(SharedPreferences prefs, String key, int defaultValue, String prefix, String suffix) {
        prefs.getInt(key, defaultValue);
        return concatTwo(prefix, suffix);
    }

    public static String putAndGetString(int id, LinkedHashMap<String, Integer> map, String key, SnoozeTimeChangeActivity activity, int resId) {
        map.put(key, id);
        return activity.getString(resId);
    }

    public static void putTwoInts(int id, LinkedHashMap<String, Integer> map, String key, int id2, String key2) {
        // LinkedHashMap keeps insertion order; if key2 equals key, id2 replaces id.
        map.put(key, id);
        map.put(key2, id2);
    }

    public static boolean isNotNull(Object activity) {
        return activity != null;
    }
}
