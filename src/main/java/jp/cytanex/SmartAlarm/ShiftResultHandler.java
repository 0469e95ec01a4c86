/*
 * Forwards the time-shift dialog's callbacks to static helpers on the activity: the counts of
 * shifted alarms and presets, and any message to show.
 */
package jp.cytanex.SmartAlarm;

public final class ShiftResultHandler implements AlarmTimeShiftDialog$MessageSink, AlarmTimeShiftDialog$Completion {
	private final SmartAlarmActivity activity;

	public ShiftResultHandler(SmartAlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShifted(int shiftedAlarms, int shiftedPresets) {
		SmartAlarmActivity.onAlarmsShifted(activity, shiftedAlarms, shiftedPresets);
	}

	@Override
	public void show(String message) {
		SmartAlarmActivity.showMessage(activity, message);
	}
}
