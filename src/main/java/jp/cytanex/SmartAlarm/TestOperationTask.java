/*
 * Runs an ActionRunnable through the given history operation, with the callback cast to one of two
 * test-activity types chosen by the slot given at construction.
 */
package jp.cytanex.SmartAlarm;

import android.widget.Button;

public final class TestOperationTask implements Runnable {
	private final int mode;
	private final Runnable callback;
	private final AlarmHistoryOperation operation;
	private final Button button;
	private final int position;

	public TestOperationTask(Runnable callback, AlarmHistoryOperation operation, Button button, int position, int slot) {
		this.mode = slot;
		this.callback = callback;
		this.operation = operation;
		this.button = button;
		this.position = position;
	}

	@Override
	public void run() {
		// Slot 0 expects an AlarmTestActivity$24 and uses action code 3; any other slot expects an
		// AlarmTestActivity$31 and uses code 4, and a callback of the wrong type throws
		// ClassCastException.
		switch (mode) {
			case 0:
				AlarmTestActivity$24 activity = (AlarmTestActivity$24) callback;
				ActionRunnable action = new ActionRunnable(activity, button, position, 3);
				AlarmHistoryOperation.run(operation, action);
				break;
			default:
				AlarmTestActivity$31 activity31 = (AlarmTestActivity$31) callback;
				ActionRunnable action31 = new ActionRunnable(activity31, button, position, 4);
				AlarmHistoryOperation.run(operation, action31);
				break;
		}
	}
}
