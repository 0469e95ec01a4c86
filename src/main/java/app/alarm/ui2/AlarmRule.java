package app.alarm.ui2;

/**
 * The repeat rule of one alarm as Alarms.calculateAlarm evaluates it: the time of day, the
 * weekday bits (bit 0 Monday to bit 6 Sunday), the excluded weekdays, a fixed date, every N days,
 * the nth day or nth weekday of the month, the repeat pattern, and the specified-day lists the
 * alarm rings on only (onlySpecifiedMask) or skips (specifiedMask), bit i for list i + 1.
 */
public final class AlarmRule {
    public int hour;
    public int minute;
    public int weekdayMask;
    public int excludedWeekdays;
    public long specifyDay;
    public long everyNDays;
    public int everyNDaysRepeat;
    public int nthDaysRepeat;
    public int nthWeekdayRepeat;
    public boolean repeatPatternEnabled;
    public int repeatPatternDays;
    public int repeatPatternLength;
    public long repeatPatternStart;
    public int onlySpecifiedMask;
    public int specifiedMask;
}
