/*
 * Updates a time label as the user turns a TimePicker, formatting the chosen hour and minute
 * through Alarms.formatTimeonlytime. The shared Calendar is overwritten on every change, so
 * anything that reads it afterwards sees the last picked time.
 */
package app.alarm.ui;

import android.preference.PreferenceActivity;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

import jp.cytanex.SmartAlarm.Alarms;
import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SetMultiAlarms;

public final class TimeChangedListener implements TimePicker.OnTimeChangedListener {
	public final PreferenceActivity activity;
	public final Calendar calendar;
	public final TextView view;
	public final int mode;
	public TimeChangedListener(PreferenceActivity activity, Calendar calendar, TextView timeView, int mode) {
		this.activity = activity;
		this.calendar = calendar;
		this.view = timeView;
		this.mode = mode;
	}
	@Override
	public final void onTimeChanged(TimePicker timePicker, int hour, int minute) {
		// Mode 0 casts the activity to SetAlarm and every other mode casts it to SetMultiAlarms,
		// so the mode must match the activity's real type or the cast throws.
		switch (mode) {
		case 0: {
			// Starting from the current time keeps today's date, and zeroing seconds and
			// milliseconds leaves only hour and minute: picking 7:30 gives today at 07:30:00.000.
			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, minute);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			
			String time = Alarms.formatTimeonlytime((SetAlarm)activity, calendar);
		    view.setText(time);
			break;
		}
			
		default: {
			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, minute);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			String time = Alarms.formatTimeonlytime((SetMultiAlarms)activity, calendar);
		    view.setText(time);
			break;
		}
		}
	}
}
