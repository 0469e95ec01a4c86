package app.alarm.ui2;

/**
 * The repeat settings of an alarm as the alarm editors hand them to the repeat dialog and take
 * them back: the values stored with the alarm (weekdays, excluded weekdays, a fixed date, every
 * N days, the nth day or weekday of the month, the repeat pattern, the specified-day lists the
 * alarm skips or rings on only, deletion after dismissal), and the dialog's working state (the
 * chosen repeat type and the row to scroll to, the date, the every-N-days start and count, the
 * day of the month and the week-and-weekday code, the weekday picks, the weeks of the month, the
 * on/off cycle).
 */
public final class AlarmSettings {

    // ---- the values stored with the alarm ----

    /** Weekday bits, bit 0 Monday to bit 6 Sunday. */
    public int days;
    public int excludedWeekdays;
    /** A fixed date (milliseconds), 0 for none. */
    public long specifyDay;
    public boolean specifyEveryYearDay;
    /** The first day of an every-N-days repeat (milliseconds), 0 for none. */
    public long everyNDays;
    public int everyNDaysRepeat;
    /** Day of the month, 32 for its last day, 0 for none. */
    public int nthDaysRepeat;
    /** Week of the month times ten plus weekday, 0 for none. */
    public int nthWeekdayRepeat;
    public boolean repeatPatternEnabled;
    public int repeatPatternDays;
    public int repeatPatternLength;
    public long repeatPatternStart;
    /** The specified-day lists on which the alarm does not ring. */
    public boolean[] specifiedDays = new boolean[10];
    /** The specified-day lists on which alone the alarm rings. */
    public boolean[] onlySpecifiedDays = new boolean[10];
    public boolean deleteAfterDismiss;
    /** A length of time chosen in a duration dialog (milliseconds). */
    public long duration;

    // ---- the repeat dialog's working state ----

    /** The row of the repeat dialog: 0 never, 1 every day, 2 weekdays ... 9 pattern, 10 and 11 custom. */
    public int repeatType;
    /** The row the dialog scrolls to when it is rebuilt. */
    public int pendingScroll;
    /** The date of the fixed-date row (milliseconds). */
    public long dateMillis;
    /** The date was picked by the user. */
    public boolean dateSet;
    /** The saved dates are used along with the fixed date. */
    public boolean dateFlag;
    /** The first day of the every-N-days row (milliseconds). */
    public long startDateMillis;
    /** The day of the month of the nth-day row. */
    public int nthDay;
    /** The week-and-weekday code of the nth-weekday row. */
    public int intervalValue;
    public int weekdayMask;
    public boolean weekdayFlag;
    /** The saved-date lists picked for the ring-only types. */
    public boolean[] dayFlags = new boolean[10];
    /** The saved-date lists picked as exceptions. */
    public boolean[] excludedFlags = new boolean[10];
    /** The weeks of the month of the weekly rows (1st to 5th, last). */
    public boolean[] options = new boolean[6];
    public boolean[] weekDays = new boolean[7];
    public int count;
    /** The option row of the current type is on. */
    public boolean optionEnabled;
    /** The overriding option is on (it turns the other option off). */
    public boolean overrideEnabled;
    /** The weekly days are being picked. */
    public boolean repeatWeekly;
    public boolean cycleEnabled;
    public int cycleOnCount;
    public int cycleLength;
    public long cycleStartMillis;
    public int repeatPatternBits;
    public long repeatStartDate;
}
