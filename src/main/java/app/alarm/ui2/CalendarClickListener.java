/*
 * Click handler for the GetCalendar screen, where the action code picks the response. Code 0
 * closes the screen, 1 and 2 move the shown month back or forward by one, 3 opens a year-and-month
 * chooser dialog, and any other code toggles the repeat check box and refreshes its row. The
 * chooser keeps the chosen year and month in one-element arrays. The month buttons, the two arrow
 * listeners, updateYearAndMonths and the confirm task all share those arrays, so each one sees
 * changes the others make.
 */
package app.alarm.ui2;
import ui.UiHelper;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import app.font.DeferredTask;
import jp.cytanex.SmartAlarm.GetCalendar;
import jp.cytanex.SmartAlarm.R;

public final class CalendarClickListener implements View.OnClickListener {
    public final int action;
    public final GetCalendar calendar;

    public CalendarClickListener(GetCalendar calendar, int action) {
        this.action = action;
        this.calendar = calendar;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        GetCalendar calendar = this.calendar;
        switch (action) {
            case 0:
                calendar.finish();
                return;
            case 1:
                GetCalendar.shiftMonth(calendar, -1);
                return;
            case 2:
                GetCalendar.shiftMonth(calendar, 1);
                return;
            case 3: {
                // Year/month chooser: a year header with arrows above a 4x3 grid of months
                int[] months = new int[1];
                int[] years = new int[1];
                // Seeds the chooser with the selected day's year and month; MONTH is zero-based,
                // so January is 0.
                years[0] = calendar.selectedDay.get(Calendar.YEAR);
                months[0] = calendar.selectedDay.get(Calendar.MONTH);
                TextView monthView = new TextView(calendar);
                ImageButton previousButton = calendar.createIconButton(R.drawable.ic_calendar_chevron_left);
                ImageButton nextButton = calendar.createIconButton(R.drawable.ic_calendar_chevron_right);
                Button[] buttons = new Button[12];
                LinearLayout layout = new LinearLayout(calendar);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setPadding(UiHelper.dpToPixels(calendar, 18), 0, UiHelper.dpToPixels(calendar, 18), UiHelper.dpToPixels(calendar, 8));
                TextView subtitleView = UiHelper.createDescriptionView(calendar, calendar.theme);
                subtitleView.setText(R.string.specified_day_calendar_year_month_subtitle);
                subtitleView.setPadding(0, 0, 0, UiHelper.dpToPixels(calendar, 14));
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height fitted
                // to the content.
                layout.addView(subtitleView, new LinearLayout.LayoutParams(-1, -2));
                LinearLayout row = new LinearLayout(calendar);
                // Gravity 16 is center_vertical, so the arrows and the label line up on one axis.
                row.setGravity(16);
                row.setOrientation(LinearLayout.HORIZONTAL);
                // Gravity 17 centres the year label both ways.
                monthView.setGravity(17);
                monthView.setTextColor(calendar.theme.labelColor);
                // Style 1 is bold.
                monthView.setTypeface(Typeface.DEFAULT, 1);
                calendar.setScaledTextSize(monthView, 16, 22);
                row.addView(previousButton, new LinearLayout.LayoutParams(UiHelper.dpToPixels(calendar, 44), UiHelper.dpToPixels(calendar, 40)));
                // Zero width with weight 1 lets the label take all the space left between the two
                // 44dp-wide arrows.
                row.addView(monthView, new LinearLayout.LayoutParams(0, UiHelper.dpToPixels(calendar, 44), 1.0F));
                row.addView(nextButton, new LinearLayout.LayoutParams(UiHelper.dpToPixels(calendar, 44), UiHelper.dpToPixels(calendar, 40)));
                layout.addView(row, new LinearLayout.LayoutParams(-1, -2));
                GridLayout grid = new GridLayout(calendar);
                grid.setColumnCount(4);
                grid.setRowCount(3);
                grid.setPadding(0, UiHelper.dpToPixels(calendar, 10), 0, 0);
                // Month m goes to row m / 4 and column m % 4; for example, m = 9 (October) lands
                // in row 2, column 1.
                for (int m = 0; m < 12; m++) {
                    Button monthButton = new Button(calendar);
                    monthButton.setAllCaps(false);
                    monthButton.setIncludeFontPadding(false);
                    int year = years[0];
                    Calendar instance = Calendar.getInstance();
                    // clear drops the current time fields, so the date is exactly the first of
                    // month m in the chosen year, and the MMM pattern gives that month's short
                    // name.
                    instance.clear();
                    instance.set(year, m, 1);
                    monthButton.setText(GetCalendar.formatDate(instance.getTime(), "MMM"));
                    calendar.setScaledTextSize(monthButton, 11, 16);
                    // Each button gets its own index m and shares the year and month arrays, the
                    // label, both arrows and all twelve buttons, so its listener can read and
                    // change the shared selection.
                    monthButton.setOnClickListener(new ButtonClickListener(calendar, years, m, months, monthView, previousButton, nextButton, buttons, 0));
                    // Kept in the shared array so the arrow listeners and updateYearAndMonths can
                    // reach every month button.
                    buttons[m] = monthButton;
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(m / 4), GridLayout.spec(m % 4, 1.0F));
                    // Width 0 with column weight 1 splits each row evenly among the four columns.
                    params.width = 0;
                    params.height = UiHelper.dpToPixels(calendar, 44);
                    int margin = UiHelper.dpToPixels(calendar, 4);
                    params.setMargins(margin, margin, margin, margin);
                    grid.addView(monthButton, params);
                }
                layout.addView(grid, new LinearLayout.LayoutParams(-1, -2));
                // Step codes 0 and 1 tell the previous and next arrows apart; both share the same
                // arrays and views.
                previousButton.setOnClickListener(new CalendarStepListener(0, previousButton, nextButton, monthView, calendar, years, months, buttons));
                nextButton.setOnClickListener(new CalendarStepListener(1, previousButton, nextButton, monthView, calendar, years, months, buttons));
                // Brings the label, arrows and month buttons in line with the starting year and
                // month before the dialog is shown.
                calendar.updateYearAndMonths(years, months, monthView, previousButton, nextButton, buttons);
                DialogBuilder dialog = new DialogBuilder(calendar, calendar.theme);
                dialog.setTitle(calendar.getString(R.string.specified_day_calendar_year_month_title));
                dialog.setBody(layout);
                dialog.addButton(calendar.getString(R.string.setting_cancel_button), null);
                // Confirm hands the shared year and month arrays to a DeferredTask with code 1, so
                // it gets whatever was picked last, not the starting values.
                dialog.setPrimaryButton(calendar.getString(R.string.specified_day_calendar_year_month_confirm), new DeferredTask(calendar, years, months, 1));
                // Caps the dialog at 360dp wide with 18dp side margins.
                dialog.maxWidthDp = 360;
                dialog.horizontalMarginDp = 18;
                dialog.show();
                return;
            }
            default:
                CompoundButton checkBox = calendar.repeatCheckBox;
                // Inverts the repeat box, then updates its row to match the new checked state.
                checkBox.setChecked(!checkBox.isChecked());
                calendar.updateRepeatRow();
                return;
        }
    }
}
