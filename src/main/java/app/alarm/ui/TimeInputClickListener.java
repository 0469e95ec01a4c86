/*
 * Leaves direct text time entry for the material time picker, in SetAlarm (action 0) or
 * SetMultiAlarms (any other action). The typed text goes through the TimeInputView parser. If it
 * cannot be parsed, the stored defaults are used instead. The dialog then closes, the input-mode
 * choice is saved, and the picker opens at the resulting time.
 */
package app.alarm.ui;

import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.EditText;

import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SetMultiAlarms;

public final class TimeInputClickListener implements View.OnClickListener {
	public final int action;
	public final PreferenceActivity activity;
	public final TimeInputView timeParser;
	public final EditText input;
	/**
	 * Fallback time for text that does not parse. For example, with defaults 7 and 30, unparseable
	 * text opens the picker at 7:30.
	 */
	public final int defaultHour;
	public final int defaultMinute;
	public final AlertDialogBuilder dialog;

	public TimeInputClickListener(int defaultHour, int defaultMin, int action, PreferenceActivity activity,
								  EditText input, AlertDialogBuilder dialog, TimeInputView timeParser) {
		this.action = action;
		this.activity = activity;
		this.timeParser = timeParser;
		this.input = input;
		this.defaultHour = defaultHour;
		this.defaultMinute = defaultMin;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		int action = this.action;
		AlertDialogBuilder dialog = this.dialog;
		int defaultMinute = this.defaultMinute;
		int defaultHour = this.defaultHour;
		EditText input = this.input;
		TimeInputView timeParser = this.timeParser;
		PreferenceActivity activity = this.activity;
		// default is listed first but matches every action except 0. The activity must match the
		// cast, or ClassCastException is thrown.
		switch (action) {
			default: {
				SetMultiAlarms alarms = (SetMultiAlarms) activity;
				int stateOfRingtoneSelector = SetMultiAlarms.ringtoneSlotCode;
				int[] parsed = timeParser.parseTime(input.getText().toString());
				// A null parse result replaces both hour and minute, so a half-parsed time never
				// mixes with a default.
				int hour = parsed != null ? parsed[0] : defaultHour;
				int minute = parsed != null ? parsed[1] : defaultMinute;
				dialog.dismiss();
				// The flags are saved as (true, false) here, whereas TimePickClickListener saves
				// false as the first flag.
				alarms.saveTimeInputPreference(true, false);
				alarms.showMaterialTimeDialog(hour, minute);
				return;
			}

			case 0: {
				SetAlarm alarm = (SetAlarm) activity;
				int surrogatePos = SetAlarm.soundId;
				int[] parsed = timeParser.parseTime(input.getText().toString());
				int hour = parsed != null ? parsed[0] : defaultHour;
				int minute = parsed != null ? parsed[1] : defaultMinute;
				dialog.dismiss();
				// SetAlarm saves through saveTimeInputMode with the same flag pair.
				alarm.saveTimeInputMode(true, false);
				alarm.showMaterialTimePickerDialog(hour, minute);
				return;
			}
		}
	}
}
