/*
 * Turns a spinner position into a SetAlarm repeat setting. Mode 0 sets the every-N-days interval,
 * any other mode sets the day of the month, and each pick updates the preview text at once.
 */
package app.alarm.ui2;

import android.view.View;
import android.widget.TextView;

import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SetAlarm;

public final class SpinnerSelectionListener2
implements android.widget.AdapterView.OnItemSelectedListener {
	public final int mode;
	public final AlarmSettings settings;
	public final TextView preview;
	public final SetAlarm alarm;

	public SpinnerSelectionListener2(SetAlarm alarm, AlarmSettings settings,
			TextView preview, int mode) {
		this.mode = mode;
		this.settings = settings;
		this.preview = preview;
		this.alarm = alarm;
	}

	@Override public void onItemSelected(android.widget.AdapterView<?> parent,
			View view, int position, long id) {
		switch (mode) {
			case 0: {
				// Position 0 maps to 2, so the shortest choice is every 2 days.
				settings.everyNDaysRepeat = position + 2;
				preview.setText(alarm.getString(R.string.everyNdays_end_message,
						settings.everyNDaysRepeat));
				return;
			}
			default: {
				// Position 0 is day 1. Position 31 gives 32, which is shown with the
				// last-day-of-month label rather than as a number.
				int dayValue = position + 1;
				settings.nthDay = dayValue;
				String dayLabel = dayValue == 32
						? alarm.getString(R.string.last_day_of_the_month)
						: alarm.getString(R.string.nth_day_items, dayValue);
				preview.setText(alarm.getString(R.string.nth_day_preview, dayLabel));
			}
		}
	}

	/**
	 * Does nothing, so the last chosen value stays in settings.
	 */
	@Override public void onNothingSelected(android.widget.AdapterView<?> parent) {
	}
}
