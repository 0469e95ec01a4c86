/*
 * Handles the two answers to a calendar-import prompt for the owner's activity: action 0 starts
 * the device calendar import, and any other value turns the import reminder off.
 */
package jp.cytanex.SmartAlarm;

import android.preference.PreferenceManager;

public final class CalendarImportTask implements Runnable {
	private final int action;
	private final StartupDialogTask owner;

	public CalendarImportTask(StartupDialogTask owner, int action) {
		this.action = action;
		this.owner = owner;
	}

	@Override
	public void run() {
		switch (action) {
			case 0:
				SmartAlarmActivity activity = owner.activity;
				// The import intent gets mode 2, an empty string and the first name from
				// Alarm.getSPNameCharSeq.
				SmartAlarmActivity._access$7700(activity, DeviceCalendarImportActivity.createImportIntent(2, activity, "", Alarm.getSPNameCharSeq(activity)[0].toString()));
				break;
			default:
				// Disabling also removes the stored next reminder time, and apply() writes the
				// change asynchronously.
				PreferenceManager.getDefaultSharedPreferences(owner.activity).edit().putBoolean("calendar_import_reminder_disabled", true).remove("calendar_import_next_reminder_at").apply();
				break;
		}
	}
}
