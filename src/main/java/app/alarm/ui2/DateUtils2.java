/*
 * Stores and removes dated marker entries in the default shared preferences, each keyed by a
 * prefix, an optional key and a year/month/day string. Saving marks only dates from today on, and
 * writes a name only when none is stored yet. Removal scans a preference map and deletes keys
 * whose text after a prefix is a date.
 */
package app.alarm.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.regex.Pattern;

public abstract class DateUtils2 {
    /**
     * Matches four digits, a slash, one or two digits, a slash, and one or two digits. It checks
     * shape only, so a month of 13 still matches.
     */
    public static final Pattern DATE_PATTERN = Pattern.compile("\\d{4}/\\d{1,2}/\\d{1,2}");

    /**
     * A null key adds nothing between the prefix and the date. The result is the success value of
     * commit, which writes synchronously.
     */
    public static boolean saveSpecifiedDays(Context context, String key, ArrayList<NamePair> namePairs) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = preferences.edit();

        for (NamePair namePair : namePairs) {
            String date = namePair.key;
            if (isNotPast(date)) {
                edit.putBoolean("SpecifiedDay" + (key != null ? key : "") + date, true);
            }
            // An existing non-empty name is kept, so saving a duplicate date does not overwrite
            // it.
            if (!preferences.getString("SpecifiedDayName" + (key != null ? key : "") + date, "").isEmpty()) {
                continue;
            }
            String value = namePair.value;
            if (isNotPast(date)) {
                edit.putString("SpecifiedDayName" + (key != null ? key : "") + date, value);
            }
        }

        return edit.commit();
    }

    // Dates that do not parse count as not past.
    public static boolean isNotPast(String str) {
        if (str != null && DATE_PATTERN.matcher(str).matches()) {
            String[] args = str.split("/");
            try {
                int year = Integer.parseInt(args[0]);
                int month = Integer.parseInt(args[1]);
                // Packs the date as year*10000 + month*100 + day so that integer order equals
                // calendar order; for example, year 12, month 3, day 4 gives 120304.
                int date  = year * 10000;
                date  = date  + (month * 100);
                date  = date  + Integer.parseInt(args[2]);
                Calendar calendar = Calendar.getInstance();
                int current  = calendar.get(1) * 10000;
                // Calendar months are 0-based, hence the +1. Fields 1, 2 and 5 are year, month and
                // day of month.
                current  = current  + ((calendar.get(2) + 1) * 100);
                current  = current  + calendar.get(5);
                // Today counts as not past.
                if (date >= current) {
                    return true;
                }
                return false;
            } catch (NumberFormatException e) {
                return true;
            }
        }
        return true;
    }

    public static void removeSpecifiedDays(SharedPreferences.Editor editor, Map<String, ?> map, String key) {
        for (String str : map.keySet()) {
            // Only keys whose remainder after the prefix is exactly a date are removed. The caller
            // must still apply or commit the editor.
            if (str.startsWith(key) && DATE_PATTERN.matcher(str.substring(key.length())).matches()) {
                editor.remove(str);
            }
        }
    }
}
