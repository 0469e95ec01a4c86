/*
 * Runnable that reads the TimePicker as a total number of minutes and passes it to the activity
 * through _access$400.
 */
package jp.cytanex.SmartAlarm;

import android.widget.TimePicker;

final class SnoozeTimeChangeActivityClosure13 implements Runnable {
	public final SnoozeTimeChangeActivity activity;
	public final TimePicker timePicker;

	public SnoozeTimeChangeActivityClosure13(SnoozeTimeChangeActivity activity,
			TimePicker timepicker) {
		timePicker = timepicker;
		this.activity = activity;
	}

	@Override
	public final void run() {
		timePicker.clearFocus();
		int i = 60 * timePicker.getCurrentHour().intValue();
		int j = i + timePicker.getCurrentMinute().intValue();
		// A zero total is raised to one minute: 0:00 gives 1, while 1:30 gives 60 + 30 = 90.
		j = Math.max(1, j);
		SnoozeTimeChangeActivity._access$400(activity, j);
	}
}
