/*
 * Keeps a time label in step with a TimePicker. Each change sets the shared Calendar to today at
 * the picked hour and minute, formats it with Alarms.formatTimeonlytime and shows the result in
 * the TextView. The mode decides whether the activity is passed as SetAlarm (0) or SetMultiAlarms
 * (any other value), so the activity given must be of that type.
 */
package app.alarm.ui2;

import android.widget.TextView;
import android.widget.TimePicker;

import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SetMultiAlarms;

public final class AlarmTimeChangedListener implements TimePicker.OnTimeChangedListener
{
	/**
	 * 0 for a SetAlarm screen, any other value for SetMultiAlarms; it decides which cast the
	 * handler makes.
	 */
	public final int mode;
	public final android.preference.PreferenceActivity activity;
	/**
	 * Shared with the creator and overwritten on every change, so it always holds the last picked
	 * time.
	 */
	public final java.util.Calendar calendar;
	public final TextView timeView;

	public AlarmTimeChangedListener( android.preference.PreferenceActivity activity, java.util.Calendar calendar, TextView timeView, int mode )
	{
		super();
		this.mode = mode;
		this.calendar = calendar;
		this.timeView = timeView;
		this.activity = activity;
	}

	@Override
	public final void onTimeChanged( TimePicker view, int hourOfDay, int minute )
	{
		switch( mode )
		{
			default:
				// The calendar is reset to the current moment first so its date is today, and
				// seconds and milliseconds are zeroed; picking 7:05 therefore yields today
				// 07:05:00.000.
				long currentTime = java.lang.System.currentTimeMillis();
				calendar.setTimeInMillis( currentTime );
				calendar.set( java.util.Calendar.HOUR_OF_DAY, hourOfDay );
				calendar.set( java.util.Calendar.MINUTE, minute );
				calendar.set( java.util.Calendar.SECOND, 0 );
				calendar.set( java.util.Calendar.MILLISECOND, 0 );
				String time = jp.cytanex.SmartAlarm.Alarms.formatTimeonlytime( ( SetMultiAlarms ) activity, calendar );
				timeView.setText( time );
				break;
			case 0:
				long currentTime2 = java.lang.System.currentTimeMillis();
				calendar.setTimeInMillis( currentTime2 );
				calendar.set( java.util.Calendar.HOUR_OF_DAY, hourOfDay );
				calendar.set( java.util.Calendar.MINUTE, minute );
				calendar.set( java.util.Calendar.SECOND, 0 );
				calendar.set( java.util.Calendar.MILLISECOND, 0 );
				String time2 = jp.cytanex.SmartAlarm.Alarms.formatTimeonlytime( ( SetAlarm ) activity, calendar );
				timeView.setText( time2 );
				break;
		}
	}
}
