/*
 * Listens for picker changes and keeps a calendar, the first element of a string array, a title
 * view and a message view in step with the picked time. On each change the calendar is set to the
 * picked hour and minute with seconds and milliseconds zeroed, formatted, and written to
 * tempTime[0], where any other holder of the same array can read it.
 */
package jp.cytanex.SmartAlarm;

import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

final class SmartAlarmActivity$112 implements TimePicker.OnTimeChangedListener
{

    public final SmartAlarmActivity activity;
    public final TextView text;
    public final TextView titleView;

    public SmartAlarmActivity$112(SmartAlarmActivity smartalarmactivity,Calendar ncalendar,String[] stempTime,TextView titleViews,TextView textes)
    {
        activity = smartalarmactivity;
        newCalender=ncalendar;
        tempTime=stempTime;
        titleView=titleViews;
        text=textes;
    }

    public final void onTimeChanged(TimePicker timepicker, int i, int j)
    {
        TextView textview = text;
        long l = System.currentTimeMillis();
        Calendar calendar = newCalender;
        // Resetting to now first keeps the date on today, whatever earlier changes left in the
        // calendar.
        calendar.setTimeInMillis(l);
        calendar.set(11, i);
        calendar.set(12, j);
        calendar.set(13, 0);
        calendar.set(14, 0);
        tempTime[0] = Alarms.formatTimeonlytime(activity, calendar);
        titleView.setText(tempTime[0]);
        String s = activity.getString(R.string.delete_alarm_until_time_message, new Object[] {
            tempTime[0]
        });
        textview.setText(s);
    }

	public final Calendar newCalender;
	public final String tempTime[];
}
