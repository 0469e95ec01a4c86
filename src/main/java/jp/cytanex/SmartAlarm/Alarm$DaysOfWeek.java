/*
 * Turns an alarm's repeat settings into the summary text shown for it. The weekday bitmask in
 * mDays is the main input. When it is zero, the Alarm-aware toString tries the other repeat modes
 * in a fixed order and shows only the first one that is set: only-specified groups, repeat
 * pattern, fixed date, every N days, nth day of month, then nth weekday. Helpers build the pattern
 * text, the names of specified day groups and an except line for excluded days. appendExclusions
 * reuses the simpler toString overload on a temporary instance to spell out excluded weekdays. All
 * text comes from string resources and the default locale, so the output depends on the Context
 * passed in.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Holds the days of week an alarm repeats on and formats the alarm's
 * repeat settings as text.
 */
final class Alarm$DaysOfWeek {

    /**
     * Maps bit position to Calendar weekday constant: bit 0 is Monday through bit 6, which is
     * Sunday. The constants index the DateFormatSymbols weekday arrays, which are indexed by
     * Calendar day numbers. This order therefore decides both which bit means which day and the
     * Monday-first order of the listed names.
     */
    public static final int[] sCalendarDaysArray =
            {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
             Calendar.THURSDAY, Calendar.FRIDAY,
             Calendar.SATURDAY, Calendar.SUNDAY};

    // Bitmask of all repeating days
    public int mDays;

    /**
     * Stores the bitmask as given with no range check. Bit i means the day at
     * sCalendarDaysArray[i], so 0x7F is all seven days, and 0 means no weekday repeat, which makes
     * the formatters look at the other repeat settings.
     */
    public Alarm$DaysOfWeek(int days) {
        mDays = days;
    }

    /**
     * Leaves mDays at 0, so until it is set the instance formats as having no weekday repeat.
     */
    public Alarm$DaysOfWeek() {}

    /**
     * An alarm's volume is held in the same int (the seek-bar step, 0 to 20).
     */
    public int getVolume() {
        return mDays;
    }

    public void set(int volume) {
        mDays = volume;
    }

    public void set(Alarm$DaysOfWeek other) {
        mDays = other.mDays;
    }

    /**
     * Builds the full summary for theAlarm, including specified-day groups and exclusion lines,
     * with the bitmask taken from this instance rather than from theAlarm. Each branch returns as
     * soon as its mode matches, so when several settings are non-zero only the earliest in the
     * order below is shown. The result may hold a line separator followed by the except label.
     */
    public String toString(Context context, Alarm theAlarm) {

        StringBuilder ringDays = new StringBuilder();

        // Load the names of specified days
        jp.cytanex.SmartAlarm.Alarm.getSPNameCharSeq(context.getApplicationContext());

        // With no weekday bits, any set only-specified flag takes precedence over every other
        // repeat mode: the groups are listed and then any exclusions.
        if (mDays == 0) {

            // No days of week set: show names of specified days if any are set.
            if (   ((theAlarm.onlySpecifiedDays == true)
                    || (theAlarm.onlySpecifiedDays2 == true)
                    || (theAlarm.onlySpecifiedDays3 == true)
                    || (theAlarm.onlySpecifiedDays4 == true)
                    || (theAlarm.onlySpecifiedDays5 == true)
                    || (theAlarm.onlySpecifiedDays6 == true)
                    || (theAlarm.onlySpecifiedDays7 == true)
                    || (theAlarm.onlySpecifiedDays8 == true)
                    || (theAlarm.onlySpecifiedDays9 == true)
                    || (theAlarm.onlySpecifiedDays10 == true)) ) {

                // getSpecifyName returns the stored group names when any set group has been
                // renamed, otherwise ordinal labels plus the specified-days suffix.
                ringDays.append(getSpecifyName(context,
                                       theAlarm.onlySpecifiedDays,
                                       theAlarm.onlySpecifiedDays2,
                                       theAlarm.onlySpecifiedDays3,
                                       theAlarm.onlySpecifiedDays4,
                                       theAlarm.onlySpecifiedDays5,
                                       theAlarm.onlySpecifiedDays6,
                                       theAlarm.onlySpecifiedDays7,
                                       theAlarm.onlySpecifiedDays8,
                                       theAlarm.onlySpecifiedDays9,
                                       theAlarm.onlySpecifiedDays10));

                // Adds excluded specified groups and excluded weekdays as a second line; nothing
                // is appended when neither exists.
                appendExclusions(context, theAlarm, ringDays);

                return ringDays.toString();
            }
        }

        // No days of week set: show the other repeat settings of the alarm.
        if (mDays == 0) {

            // The repeat pattern is checked before the date-based modes, so an enabled pattern
            // hides any fixed date, every-N-days or nth-day values stored alongside it.
            if (theAlarm.repeatPatternEnabled) {
                ringDays.append(
                        getRepeatPatternText(
                                theAlarm.repeatPatternDays,
                                theAlarm.repeatPatternLength,
                                theAlarm.repeatPatternStart,
                                context
                        )
                );

                appendExclusions(context, theAlarm, ringDays);

                return ringDays.toString();
            }

            // All four date-based settings at zero means no repeat at all. Unlike the explicit
            // overload, this returns an empty string rather than the never label, and no exclusion
            // line is added.
            if (   ((theAlarm.specifyDay == 0 )
                    && (theAlarm.everyNDays == 0) ) && (theAlarm.nthDaysRepeat == 0 ) && (theAlarm.nthWeekdayRepeat == 0 )) {
                return "";       // no repeat setting at all
            } else if (   (theAlarm.specifyDay != 0 )
                       && (theAlarm.everyNDays == 0    )) {
                // mSpecifyDay holds a time in milliseconds and is used only when mEveryNDays is
                // zero. It is shown as a medium-length date followed by the abbreviated weekday in
                // parentheses, and this branch adds no exclusion line.
                Calendar theCalender = Calendar.getInstance();
                theCalender.setTimeInMillis(theAlarm.specifyDay);
                Date d      = theCalender.getTime();
                DateFormat df1 = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
                String dateStr1 = df1.format(d);
                SimpleDateFormat dayOfWeekSdf = new SimpleDateFormat(
                                          " (E)", Locale.getDefault());
                String wdStr    = dayOfWeekSdf.format(d);
                ringDays.append(dateStr1);
                ringDays.append(wdStr);

                // A fixed date that recurs yearly gets the every-year text right after the
                // weekday.
                if (theAlarm.specifyEveryYearDay) {
                    ringDays.append(context.getString(R.string.repeat_everyyear));
                }
                return ringDays.toString();
            }

            else if (   (theAlarm.specifyDay == 0 )
                    && (theAlarm.everyNDays != 0 )) {
                // mEveryNDays is read as the start time in milliseconds, and mEveryNDaysRepeat
                // fills the N of the every-N-days text. The result is a from phrase holding the
                // start date and weekday, a space, the interval text, then any exclusions.
                Calendar theCalender = Calendar.getInstance();
                theCalender.setTimeInMillis(theAlarm.everyNDays);
                Date d = theCalender.getTime();
                DateFormat df1 = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());

                String dateStr1 = df1.format(d);
                SimpleDateFormat dayOfWeekSdf = new SimpleDateFormat(
                                          " (E) ", Locale.getDefault());
                String wdStr    = dayOfWeekSdf.format(d);
                dateStr1 += wdStr;
                ringDays.append(context.getString(R.string.from, dateStr1));
                ringDays.append(" ");
                ringDays.append(context.getString(R.string.everyNdays_goto, theAlarm.everyNDaysRepeat));
                appendExclusions(context, theAlarm, ringDays);

                return ringDays.toString();
            }

            else if (   (theAlarm.nthDaysRepeat != 0) ) {
                // The value 32 selects the last-day-of-the-month text; any other value is passed
                // as the day number to the nth-day text.
                if (theAlarm.nthDaysRepeat == 32) {
                    ringDays.append(context.getString(R.string.last_day_of_the_month));
                } else {
                    ringDays.append(context.getString(R.string.nth_day_items, theAlarm.nthDaysRepeat));
                }
                appendExclusions(context, theAlarm, ringDays);
                return ringDays.toString();
            }
            else if (   (theAlarm.nthWeekdayRepeat != 0) ) {
                // Both arrays come from resources, and their lengths bound which packed values
                // below can be shown.
                String[] weeksOfMonthItems = context.getResources().getStringArray(R.array.nth_week_days_of_every_month);
                String[] nWeekdaysItems    = context.getResources().getStringArray(R.array.nth_week_days);
                int     nWeeks = theAlarm.nthWeekdayRepeat;
                // mNthWeekDayRepeat packs two numbers in decimal: the units digit indexes the
                // weekday names, and the rest divided by ten is the week of the month. For 23,
                // nWeekDay is 3 and nWeeks becomes (23 - 3) / 10 = 2, so weeksOfMonthItems[1] and
                // nWeekdaysItems[3] are used. The tens part must be at least 1, and both indexes
                // must fit their arrays, or the lookup throws.
                int     nWeekDay = nWeeks % 10;
                nWeeks -= nWeekDay;
                nWeeks /= 10;
                ringDays.append(context.getString(R.string.nth_weekday_summary, weeksOfMonthItems[nWeeks - 1], nWeekdaysItems[nWeekDay]));

                //if there is a specified_days, we should append label "Excepted:".
                if (    (theAlarm.specified == true)
                        || (theAlarm.specified2 == true)
                        || (theAlarm.specified3 == true)
                        || (theAlarm.specified4 == true)
                        || (theAlarm.specified5 == true)
                        || (theAlarm.specified6 == true)
                        || (theAlarm.specified7 == true)
                        || (theAlarm.specified8 == true)
                        || (theAlarm.specified9 == true)
                        || (theAlarm.specified10 == true)  ) {

                    // In this mode only excluded specified groups are listed, on a new line; the
                    // weekdays in mExcludedWeekDays are not added here, because appendExclusions
                    // is not called.
                    ringDays.append(System.getProperty("line.separator"));
                    ringDays.append(context.getString(R.string.except,
                            getExcludedSpecifiedDayNames(context,
                                           theAlarm.specified,
                                           theAlarm.specified2,
                                           theAlarm.specified3,
                                           theAlarm.specified4,
                                           theAlarm.specified5,
                                           theAlarm.specified6,
                                           theAlarm.specified7,
                                           theAlarm.specified8,
                                           theAlarm.specified9,
                                           theAlarm.specified10)));
                }

                return ringDays.toString();
            }
        }

        // Every day or a list of the week days.
        if (mDays == 0x7F) {
            // All seven bits print the every-day label instead of seven names. Only
            // specified-group exclusions can follow it, and only-specified groups are not
            // mentioned in this case.
            ringDays.append(context.getText(R.string.every_day));
            //if there is a specified_days, we should append label "Excepted:".
            if (    (theAlarm.specified == true)
                    || (theAlarm.specified2 == true)
                    || (theAlarm.specified3 == true)
                    || (theAlarm.specified4 == true)
                    || (theAlarm.specified5 == true)
                    || (theAlarm.specified6 == true)
                    || (theAlarm.specified7 == true)
                    || (theAlarm.specified8 == true)
                    || (theAlarm.specified9 == true)
                    || (theAlarm.specified10 == true)  ) {

                ringDays.append(System.getProperty("line.separator"));
                ringDays.append(context.getString(R.string.except,
                        getExcludedSpecifiedDayNames(context,
                                       theAlarm.specified,
                                       theAlarm.specified2,
                                       theAlarm.specified3,
                                       theAlarm.specified4,
                                       theAlarm.specified5,
                                       theAlarm.specified6,
                                       theAlarm.specified7,
                                       theAlarm.specified8,
                                       theAlarm.specified9,
                                       theAlarm.specified10)));
            }

            return ringDays.toString();
        } else {

            // Counts the set bits so the loop below knows which name length to use and how many
            // names remain. For mDays 0b0000101 the count is 2. When mDays is 0 here (for example,
            // fixed date and every-N-days both set), nothing is listed and the text holds at most
            // the except line.
            int dayCount = 0, days = mDays;
            while (days > 0) {
                if ((days & 1) == 1) dayCount++;
                days >>= 1;
            }

            DateFormatSymbols dfs = new DateFormatSymbols();
            // Two or more days use short weekday names and a single day uses the full name, both
            // from the default locale.
            String[] dayList = (dayCount > 1) ?
                dfs.getShortWeekdays() : dfs.getWeekdays();

            // Walks the bits from Monday to Sunday. The day_concat separator is appended only
            // while dayCount shows more names to come, so none trails the last name. For 0b0000101
            // this gives Monday's short name, the separator, then Wednesday's short name.
            for (int i = 0; i < 7; i++) {
                if ((mDays & (1 << i)) != 0) {
                    ringDays.append(dayList[sCalendarDaysArray[i]]);
                    dayCount -= 1;
                    if (dayCount > 0)
                        ringDays.append(context.getText(R.string.day_concat));
                }
            }

            //if there is a specified_days, we should appened label "specified days :" and context.
            if (   (theAlarm.onlySpecifiedDays == true)
                    || (theAlarm.onlySpecifiedDays2 == true)
                    || (theAlarm.onlySpecifiedDays3 == true)
                    || (theAlarm.onlySpecifiedDays4 == true)
                    || (theAlarm.onlySpecifiedDays5 == true)
                    || (theAlarm.onlySpecifiedDays6 == true)
                    || (theAlarm.onlySpecifiedDays7 == true)
                    || (theAlarm.onlySpecifiedDays8 == true)
                    || (theAlarm.onlySpecifiedDays9 == true)
                    || (theAlarm.onlySpecifiedDays10 == true)     ) {
                // Here the specified groups are added after the weekday list with the same
                // separator, whereas with no weekday bits they replace the whole summary.
                ringDays.append(context.getText(R.string.day_concat) + getSpecifyName(context,
                                       theAlarm.onlySpecifiedDays,
                                       theAlarm.onlySpecifiedDays2,
                                       theAlarm.onlySpecifiedDays3,
                                       theAlarm.onlySpecifiedDays4,
                                       theAlarm.onlySpecifiedDays5,
                                       theAlarm.onlySpecifiedDays6,
                                       theAlarm.onlySpecifiedDays7,
                                       theAlarm.onlySpecifiedDays8,
                                       theAlarm.onlySpecifiedDays9,
                                       theAlarm.onlySpecifiedDays10));
            }

            //if there is a specified_days, we should append label "Excepted:".
            if (    (theAlarm.specified == true)
                    || (theAlarm.specified2 == true)
                    || (theAlarm.specified3 == true)
                    || (theAlarm.specified4 == true)
                    || (theAlarm.specified5 == true)
                    || (theAlarm.specified6 == true)
                    || (theAlarm.specified7 == true)
                    || (theAlarm.specified8 == true)
                    || (theAlarm.specified9 == true)
                    || (theAlarm.specified10 == true)     ) {

                // The except line starts on a new line using the platform line separator.
                ringDays.append(System.getProperty("line.separator"));
                ringDays.append(context.getString(R.string.except,
                        getExcludedSpecifiedDayNames(context,
                                       theAlarm.specified,
                                       theAlarm.specified2,
                                       theAlarm.specified3,
                                       theAlarm.specified4,
                                       theAlarm.specified5,
                                       theAlarm.specified6,
                                       theAlarm.specified7,
                                       theAlarm.specified8,
                                       theAlarm.specified9,
                                       theAlarm.specified10)));
            }

            return ringDays.toString();
        }
    }

    /**
     * Formats from explicit values instead of an Alarm and never adds specified-group names or
     * exclusions. It follows the same mode order as the Alarm overload, but with nothing set it
     * returns the never label. appendExclusions calls it with every mode argument zero or false,
     * so only the weekday bits count.
     */
    public String toString(Context context, boolean showNever,
                           long mSpecifyDay, boolean mSpecifyEveryYearDay,
                           long mEveryNDays, int mEveryNDaysRepeat,
                           int mNthRepeat_days, int mNthWeekDayRepeat,
                           boolean repeatPatternEnabled, int repeatPatternDays,
                           int repeatPatternLength, long repeatPatternStart) {

        StringBuilder ringDays = new StringBuilder();

        if (mDays == 0) {
            // An enabled pattern returns its text alone, ahead of every date-based mode.
            if (repeatPatternEnabled){
                return getRepeatPatternText(repeatPatternDays, repeatPatternLength, repeatPatternStart, context);
            }

            if (   ((mSpecifyDay == 0 )
                    && (mEveryNDays == 0) ) && (mNthRepeat_days == 0 ) && (mNthWeekDayRepeat == 0 )) {
                // With no repeat mode the never label is returned, plus a second line about
                // deleting the alarm after dismissal when showNever is true.
                return
                    context.getText(R.string.never).toString() +
                    (showNever ? "\n" + context.getString(R.string.delete_after_dismiss_b) : "")
                ;
            } else if (   (mSpecifyDay != 0 )
                          && (mEveryNDays == 0    )) {
                // A one-off date shows the no-repeat text after the date, with the
                // delete-after-dismiss line only when showNever is true. A yearly date shows the
                // every-year text instead and never the delete line.
                Calendar theCalender = Calendar.getInstance();
                theCalender.setTimeInMillis(mSpecifyDay);
                Date d      = theCalender.getTime();
                DateFormat df1 = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
                String dateStr1 = df1.format(d);
                SimpleDateFormat dayOfWeekSdf = new SimpleDateFormat(" (E)", Locale.getDefault());
                String wdStr    = dayOfWeekSdf.format(d);
                dateStr1 += wdStr;
                if (mSpecifyEveryYearDay) {
                    ringDays.append(dateStr1 + context.getString(R.string.repeat_everyyear));
                } else {
                    ringDays.append(dateStr1 + ((showNever == true) ? ((context.getString(R.string.no_repeat) + "\n" + context.getString(R.string.delete_after_dismiss_b))) : (context.getString(R.string.no_repeat))));
                }

                return ringDays.toString();
            }

            else if (   (mSpecifyDay == 0 )
                    && (mEveryNDays != 0 )) {
                Calendar theCalender = Calendar.getInstance();
                theCalender.setTimeInMillis(mEveryNDays);
                Date d = theCalender.getTime();
                DateFormat df1 = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
                String dateStr1 = df1.format(d);
                SimpleDateFormat dayOfWeekSdf = new SimpleDateFormat(" (E) ", Locale.getDefault());
                String wdStr    = dayOfWeekSdf.format(d);
                dateStr1 += wdStr;
                // Same start-date and interval text as in the Alarm overload, built in one append
                // and without an exclusion line.
                ringDays.append(context.getString(R.string.from, dateStr1) + " " +context.getString(R.string.everyNdays_goto, mEveryNDaysRepeat));

                return ringDays.toString();
            }

            else if (   (mNthRepeat_days != 0) ) {
                // 32 again selects the last-day text instead of a numbered day.
                if (mNthRepeat_days == 32) {
                    return context.getString(R.string.last_day_of_the_month);
                } else {
                    return context.getString(R.string.nth_day_items, mNthRepeat_days);
                }
            }

            else if (   (mNthWeekDayRepeat != 0) ) {
                String[] weeksOfMonthItems = context.getResources().getStringArray(R.array.nth_week_days_of_every_month);
                String[] nWeekdaysItems    = context.getResources().getStringArray(R.array.nth_week_days);
                int     nWeeks = mNthWeekDayRepeat;
                // Same decimal unpacking as above: 14 gives weekday index 4 and nWeeks (14 - 4) /
                // 10 = 1, so the first week-of-month entry is used.
                int     nWeekDay = nWeeks % 10;
                nWeeks -= nWeekDay;
                nWeeks /= 10;
                return context.getString(R.string.nth_weekday_summary, weeksOfMonthItems[nWeeks - 1], nWeekdaysItems[nWeekDay]);
            }
        }

        // Every day or a list of the week days.
        if (mDays == 0x7F) {
            // When all seven bits are set the label is returned alone; through appendExclusions, a
            // fully excluded week therefore reads as the every-day text.
            return context.getText(R.string.every_day).toString();
        } else {

            // With mDays zero and no mode matched above, the loop appends nothing and an empty
            // string is returned.
            int dayCount = 0, days = mDays;
            while (days > 0) {
                if ((days & 1) == 1) dayCount++;
                days >>= 1;
            }


            DateFormatSymbols dfs = new DateFormatSymbols();
            String[] dayList = (dayCount > 1) ?
                dfs.getShortWeekdays() : dfs.getWeekdays();

            for (int i = 0; i < 7; i++) {
                if ((mDays & (1 << i)) != 0) {
                    ringDays.append(dayList[sCalendarDaysArray[i]]);
                    dayCount -= 1;
                    if (dayCount > 0)
                        ringDays.append(context.getText(R.string.day_concat));
                }
            }

            return ringDays.toString();
        }
    }

    /**
     * Renders a cyclic ring/silent pattern as symbols plus its start date. Bit i of
     * repeatPatternDays marks whether day i of the cycle rings, and repeatPatternLength is the
     * cycle length in days.
     */
    private static String getRepeatPatternText(int repeatPatternDays, int repeatPatternLength, long repeatPatternStart, Context context){
        // Lengths outside 1 to 14 are treated as 1, so the mask below never reaches past bit 13.
        if (repeatPatternLength < 1 || repeatPatternLength > 14){
            repeatPatternLength = 1;
        }
        // Drops bits beyond the cycle: with length 3 and days 0b1101 the mask is 0b111, leaving
        // 0b101.
        repeatPatternDays = (repeatPatternDays & ((1 << repeatPatternLength) - 1));
        // An empty pattern becomes 1, so the summary always shows at least the first day ringing.
        if (repeatPatternDays == 0) {
            repeatPatternDays = 1;
        }

        StringBuilder sb = new StringBuilder();

        // Emits one symbol per cycle day, separated by single spaces; for length 3 and 0b101 this
        // is ring, silent, ring.
        for (int i = 0; i < repeatPatternLength; ++i){
            if (i > 0){
                sb.append(" ");
            }

            if ((repeatPatternDays & (1 << i)) > 0) {
                sb.append(context.getString(R.string.repeat_pattern_ring_symbol));
            } else {
                sb.append(context.getString(R.string.repeat_pattern_silent_symbol));
            }
        }

        // When appending reset time to 00:00:00 to provide a user experience,
        // that today is starting day of the pattern if not set otherwise
        Calendar theCalender = Calendar.getInstance();
        // A start of zero or less means none was chosen, so the current time is used.
        if (repeatPatternStart <= 0){
            repeatPatternStart = System.currentTimeMillis();
        }
        theCalender.setTimeInMillis(repeatPatternStart);
        theCalender.set(Calendar.HOUR_OF_DAY, 0);
        theCalender.set(Calendar.MINUTE, 0);
        theCalender.set(Calendar.SECOND, 0);
        theCalender.set(Calendar.MILLISECOND, 0);
        Date d = theCalender.getTime();
        // Date and weekday use the same medium-date and parenthesised weekday format as the
        // fixed-date text, so the summaries read alike.
        DateFormat df1 = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        String dateStr1 = df1.format(d);
        SimpleDateFormat dayOfWeekSdf = new SimpleDateFormat(" (E)", Locale.getDefault());
        String wdStr = dayOfWeekSdf.format(d);
        dateStr1 += wdStr;

        // The summary resource receives the start date first and the symbol string second.
        return context.getString(R.string.repeat_pattern_summary, dateStr1, sb.toString());
    }

    /**
     * Appends at most one line that combines excluded specified groups and excluded weekdays. The
     * weekday part comes from a temporary instance formatted by the explicit overload, so it is a
     * plain list of day names or the every-day label.
     */
    private static void appendExclusions(Context context, Alarm theAlarm, StringBuilder ringDays) {
        // If there's exception days add them in
        String specExcluded = getExcludedSpecifiedDayNames(
                context,
                theAlarm.specified, theAlarm.specified2, theAlarm.specified3,
                theAlarm.specified4, theAlarm.specified5, theAlarm.specified6,
                theAlarm.specified7, theAlarm.specified8, theAlarm.specified9,
                theAlarm.specified10);

        String weekDaysExcludedStr = null;
        // Only the low seven bits count as weekdays; higher bits of mExcludedWeekDays are ignored.
        int weekDaysExcluded = (theAlarm.excludedWeekdays & 0x7F);

        if (weekDaysExcluded != 0) {
            // The zero and false arguments turn off every other mode. Because weekDaysExcluded is
            // non-zero, the call reaches only the every-day label or the weekday list and never
            // the never label.
            weekDaysExcludedStr = (new Alarm$DaysOfWeek(weekDaysExcluded)).toString(context,
                    false, 0, false,
                    0, 0, 0, 0,
                    false, 0,
                    0, 0);

            // Joins the two parts with day_concat, the same separator used between weekday names,
            // or uses the weekday part alone when no groups are excluded.
            if (!specExcluded.isEmpty()) {
                specExcluded = specExcluded
                        + context.getString(R.string.day_concat)
                        + weekDaysExcludedStr;
            } else {
                specExcluded = weekDaysExcludedStr;
            }
        }

        // An empty result means nothing is excluded, so no line separator is added and the summary
        // stays on one line.
        if (!specExcluded.isEmpty()) {
            ringDays.append(System.getProperty("line.separator"));
            ringDays.append(context.getString(R.string.except, specExcluded));
        }

    }

    /**
     * Lists the flagged specified-day groups for an except line. Flag 1 reads sn[0], flag 2 reads
     * sn[1], and flags 3 to 10 read sn[3] to sn[10], so sn[2] is never read here. Returns an empty
     * string when no flag is set.
     */
    private static String getExcludedSpecifiedDayNames(Context context,
            boolean specifiedDays,boolean specifiedDays2,boolean specifiedDays3,
            boolean specifiedDays4,boolean specifiedDays5,boolean specifiedDays6,
            boolean specifiedDays7,boolean specifiedDays8,boolean specifiedDays9,
            boolean specifiedDays10) {

        // The names are loaded through Alarm with the application context. The array needs at
        // least eleven entries whenever the tenth flag is tested, since index 10 is read.
        CharSequence[] sn = jp.cytanex.SmartAlarm.Alarm.getSPNameCharSeq(context.getApplicationContext());
        // Use the names when any set specified day has a name other than its default one
        if (   ((specifiedDays  == true) && !(sn[0].equals(context.getString(R.string.first_specified_days))))
             ||((specifiedDays2 == true) && !(sn[1].equals(context.getString(R.string.second_specified_days))))
             ||((specifiedDays3 == true) && !(sn[3].equals(context.getString(R.string.third_specified_days))))
             ||((specifiedDays4 == true) && !(sn[4].equals(context.getString(R.string.fourth_specified_days))))
             ||((specifiedDays5 == true) && !(sn[5].equals(context.getString(R.string.fifth_specified_days))))
             ||((specifiedDays6 == true) && !(sn[6].equals(context.getString(R.string.sixth_specified_days))))
             ||((specifiedDays7 == true) && !(sn[7].equals(context.getString(R.string.seventh_specified_days))))
             ||((specifiedDays8 == true) && !(sn[8].equals(context.getString(R.string.eighth_specified_days))))
             ||((specifiedDays9 == true) && !(sn[9].equals(context.getString(R.string.ninth_specified_days))))
             ||((specifiedDays10== true) && !(sn[10].equals(context.getString(R.string.tenth_specified_days)))) ) {

            // If even one set group is renamed, every set group is shown by its stored name,
            // default ones included. With groups 1 and 3 set and only group 3 renamed, the result
            // is sn[0], a comma and space, then sn[3].
            String ringDays = "";
            if (specifiedDays == true) {
                // Concatenating with an empty string turns the CharSequence into a String. Later
                // groups add a comma and space only when something is already present, so no
                // separator leads the list.
                ringDays = ""+sn[0];
            }
            if (specifiedDays2 == true) {
                ringDays = "".equals(ringDays) ? ringDays : ringDays + ", ";
                ringDays += sn[1];
            }
            if (specifiedDays3 == true) {
                ringDays = "".equals(ringDays) ? ringDays : ringDays + ", ";
                ringDays += sn[3];
            }
            if (specifiedDays4 == true) {
                ringDays = "".equals(ringDays) ? ringDays : ringDays + ", ";
                ringDays += sn[4];
            }
            if (specifiedDays5 == true) {
                ringDays = "".equals(ringDays) ? ringDays : ringDays + ", ";
                ringDays += sn[5];
            }
            if (specifiedDays6 == true) {
                ringDays = "".equals(ringDays) ? ringDays : ringDays + ", ";
                ringDays += sn[6];
            }
            if (specifiedDays7 == true) {
                ringDays = "".equals(ringDays) ? ringDays : ringDays + ", ";
                ringDays += sn[7];
            }
            if (specifiedDays8 == true) {
                ringDays = "".equals(ringDays) ? ringDays : ringDays + ", ";
                ringDays += sn[8];
            }
            if (specifiedDays9 == true) {
                ringDays = "".equals(ringDays) ? ringDays : ringDays + ", ";
                ringDays += sn[9];
            }
            if (specifiedDays10 == true) {
                ringDays = "".equals(ringDays) ? ringDays : ringDays + ", ";
                ringDays += sn[10];
            }
            return ringDays;
        } else {    // only default names: first, second, third ...
            // No set group is renamed, so ordinal words are listed instead; first and third give
            // those two labels joined by a comma, then the specified-days suffix.
            String ringDaysRes = "";
            if (specifiedDays == true) {
                ringDaysRes = context.getString(R.string.first);
            }
            if (specifiedDays2 == true) {
                ringDaysRes = "".equals(ringDaysRes) ? ringDaysRes : ringDaysRes + ", ";
                ringDaysRes += context.getString(R.string.second);
            }
            if (specifiedDays3 == true) {
                ringDaysRes = "".equals(ringDaysRes) ? ringDaysRes : ringDaysRes + ", ";
                ringDaysRes += context.getString(R.string.third);
            }
            if (specifiedDays4 == true) {
                ringDaysRes = "".equals(ringDaysRes) ? ringDaysRes : ringDaysRes + ", ";
                ringDaysRes += context.getString(R.string.fourth);
            }

            if (specifiedDays5 == true) {
                ringDaysRes = "".equals(ringDaysRes) ? ringDaysRes : ringDaysRes + ", ";
                ringDaysRes += context.getString(R.string.fifth);
            }

            if (specifiedDays6 == true) {
                ringDaysRes = "".equals(ringDaysRes) ? ringDaysRes : ringDaysRes + ", ";
                ringDaysRes += context.getString(R.string.sixth);
            }

            if (specifiedDays7 == true) {
                ringDaysRes = "".equals(ringDaysRes) ? ringDaysRes : ringDaysRes + ", ";
                ringDaysRes += context.getString(R.string.seventh);
            }

            if (specifiedDays8 == true) {
                ringDaysRes = "".equals(ringDaysRes) ? ringDaysRes : ringDaysRes + ", ";
                ringDaysRes += context.getString(R.string.eighth);
            }

            if (specifiedDays9 == true) {
                ringDaysRes = "".equals(ringDaysRes) ? ringDaysRes : ringDaysRes + ", ";
                ringDaysRes += context.getString(R.string.ninth);
            }

            if (specifiedDays10 == true) {
                ringDaysRes = "".equals(ringDaysRes) ? ringDaysRes : ringDaysRes + ", ";
                ringDaysRes += context.getString(R.string.tenth);
            }
            // Without any flag the suffix is skipped, so callers get an empty string and add no
            // except line.
            if ("".equals(ringDaysRes)) return "";
            return ringDaysRes + context.getString(R.string.specified_days);             //else, append the "specified days" label
        }
    }

    /**
     * Produces the same text as getExcludedSpecifiedDayNames for the same flags and index mapping.
     * Callers pass the only-specified flags, though, so the result names the groups the alarm
     * rings on rather than those it skips.
     */
    private static String getSpecifyName(Context context,
                boolean specifiedDays,boolean specifiedDays2,boolean specifiedDays3,
                boolean specifiedDays4,boolean specifiedDays5,boolean specifiedDays6,
                boolean specifiedDays7,boolean specifiedDays8,boolean specifiedDays9,
                boolean specifiedDays10) {

        String ringDaysRes = "";

        // Same stored-names lookup as for exclusions; sn[2] is skipped here too.
        CharSequence[] sn = jp.cytanex.SmartAlarm.Alarm.getSPNameCharSeq(context.getApplicationContext());
        // Use the names when any set specified day has a name other than its default one
        if (   ((specifiedDays  == true) && !(sn[0].equals(context.getString(R.string.first_specified_days))))
           ||((specifiedDays2 == true) && !(sn[1].equals(context.getString(R.string.second_specified_days))))
           ||((specifiedDays3 == true) && !(sn[3].equals(context.getString(R.string.third_specified_days))))
           ||((specifiedDays4 == true) && !(sn[4].equals(context.getString(R.string.fourth_specified_days))))
           ||((specifiedDays5 == true) && !(sn[5].equals(context.getString(R.string.fifth_specified_days))))
           ||((specifiedDays6 == true) && !(sn[6].equals(context.getString(R.string.sixth_specified_days))))
           ||((specifiedDays7 == true) && !(sn[7].equals(context.getString(R.string.seventh_specified_days))))
           ||((specifiedDays8 == true) && !(sn[8].equals(context.getString(R.string.eighth_specified_days))))
           ||((specifiedDays9 == true) && !(sn[9].equals(context.getString(R.string.ninth_specified_days))))
           ||((specifiedDays10== true) && !(sn[10].equals(context.getString(R.string.tenth_specified_days)))) ) {


            // Stored-name branch: every set group appears by its stored name, joined by a comma
            // and space, with no suffix.
            if (specifiedDays == true) {
                ringDaysRes = ""+sn[0];
            }
            if (specifiedDays2 == true) {
                ringDaysRes = "".equals(ringDaysRes) ? ringDaysRes : ringDaysRes + ", ";
                ringDaysRes += sn[1];
            }
            if (specifiedDays3 == true) {
                ringDaysRes = "".equals(ringDaysRes) ? ringDaysRes : ringDaysRes + ", ";
                ringDaysRes += sn[3];
            }
            if (specifiedDays4 == true) {
                ringDaysRes = "".equals(ringDaysRes) ? ringDaysRes : ringDaysRes + ", ";
                ringDaysRes += sn[4];
            }
            if (specifiedDays5 == true) {
                ringDaysRes = "".equals(ringDaysRes) ? ringDaysRes : ringDaysRes + ", ";
                ringDaysRes += sn[5];
            }
            if (specifiedDays6 == true) {
                ringDaysRes = "".equals(ringDaysRes) ? ringDaysRes : ringDaysRes + ", ";
                ringDaysRes += sn[6];
            }
            if (specifiedDays7 == true) {
                ringDaysRes = "".equals(ringDaysRes) ? ringDaysRes : ringDaysRes + ", ";
                ringDaysRes += sn[7];
            }
            if (specifiedDays8 == true) {
                ringDaysRes = "".equals(ringDaysRes) ? ringDaysRes : ringDaysRes + ", ";
                ringDaysRes += sn[8];
            }
            if (specifiedDays9 == true) {
                ringDaysRes = "".equals(ringDaysRes) ? ringDaysRes : ringDaysRes + ", ";
                ringDaysRes += sn[9];
            }
            if (specifiedDays10 == true) {
                ringDaysRes = "".equals(ringDaysRes) ? ringDaysRes : ringDaysRes + ", ";
                ringDaysRes += sn[10];
            }
            return ringDaysRes;
        } else {    // only default names: first, second, third ...
            // Ordinal branch, used when no set group is renamed: ordinal labels plus the
            // specified-days suffix, or an empty string when nothing is set.
            String ringDaysResTw = "";
            if (specifiedDays == true) {
                ringDaysResTw = context.getString(R.string.first);
            }
            if (specifiedDays2 == true) {
                ringDaysResTw = "".equals(ringDaysResTw) ? ringDaysResTw : ringDaysResTw + ", ";
                ringDaysResTw += context.getString(R.string.second);
            }
            if (specifiedDays3 == true) {
                ringDaysResTw = "".equals(ringDaysResTw) ? ringDaysResTw : ringDaysResTw + ", ";
                ringDaysResTw += context.getString(R.string.third);
            }
            if (specifiedDays4 == true) {
                ringDaysResTw = "".equals(ringDaysResTw) ? ringDaysResTw : ringDaysResTw + ", ";
                ringDaysResTw += context.getString(R.string.fourth);
            }

            if (specifiedDays5 == true) {
                ringDaysResTw = "".equals(ringDaysResTw) ? ringDaysResTw : ringDaysResTw + ", ";
                ringDaysResTw += context.getString(R.string.fifth);
            }

            if (specifiedDays6 == true) {
                ringDaysResTw = "".equals(ringDaysResTw) ? ringDaysResTw : ringDaysResTw + ", ";
                ringDaysResTw += context.getString(R.string.sixth);
            }

            if (specifiedDays7 == true) {
                ringDaysResTw = "".equals(ringDaysResTw) ? ringDaysResTw : ringDaysResTw + ", ";
                ringDaysResTw += context.getString(R.string.seventh);
            }

            if (specifiedDays8 == true) {
                ringDaysResTw = "".equals(ringDaysResTw) ? ringDaysResTw : ringDaysResTw + ", ";
                ringDaysResTw += context.getString(R.string.eighth);
            }

            if (specifiedDays9 == true) {
                ringDaysResTw = "".equals(ringDaysResTw) ? ringDaysResTw : ringDaysResTw + ", ";
                ringDaysResTw += context.getString(R.string.ninth);
            }

            if (specifiedDays10 == true) {
                ringDaysResTw = "".equals(ringDaysResTw) ? ringDaysResTw : ringDaysResTw + ", ";
                ringDaysResTw += context.getString(R.string.tenth);
            }
            if ("".equals(ringDaysResTw)) return "";                        //display nothing
            return ringDaysResTw + context.getString(R.string.specified_days);             //else, append the "specified days" label
        }
    }

} // DaysOfWeek
