/*
 * Runnable that turns one actionType code into one step on SnoozeTimeChangeActivity, so a single
 * class serves several deferred tasks.
 */
package jp.cytanex.SmartAlarm;

final class SnoozeTimeChangeActivityClosure implements Runnable {
	public final SnoozeTimeChangeActivity activity;
	public final int actionType;

	public SnoozeTimeChangeActivityClosure(SnoozeTimeChangeActivity activity, int i) {
		actionType = i;
		this.activity = activity;
	}

	@Override
	public final void run() {
		switch (actionType) {
			case 0:
				activity.updateCountdown();
				return;
			case 1:
				// The dialog is skipped while the countdown is shown.
				if (!activity.showCountdown)
					activity.showSnoozeActionDialog();
				return;
			case 2:
			case 5:
				SnoozeTimeChangeActivity._access$100(activity);
				return;
			case 3:
				Alarms.updateAllalarms(activity, 0, null, null,
						AlarmUpdateDiagnostics$Trigger.SNOOZE_TIME_CHANGED);
				return;
			case 4:
			case 6:
				activity.finish();
				return;
		}
		// Reached for any code not listed above, such as 7 or a negative value.
		SnoozeTimeChangeActivity._access$200(activity);
	}
}
