/*
 * Checks a set of regular alarm ID strings against preferences and records each alarm's time as
 * minutes of day. read returns null for the whole set if any ID is non-canonical, does not match
 * its own keyID entry, or has an hour or minute out of range. The private constructor walks the
 * TreeMap in numeric ID order, so ids and minutesOfDay line up index by index. It then builds the
 * Range from those minutes.
 */
package jp.cytanex.SmartAlarm;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class AlarmTimeShiftSelection {
    public final List ids;
    public final AlarmTimeShift$Range range;
    public final int[] minutesOfDay;

    /**
     * Entries {5=450, 12=1320} give ids ["5", "12"] and minutesOfDay [450, 1320].
     */
    private AlarmTimeShiftSelection(TreeMap<Integer, Integer> minutesById) {
        ArrayList hourss = new ArrayList();

        int i = 0;
        int[] minutes = new int[minutesById.size()];
        for(Map.Entry<Integer,Integer>entry : minutesById.entrySet()) {
            hourss.add(Integer.toString(entry.getKey()));
            minutes[i++] = entry.getValue();
        }

        this.ids = Collections.unmodifiableList(hourss);
        this.minutesOfDay = minutes;
        this.range = new AlarmTimeShift$Range(minutes);
    }

    public static AlarmTimeShiftSelection read(SharedPreferences preferences, Collection<String> collection) {
        if ((collection == null) || collection.isEmpty()) {
            return null;
        }

        TreeMap<Integer, Integer> minutesById = new TreeMap<>();
        try {
            for(String id : collection) {
                int numericId = Integer.parseInt(id);
                // The round-trip check rejects forms such as "07" or "+7" that parseInt accepts.
                if (!Alarms.isRegularAlarmId(numericId) ||
                        !Integer.toString(numericId).equals(id) ||
                        !id.equals(preferences.getString("keyID" + id, "")))
                {
                    return null;
                }

                int hourOfDay = preferences.getInt("keyHour" + id, -1);
                int minute = preferences.getInt("keyMinutes" + id, -1);
                if ((hourOfDay < 0) || (hourOfDay > 23) ||
                        (minute < 0) || (minute > 59))
                {
                    return null;
                }
                // For example, 7:30 is stored as 7 * 60 + 30 = 450; a repeated ID overwrites its
                // earlier entry, so duplicates collapse to one.
                minutesById.put(numericId, hourOfDay * 60 + minute);
            }
        } catch (NumberFormatException | ClassCastException e) {
            return null;
        }

        return new AlarmTimeShiftSelection(minutesById);
    }
}
