/*
 * Holds fixed holiday data as static constants: a string array of dates and a map filled once in
 * the static initializer when the class loads.
 */
package app.alarm.ui2;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.cytanex.SmartAlarm.R;

public abstract class HolidayData {
    public static final String[] dates = {"2027/2/7", "2027/2/9", "2027/5/1", "2027/5/3",
            "2027/7/17", "2027/7/19", "2027/8/16", "2027/10/4", "2027/12/27",
            "2028/4/12", "2028/5/1", "2028/7/17"};

    // Date to holiday name resource.
    public static final Map holidays;

    static {
        LinkedHashMap m = new LinkedHashMap();
        ViewHelpers.putTwoInts(R.string.holiday_ko_hangul, m, "2027/10/11", R.string.holiday_ko_midautumn, "2028/10/5");
        // Wrapped as unmodifiable, so any put on holidays throws UnsupportedOperationException.
        holidays = Collections.unmodifiableMap(m);
    }
}
