/*
 * Runs one of two menu actions on the owner's activity, chosen by action code. Code 0 marks the
 * guide as shown before calling a helper; any other value clears the missed-alarm warning and
 * opens settings.
 */
package jp.cytanex.SmartAlarm;

import android.content.Intent;

public final class SmartAlarmMenuTask implements Runnable {
	private final int action;
	private final SmartAlarmActivity$55 owner;

	public SmartAlarmMenuTask(SmartAlarmActivity$55 owner, int action) {
		this.action = action;
		this.owner = owner;
	}

	@Override
	public void run() {
		switch (action) {
			case 0:
				SmartAlarmActivity activity = owner.activity;
				activity.guideShown = true;
				SmartAlarmActivity._access$8500(activity);
				break;
			default:
				SmartAlarmActivity activity2 = owner.activity;
				activity2.missedAlarmWarning = null;
				// These extras ask settings to open the help category with the problem report.
				SmartAlarmActivity._access$7700(activity2, new Intent(activity2, SettingsActivity.class).putExtra("settings_category", "help").putExtra("open_problem_report", true));
				break;
		}
	}
}
