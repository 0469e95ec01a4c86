/*
 * Lets the user pick a date for an alarm setting and stores it as a millisecond timestamp on the
 * shared AlarmSettings object. Each date change normalises the picked day to local midnight and
 * writes it to one of two fields, chosen by the type given at construction. It then refreshes the
 * label TextView with the formatted date.
 */
package app.alarm.ui2;

import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SettingAlarm;

/**
 * Picker callback whose target field is fixed once by its type: 0 for the start date, any other
 * value for the repeat start date.
 */
public final class AlarmDateChangedListener implements DatePicker.OnDateChangedListener {

    /**
     * Selects the branch in onDateChanged: 0 writes startDateMillis, every other value writes
     * repeatStartDate.
     */
    public final int type;

    public final AlarmSettings settings;

    public final TextView dateView;

    public final SettingAlarm settingAlarm;

    public AlarmDateChangedListener(SettingAlarm settingAlarm, AlarmSettings activity, TextView textView, int type) {
        this.type = type;
        this.settings = activity;
        this.dateView = textView;
        this.settingAlarm = settingAlarm;
    }

    /**
     * Builds a Calendar at 00:00:00.000 local time on the picked day, so two picks of the same day
     * give equal timestamps whatever the time of the pick.
     */
    @Override
    public final void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        int quickAction = this.type;
        Context managerActivity = this.settingAlarm;
        TextView selectedDate = this.dateView;
        AlarmSettings activity = this.settings;
        switch (quickAction) {
            case 0:
                Calendar cal = Calendar.getInstance();
                cal.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                // Field 14 is Calendar.MILLISECOND; set(y,m,d,h,m,s) leaves the current
                // milliseconds in place, so they must be cleared here.
                cal.set(14, 0);
                activity.startDateMillis = cal.getTimeInMillis();
                selectedDate.setText(managerActivity.getString(R.string.from, SettingAlarm.formatDate(activity.startDateMillis)));
                return;
            default:
                Calendar cal2 = Calendar.getInstance();
                cal2.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                cal2.set(14, 0);
                activity.repeatStartDate = cal2.getTimeInMillis();
                // Unlike the start-date branch, this one formats through formatDateOrToday.
                selectedDate.setText(managerActivity.getString(R.string.from, SettingAlarm.formatDateOrToday(activity.repeatStartDate)));
                return;
        }
    }
}
