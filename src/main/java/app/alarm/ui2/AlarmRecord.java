/*
 * Plain mutable holder of alarm data: a calendar date, text fields, two ints, a nullable Boolean
 * and start and end millis.
 */
package app.alarm.ui2;

import java.util.Calendar;

public final class AlarmRecord {
        public Calendar date;
        public String code;
        public String text;
        public String label;
        public String note;
        public int priority;
        public int count;
        public Boolean flag;
        public long startMillis;
        public long endMillis;
    }
