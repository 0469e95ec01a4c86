/*
 * Moves the multi-alarm time selection from the current picker dialog to another input style,
 * keeping the chosen time. Action 0 reopens the dial picker; any other action opens direct text
 * entry.
 */
package app.alarm.ui;

import android.view.View;

import android.widget.TimePicker;
import jp.cytanex.SmartAlarm.SetMultiAlarms;

public final class TimePickClickListener implements View.OnClickListener {
	public final int action;
	public final SetMultiAlarms alarms;
	public final TimePicker picker;
	public final AlertDialogBuilder dialog;

	public TimePickClickListener(SetMultiAlarms alarms, TimePicker picker, AlertDialogBuilder dialog, int action) {
		this.action = action;
		this.alarms = alarms;
		this.picker = picker;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		int action = this.action;
		AlertDialogBuilder dialog = this.dialog;
		TimePicker picker = this.picker;
		SetMultiAlarms alarms = this.alarms;
		switch (action) {
			case 0: {
				int slotCode = SetMultiAlarms.ringtoneSlotCode;
				// Hour and minute are read before the dialog is dismissed and then passed on, so
				// the new picker starts at the same time.
				int hour = picker.getHour();
				int minute = picker.getMinute();
				dialog.dismiss();
				// Both branches save false as the first flag. The second flag is false for the
				// dial and true for direct input.
				alarms.saveTimeInputPreference(false, false);
				alarms.showTimeDialog(hour, minute);
				return;
			}
			default: {
				int slotCode = SetMultiAlarms.ringtoneSlotCode;
				int hour = picker.getHour();
				int minute = picker.getMinute();
				dialog.dismiss();
				alarms.saveTimeInputPreference(false, true);
				alarms.showDirectTimeDialog(hour, minute);
				return;
			}
		}
	}
}
