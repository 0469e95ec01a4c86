/*
 * Time-change listener that writes the picked hours and minutes into a label through the
 * custom_timer_time format string.
 */
package jp.cytanex.SmartAlarm;

import android.widget.TextView;
import android.widget.TimePicker;

final class SnoozeTimeChangeActivityClosure15 implements TimePicker.OnTimeChangedListener {
	public final TextView timeText;
	public final SnoozeTimeChangeActivity activity;

	public SnoozeTimeChangeActivityClosure15(SnoozeTimeChangeActivity activity,
			TextView textview) {
		timeText = textview;
		this.activity = activity;
	}

	@Override
	public final void onTimeChanged(TimePicker timepicker, int i, int j) {
		SnoozeTimeChangeActivity activity1 = activity;
		TextView textView = timeText;
		// A 0:00 pick is shown as 0 hours 1 minute, which matches Closure13 raising a zero total
		// to one minute.
		if (i == 0 && j == 0) {
			textView.setText(activity1.getString(R.string.custom_timer_time, 0, 1));
			return;
		} else {
			textView.setText(activity1.getString(R.string.custom_timer_time, i, j));
			return;
		}
	}
}
