/*
 * Runs an action on the host's alarm controller, picked by a code fixed at construction: 0 stops
 * the alarm and any other value snoozes it.
 */
package jp.cytanex.SmartAlarm;

public final class AlarmAlertActionTask implements Runnable {
	private final int action;
	private final AlarmTestActivity$34 host;

	public AlarmAlertActionTask(AlarmTestActivity$34 host, int action) {
		this.action = action;
		this.host = host;
	}

	@Override
	public void run() {
		switch (action) {
			case 0:
				host.alarmController.stopAlarm();
				break;
			default:
				host.alarmController.snoozeAlarm();
				break;
		}
	}
}
