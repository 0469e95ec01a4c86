/*
 * Runs deferred actions for importing holidays and specified days, chosen by an int code. Codes 0
 * and 1 both start the calendar import. Codes 2 and 3 open the add-date dialog with argument 0 or
 * 1. Code 4 opens GetCalendar for a range from today to two years ahead. Code 5 starts the device
 * calendar import and waits for its result. Any other code builds a manual holiday-region picker
 * whose rows each carry a RegionSelectRunnable.
 */
package app.alarm.settings;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;

import jp.cytanex.SmartAlarm.Alarm;
import jp.cytanex.SmartAlarm.DeviceCalendarImportActivity;
import jp.cytanex.SmartAlarm.GetCalendar;
import jp.cytanex.SmartAlarm.R;

import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui.DateRange;
import app.alarm.ui.SmartAlarmHelper;
import app.alarm.ui.ThemeColors;

public final class CalendarImportRunnable implements Runnable {

    /**
     * Chooses the branch in run. Values above 5 all fall to the region picker.
     */
    public final int OpenHomeAction;

    public final SpecifiedDayFragment fragment;

    public CalendarImportRunnable(SpecifiedDayFragment fragment, int i) {

        this.OpenHomeAction = i;

        this.fragment = fragment;

    }

    @Override
    public final void run() {

        switch (this.OpenHomeAction) {

            case 0:

                SpecifiedDayFragment.startCalendarImport(this.fragment);

                return;

            case 1:

                SpecifiedDayFragment.startCalendarImport(this.fragment);

                return;

            case 2:

                this.fragment.showAddDateDialog(0);

                return;

            case 3:

                this.fragment.showAddDateDialog(1);

                return;

            case 4:

                int unused = SpecifiedDayFragment.DEFAULT_INDEX;

                Intent intent = new Intent(this.fragment.getActivity(), GetCalendar.class);

                // The range starts at midnight today.
                Calendar today = DateRange.startOfDay(Calendar.getInstance());

                // The date is cloned so that adding to it does not move today. Field 1 is
                // Calendar.YEAR, so the clone is advanced by two years.
                Object clone = today.clone();

                ((Calendar) clone).add(1, 2);

                // The end date is normalized to the start of its day again after the year shift.
                Calendar end = DateRange.startOfDay((Calendar) clone);

                Calendar calendar = (Calendar) today.clone();

                end = (Calendar) end.clone();

                // Both the current day and the start day are today's midnight. Only the end day
                // differs.
                intent.putExtra("CALENDAR_CURRENT_DAY", calendar.getTimeInMillis());

                intent.putExtra("CALENDAR_START_DAY", calendar.getTimeInMillis());

                intent.putExtra("CALENDAR_END_DAY", end.getTimeInMillis());

                // The fragment's holiday mode is passed as the calendar id extra.
                intent.putExtra("GET_CALENDAR_ID", this.fragment.getHolidayMode());

                this.fragment.startActivity(intent);

                return;

            case 5:

                int unused2 = SpecifiedDayFragment.DEFAULT_INDEX;
                Activity activity = this.fragment.getActivity();
                // Without an attached activity nothing is started.
                if (activity != null) {

                    // The result comes back to this fragment with request code 2401. The import
                    // intent gets the default setting's name and the display name at the default
                    // index.
                    this.fragment.startActivityForResult(
                            DeviceCalendarImportActivity.createImportIntent(
                                    1,
                                    activity,
                                    this.fragment.getDefaultSettingName(),
                                    Alarm.getSPNameCharSeq(activity)[this.fragment.getDefaultIndex()].toString()),
                            2401);

                }

                return;

            default:

                int unused3 = SpecifiedDayFragment.DEFAULT_INDEX;

                Activity activity2 = this.fragment.getActivity();

                if (activity2 != null) {

                    ThemeColors themeColors = new ThemeColors(ThemeColors.isLightMode(activity2));

                    AlertDialogBuilder builder = new AlertDialogBuilder(activity2, themeColors);

                    LinearLayout linearLayout = new LinearLayout(activity2);

                    // Orientation 1 is LinearLayout.VERTICAL, so the message and the region rows
                    // stack from top to bottom.
                    linearLayout.setOrientation(1);

                    // Padding is given in dp and converted to pixels: 20 on the left and right, 2
                    // on top, 8 at the bottom.
                    linearLayout.setPadding(SmartAlarmHelper.dpToPx(activity2, 20), SmartAlarmHelper.dpToPx(activity2, 2), SmartAlarmHelper.dpToPx(activity2, 20), SmartAlarmHelper.dpToPx(activity2, 8));

                    TextView createMessageView = SmartAlarmHelper.createMessageView(activity2, themeColors);

                    createMessageView.setText(R.string.holiday_manual_source_message);

                    createMessageView.setGravity(19);

                    // Only the side padding is replaced, with 8dp. The top and bottom padding from
                    // createMessageView are kept.
                    createMessageView.setPadding(SmartAlarmHelper.dpToPx(activity2, 8), createMessageView.getPaddingTop(), SmartAlarmHelper.dpToPx(activity2, 8), createMessageView.getPaddingBottom());

                    android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(-1, -2);

                    layoutParams.setMargins(0, 0, 0, SmartAlarmHelper.dpToPx(activity2, 4));

                    linearLayout.addView(createMessageView, layoutParams);

                    // Each row receives the same builder before show is called, so every row's
                    // runnable holds the dialog it sits in. The indices 0, 1 and 2 tell the rows
                    // apart.
                    this.fragment.addSingleLineRow(linearLayout, themeColors, this.fragment.getString(R.string.holiday_region_japan_holidays), new RegionSelectRunnable(this.fragment, builder, 0));

                    this.fragment.addSingleLineRow(linearLayout, themeColors, this.fragment.getString(R.string.holiday_region_united_states_holidays), new RegionSelectRunnable(this.fragment, builder, 1));

                    this.fragment.addSingleLineRow(linearLayout, themeColors, this.fragment.getString(R.string.holiday_region_south_korea_holidays), new RegionSelectRunnable(this.fragment, builder, 2));

                    ScrollView scrollView = new ScrollView(activity2);

                    // The scroll view does not stretch its content, so the list keeps its wrapped
                    // height.
                    scrollView.setFillViewport(false);

                    scrollView.addView(linearLayout, new FrameLayout.LayoutParams(-1, -2));

                    builder.setTitle(this.fragment.getString(R.string.holiday_manual_import));

                    builder.setView(scrollView);

                    // There is only a cancel button. A choice is made by tapping a row.
                    builder.setNegativeButton(this.fragment.getString(R.string.setting_cancel_button), null);

                    builder.maxWidthDp = 320;

                    builder.marginDp = 64;

                    builder.show();

                    return;

                }

                return;

        }

    }

}
