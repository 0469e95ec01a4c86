/*
 * Matches a day when, for any bit i set in mask, the boolean preference named specifiedDayKeys[i]
 * followed by the date formatted by dateFormat is true. For example, mask 5 checks keys 0 and 2.
 * Bits beyond the key array are ignored, and absent preferences count as false.
 */
package jp.cytanex.SmartAlarm;

import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.alarm.ui2.ItemMarker;

final class Alarms$1 implements ItemMarker {
    public final SimpleDateFormat dateFormat;
    public final SharedPreferences preferences;

    public Alarms$1(final SimpleDateFormat dateFormat, final SharedPreferences preferences) {
        this.dateFormat = dateFormat;
        this.preferences = preferences;
    }

    @Override
    public final boolean matches(final Calendar calendar, final int mask) {
        final String format = this.dateFormat.format(calendar.getTime());
        int i = 0;
        while (i < Alarms.specifiedDayKeys.length) {
            if ((1 << i & mask) != 0x0) {
                if (this.preferences.getBoolean(Alarms.specifiedDayKeys[i] + format, false)) {
                    return true;
                }
            }
            ++i;
        }
        return false;
    }
}
