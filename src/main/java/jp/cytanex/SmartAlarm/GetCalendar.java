/*
 * Month calendar for picking specified days. The caller passes the first month to show
 * (CALENDAR_CURRENT_DAY), the range of days that can be picked (CALENDAR_START_DAY to
 * CALENDAR_END_DAY, midnights) and which list of days it edits (GET_CALENDAR_ID, the list's
 * holiday mode: 2 for list 1, 3 for list 2, up to 11 for list 10). Tapping a day in range adds it
 * to the list or takes it out again; a day added while "every year" is on is also marked to repeat
 * every year. Days are stored as the specified-day fragments store them: "SpecifiedDay<n>" +
 * date, "SpecifiedDayName<n>" + date and "SpecifiedDayEveryYears<n>" + date, with the date written
 * yyyy/M/d and <n> empty for list 1. The arrows move by a month within the range and the month
 * title opens a year and month chooser (CalendarClickListener, CalendarStepListener,
 * ButtonClickListener).
 */
package jp.cytanex.SmartAlarm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.alarm.ui2.CalendarClickListener;
import app.alarm.ui2.DialogTheme;
import ui.UiHelper;

public class GetCalendar extends Activity {
    /**
     * Default shared preferences, which hold every specified-day list; isRegistered reads these
     * keys and toggleDay writes them.
     */
    public SharedPreferences prefs;
    /**
     * Light or dark palette, chosen once in onCreate; it supplies the label, accent and fill
     * colors of the buttons and the chooser.
     */
    public DialogTheme theme;
    /**
     * The month shown, at midnight of its first day.
     */
    public Calendar selectedDay;
    /**
     * The days that can be picked, both inclusive, at midnight.
     */
    public Calendar startDay;
    /**
     * Falls back to one year after startDay when the caller passes no end; startOfDay sets it to
     * midnight like startDay, so before and after compare whole days.
     */
    public Calendar endDay;
    /**
     * Kept between 2 and 11 by onCreate, so an out-of-range extra such as 15 becomes 11 and 0
     * becomes 2.
     */
    public int calendarId;
    /**
     * Text put between each key prefix and the date: empty for id 2, otherwise id minus 1, so id 5
     * gives "4" and keys such as "SpecifiedDay4" + date.
     */
    public String listSuffix;
    /**
     * The user's settings text color, used for the hint, title, counts, weekday names and arrow
     * icons.
     */
    public int textColor;
    /**
     * Alpha 119 white behind dark text and alpha 119 black behind light text.
     */
    public int shadowColor;

    /**
     * The views below are built in onCreate; refreshDays and updateRepeatRow use them, so neither
     * may run before onCreate has created them.
     */
    public TextView monthTitle;
    public ImageButton previousButton;
    public ImageButton nextButton;
    public GridLayout dayGrid;
    /**
     * Shows how many days of the list fall in the month on screen, not the size of the whole list.
     */
    public TextView countText;
    public LinearLayout repeatRow;
    public CheckBox repeatCheckBox;

    /**
     * Formats a date with a pattern in the current locale.
     */
    public static String formatDate(Date date, String pattern) {
        // Builds a new formatter on each call in the default locale; in "yyyy/M/d", months and
        // days are not zero-padded.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Midnight on the first day of the month that contains the time.
     */
    public static Calendar startOfMonth(long timeInMillis) {
        // clear() drops the hour, minute, second and millisecond fields, so set(year, month, 1)
        // lands exactly on midnight; without it the time of day from timeInMillis would remain.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar;
    }

    /**
     * Same clear-and-set steps as startOfMonth, keeping the day, so the range checks and the today
     * check in refreshDays compare exact midnights.
     */
    public static Calendar startOfDay(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    /**
     * Shows the month delta months away, when it still holds days in the range.
     */
    public static void shiftMonth(GetCalendar calendar, int delta) {
        // Works on a copy so selectedDay stays as it is when the target month is refused; add
        // carries across years, so month 11 plus 1 becomes month 0 of the next year.
        Calendar month = (Calendar) calendar.selectedDay.clone();
        month.add(Calendar.MONTH, delta);
        // The check is per month, so a month that holds only some days of the range is still
        // shown, with its other days turned off.
        if (!calendar.isMonthInRange(month.get(Calendar.YEAR), month.get(Calendar.MONTH))) {
            return;
        }
        calendar.selectedDay = month;
        calendar.refreshDays();
    }

    /**
     * Steps the year in the year and month chooser, when the new year still holds days in the
     * range.
     */
    public static void advanceYear(int delta, ImageButton upButton, ImageButton downButton, TextView valueView,
                                   GetCalendar calendar, int[] years, int[] months, Button[] monthButtons) {
        // years and months are one-element arrays shared with the chooser, so the chosen year and
        // month can be changed in place.
        int year = years[0] + delta;
        // Refuses years with no day of the range; updateYearAndMonths then pulls the chosen month
        // into the range for the new year.
        if (year < calendar.startDay.get(Calendar.YEAR) || year > calendar.endDay.get(Calendar.YEAR)) {
            return;
        }
        years[0] = year;
        calendar.updateYearAndMonths(years, months, valueView, upButton, downButton, monthButtons);
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(UiHelper.wrapWithFontScale(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiHelper.hideActionBar(this);
        WindowBackgroundHelper.applyDefaultBackground(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        theme = new DialogTheme(DialogTheme.isLightTheme(this));
        textColor = UiHelper.getSettingsTextColor(prefs);
        shadowColor = UiHelper.isTextColorDark(prefs)
                ? Color.argb(119, 255, 255, 255)
                : Color.argb(119, 0, 0, 0);

        Intent intent = getIntent();
        long now = System.currentTimeMillis();
        // Without an extra the range starts today; any time of day in the extra is cut to
        // midnight.
        startDay = startOfDay(intent.getLongExtra("CALENDAR_START_DAY", now));
        // Cloned so that adding a year to the default end leaves startDay unchanged.
        Calendar defaultEnd = (Calendar) startDay.clone();
        defaultEnd.add(Calendar.YEAR, 1);
        endDay = startOfDay(intent.getLongExtra("CALENDAR_END_DAY", defaultEnd.getTimeInMillis()));
        calendarId = Math.max(2, Math.min(11, intent.getIntExtra("GET_CALENDAR_ID", 2)));
        listSuffix = calendarId == 2 ? "" : String.valueOf(calendarId - 1);
        // A saved month wins over the intent extra, so a recreated screen keeps the month the user
        // moved to; without either, the start day's month is shown.
        long shownMonth = savedInstanceState != null
                ? savedInstanceState.getLong("get_calendar_month", now)
                : intent.getLongExtra("CALENDAR_CURRENT_DAY", startDay.getTimeInMillis());
        // refreshDays counts on selectedDay being day 1 at midnight when it places leading blanks
        // and walks the month.
        selectedDay = startOfMonth(shownMonth);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        AppHeaderView header = new AppHeaderView(this);
        header.setTitleText(R.string.specified_day_settings);
        header.setSubtitleText(getListName());
        header.setCloseButtonVisible(true);
        // Each control gets its own kind number (0 header close, 1 previous arrow, 2 next arrow, 3
        // month title, 4 repeat row), so one listener class can tell them apart.
        header.setOnCloseClickListener(new CalendarClickListener(this, 0));
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView scroll = new ScrollView(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(dp(12), dp(8), dp(12), dp(16));
        scroll.addView(content);
        // Height 0 with weight 1 lets the scroll view fill the space left under the header.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        TextView hint = new TextView(this);
        hint.setText(R.string.specified_day_settings_message);
        hint.setTextColor(textColor);
        hint.setShadowLayer(2f, 1f, 1f, shadowColor);
        hint.setTextSize(13f);
        content.addView(hint);

        LinearLayout monthRow = new LinearLayout(this);
        monthRow.setOrientation(LinearLayout.HORIZONTAL);
        monthRow.setGravity(Gravity.CENTER_VERTICAL);
        previousButton = createIconButton(R.drawable.ic_calendar_chevron_left);
        previousButton.setOnClickListener(new CalendarClickListener(this, 1));
        nextButton = createIconButton(R.drawable.ic_calendar_chevron_right);
        nextButton.setOnClickListener(new CalendarClickListener(this, 2));
        monthTitle = new TextView(this);
        monthTitle.setGravity(Gravity.CENTER);
        monthTitle.setTextColor(textColor);
        monthTitle.setShadowLayer(2f, 1f, 1f, shadowColor);
        monthTitle.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        monthTitle.setClickable(true);
        monthTitle.setFocusable(true);
        monthTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_calendar_chevron_down, 0);
        monthTitle.setOnClickListener(new CalendarClickListener(this, 3));
        // Single line, with the size kept between 16 and 22 sp so a long month name still fits
        // between the arrows.
        setScaledTextSize(monthTitle, 16, 22);
        monthRow.addView(previousButton, new LinearLayout.LayoutParams(dp(44), dp(44)));
        monthRow.addView(monthTitle, new LinearLayout.LayoutParams(0, dp(44), 1f));
        monthRow.addView(nextButton, new LinearLayout.LayoutParams(dp(44), dp(44)));
        LinearLayout.LayoutParams monthParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        monthParams.topMargin = dp(8);
        content.addView(monthRow, monthParams);

        dayGrid = new GridLayout(this);
        // Seven columns give one week per row; the weekday names fill the first row.
        dayGrid.setColumnCount(7);
        content.addView(dayGrid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        countText = new TextView(this);
        countText.setTextColor(textColor);
        countText.setShadowLayer(2f, 1f, 1f, shadowColor);
        countText.setGravity(Gravity.CENTER);
        countText.setPadding(0, dp(8), 0, dp(8));
        content.addView(countText);

        repeatRow = new LinearLayout(this);
        repeatRow.setOrientation(LinearLayout.HORIZONTAL);
        repeatRow.setGravity(Gravity.CENTER_VERTICAL);
        repeatRow.setPadding(dp(14), dp(6), dp(14), dp(6));
        repeatRow.setClickable(true);
        repeatRow.setFocusable(true);
        TextView repeatLabel = new TextView(this);
        repeatLabel.setText(R.string.set_every_years);
        repeatLabel.setTextSize(15f);
        repeatRow.addView(repeatLabel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        repeatCheckBox = new CheckBox(this);
        // The row takes the taps; the box only shows the state.
        repeatCheckBox.setClickable(false);
        repeatCheckBox.setFocusable(false);
        // The every-year choice lives only in the checkbox and saved state; a fresh start begins
        // unchecked.
        repeatCheckBox.setChecked(savedInstanceState != null && savedInstanceState.getBoolean("get_calendar_every_year", false));
        repeatRow.addView(repeatCheckBox);
        repeatRow.setOnClickListener(new CalendarClickListener(this, 4));
        content.addView(repeatRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(52)));

        setContentView(root);
        UiHelper.applyWindowInsets(this, false);
        // Both calls come after the views exist: the repeat row takes its background from the box
        // state, and refreshDays fills the grid.
        updateRepeatRow();
        refreshDays();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // onCreate reads these two keys back when the activity is recreated.
        outState.putLong("get_calendar_month", selectedDay.getTimeInMillis());
        outState.putBoolean("get_calendar_every_year", repeatCheckBox.isChecked());
        super.onSaveInstanceState(outState);
    }

    public final int dp(int value) {
        return UiHelper.dpToPixels(this, value);
    }

    /**
     * The name of the list being edited, as the specified-day screens show it.
     */
    public final CharSequence getListName() {
        CharSequence[] names = Alarm.getSPNameCharSeq(this);
        // Id 2 maps to name 0, id 3 to name 1, and the others to id minus 1, so 11 maps to 10; an
        // index past the end of the names gives an empty subtitle.
        int index = calendarId == 2 ? 0 : calendarId == 3 ? 1 : calendarId - 1;
        return index < names.length ? names[index] : "";
    }

    public final ImageButton createIconButton(int drawableRes) {
        ImageButton button = new ImageButton(this);
        button.setImageResource(drawableRes);
        // Tints the icon with the settings text color so the arrows match the title.
        button.setColorFilter(textColor);
        button.setScaleType(ImageButton.ScaleType.CENTER_INSIDE);
        button.setBackground(UiHelper.createPressableBackground(this, theme, false));
        return button;
    }

    public final void setScaledTextSize(TextView textView, int minSp, int maxSp) {
        textView.setMaxLines(1);
        UiHelper.setBoundedTextSize(textView, minSp, maxSp);
    }

    /**
     * True when the month holds at least one day of the range.
     */
    public final boolean isMonthInRange(int year, int month) {
        // year * 12 + month numbers months in a row across years, so one comparison does both:
        // year Y month 11 gives 12Y + 11, one less than year Y + 1 month 0 at 12Y + 12.
        int value = year * 12 + month;
        int first = startDay.get(Calendar.YEAR) * 12 + startDay.get(Calendar.MONTH);
        int last = endDay.get(Calendar.YEAR) * 12 + endDay.get(Calendar.MONTH);
        return value >= first && value <= last;
    }

    /**
     * Shows the chooser's year and marks its month buttons: months outside the range are off and
     * the chosen month is selected.
     */
    public final void updateYearAndMonths(int[] years, int[] months, TextView valueView, ImageButton previous,
                                          ImageButton next, Button[] monthButtons) {
        int year = years[0];
        valueView.setText(String.valueOf(year));
        // The chooser's arrows turn off at the first and last year of the range.
        boolean canGoBack = year > startDay.get(Calendar.YEAR);
        boolean canGoOn = year < endDay.get(Calendar.YEAR);
        previous.setEnabled(canGoBack);
        previous.setAlpha(canGoBack ? 1f : 0.35f);
        next.setEnabled(canGoOn);
        next.setAlpha(canGoOn ? 1f : 0.35f);
        // For example, with the range starting at month 3 of the start year and month 1 chosen,
        // first is 3, so months[0] becomes 3.
        if (!isMonthInRange(year, months[0])) {
            // Keeps the chosen month inside the range for the new year.
            int first = year == startDay.get(Calendar.YEAR) ? startDay.get(Calendar.MONTH) : 0;
            int last = year == endDay.get(Calendar.YEAR) ? endDay.get(Calendar.MONTH) : 11;
            months[0] = Math.max(first, Math.min(last, months[0]));
        }
        // Every month button is redrawn, since the year change can turn months on or off.
        for (int m = 0; m < monthButtons.length; m++) {
            Button button = monthButtons[m];
            boolean inRange = isMonthInRange(year, m);
            boolean chosen = m == months[0];
            button.setEnabled(inRange);
            button.setAlpha(inRange ? 1f : 0.35f);
            button.setSelected(chosen);
            button.setTextColor(theme.labelColor);
            button.setBackground(UiHelper.createSelectedStateDrawable(this, theme, chosen));
        }
    }

    public final void updateRepeatRow() {
        boolean everyYear = repeatCheckBox.isChecked();
        // The background follows the box state, and the label is recolored with the theme on each
        // update.
        UiHelper.applyCheckBackground(this, repeatRow, theme, everyYear);
        ((TextView) repeatRow.getChildAt(0)).setTextColor(theme.labelColor);
    }

    /**
     * This string is the date part of all three keys of a day, so the pattern must stay the same
     * as the one the specified-day fragments use.
     */
    public final String dateKey(Calendar day) {
        return formatDate(day.getTime(), "yyyy/M/d");
    }

    public final boolean isRegistered(Calendar day) {
        return prefs.getBoolean("SpecifiedDay" + listSuffix + dateKey(day), false);
    }

    /**
     * Adds the day to the list, or takes it out when it is there already, and reschedules the alarms.
     */
    public final void toggleDay(Calendar day) {
        String key = dateKey(day);
        SharedPreferences.Editor editor = prefs.edit();
        // Taking a day out removes all three of its keys, so no name or every-year flag is left
        // behind.
        if (isRegistered(day)) {
            editor.remove("SpecifiedDay" + listSuffix + key);
            editor.remove("SpecifiedDayName" + listSuffix + key);
            editor.remove("SpecifiedDayEveryYears" + listSuffix + key);
        } else {
            // A new day gets an empty name, and its every-year flag is taken from the box at the
            // time of the tap; changing the box later does not alter days already added.
            editor.putString("SpecifiedDayName" + listSuffix + key, "");
            editor.putBoolean("SpecifiedDay" + listSuffix + key, true);
            editor.putBoolean("SpecifiedDayEveryYears" + listSuffix + key, repeatCheckBox.isChecked());
        }
        // apply updates the in-memory preferences at once, so the refreshDays below already sees
        // the change while the disk write finishes later.
        editor.apply();
        // The alarms are rescheduled on every tap, since the set of days that fire has changed.
        Alarms.updateAllalarms(this, 1, null, null, AlarmUpdateDiagnostics$Trigger.SPECIFIED_DAYS_CHANGED);
        refreshDays();
    }

    /**
     * Draws the month in selectedDay: weekday names, then one button per day, the days of the
     * list filled, today outlined and days outside the range off.
     */
    public final void refreshDays() {
        monthTitle.setText(formatDate(selectedDay.getTime(), "yyyy MMMM"));
        int month = selectedDay.get(Calendar.MONTH);
        // The arrows are on only when the month before or after still holds days of the range.
        Calendar previousMonth = (Calendar) selectedDay.clone();
        previousMonth.add(Calendar.MONTH, -1);
        boolean canGoBack = isMonthInRange(previousMonth.get(Calendar.YEAR), previousMonth.get(Calendar.MONTH));
        Calendar nextMonth = (Calendar) selectedDay.clone();
        nextMonth.add(Calendar.MONTH, 1);
        boolean canGoOn = isMonthInRange(nextMonth.get(Calendar.YEAR), nextMonth.get(Calendar.MONTH));
        previousButton.setEnabled(canGoBack);
        previousButton.setAlpha(canGoBack ? 1f : 0.35f);
        nextButton.setEnabled(canGoOn);
        nextButton.setAlpha(canGoOn ? 1f : 0.35f);

        // The grid is rebuilt from scratch on each refresh, dropping the old buttons and their
        // listeners.
        dayGrid.removeAllViews();
        int firstDayOfWeek = selectedDay.getFirstDayOfWeek();
        String[] weekdays = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            // Rotates the weekdays to begin at the locale's first day: with Monday (2) first, i =
            // 0 gives 2 and i = 6 gives 7 % 7 + 1 = 1, Sunday.
            int weekday = (firstDayOfWeek - 1 + i) % 7 + 1;
            TextView name = new TextView(this);
            // getShortWeekdays is indexed by the Calendar constants 1 to 7; index 0 is not used
            // here.
            name.setText(weekdays[weekday]);
            name.setGravity(Gravity.CENTER);
            name.setTextSize(12f);
            // Sunday names are red and Saturday names blue; the other days use the settings text
            // color.
            name.setTextColor(weekday == Calendar.SUNDAY ? Color.rgb(255, 95, 87)
                    : weekday == Calendar.SATURDAY ? Color.rgb(10, 132, 255) : textColor);
            name.setShadowLayer(2f, 1f, 1f, shadowColor);
            dayGrid.addView(name, cellParams(dp(28)));
        }
        Calendar day = (Calendar) selectedDay.clone();
        // Blank cells before day 1: when the month starts on Wednesday (4) with Monday (2) first,
        // (4 - 2 + 7) % 7 = 2 blanks.
        int leading = (day.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        for (int i = 0; i < leading; i++) {
            dayGrid.addView(new View(this), cellParams(dp(44)));
        }
        Calendar today = startOfDay(System.currentTimeMillis());
        int registeredInMonth = 0;
        // day moves forward one day at a time until it crosses into the next month, so each day of
        // the month gets exactly one button.
        while (day.get(Calendar.MONTH) == month) {
            // A fresh copy for each button, because day keeps changing and the click handler must
            // keep its own date.
            final Calendar thisDay = (Calendar) day.clone();
            // Both ends are inclusive; days outside stay visible but cannot be tapped.
            boolean inRange = !thisDay.before(startDay) && !thisDay.after(endDay);
            boolean registered = isRegistered(thisDay);
            if (registered) {
                registeredInMonth++;
            }
            Button button = new Button(this);
            button.setAllCaps(false);
            button.setIncludeFontPadding(false);
            button.setPadding(0, 0, 0, 0);
            button.setText(String.valueOf(thisDay.get(Calendar.DAY_OF_MONTH)));
            button.setTextColor(registered ? Color.WHITE : theme.labelColor);
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.OVAL);
            background.setColor(registered ? theme.accentColor : theme.fillSubtle);
            // Both sides come from the same clear-and-set steps, so only today's midnight matches.
            if (thisDay.equals(today)) {
                // At least one pixel, so the outline stays visible on low-density screens.
                background.setStroke(Math.max(1, dp(2)), theme.accentTint);
            }
            button.setBackground(background);
            button.setEnabled(inRange);
            button.setAlpha(inRange ? 1f : 0.35f);
            button.setSelected(registered);
            // Screen readers read the full date instead of just the day number.
            button.setContentDescription(formatDate(thisDay.getTime(), "yyyy/M/d"));
            button.setOnClickListener(view -> toggleDay(thisDay));
            dayGrid.addView(button, cellParams(dp(44)));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        countText.setText(getString(R.string.specified_day_selection_count, registeredInMonth));
    }

    public final GridLayout.LayoutParams cellParams(int height) {
        // Zero width with column weight 1 makes the seven columns share the width equally.
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        params.height = height;
        int margin = dp(2);
        params.setMargins(margin, margin, margin, margin);
        return params;
    }
}
