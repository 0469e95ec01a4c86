/*
 * Routes a toggle value from the sort dialog to one pending sort option, chosen by a mode code
 * fixed at construction.
 */
package jp.cytanex.SmartAlarm;

import java.util.function.Consumer;

public final class AlarmSortToggleConsumer implements Consumer<Boolean> {
	private final int mode;
	private final AlarmListSortDialog dialog;

	public AlarmSortToggleConsumer(AlarmListSortDialog dialog, int mode) {
		this.mode = mode;
		this.dialog = dialog;
	}

	@Override
	public void accept(Boolean v) {
		switch (mode) {
			case 0:
				dialog.pending.groupFirst = v;
				break;
			case 1:
				dialog.pending.enabledFirst = v;
				break;
			case 2:
				dialog.pending.showLabels = v;
				break;
			// Modes 3 and 4 go through static helpers on the dialog instead of writing a pending
			// field directly.
			case 3:
				AlarmListSortDialog.setNextTime(dialog, v);
				break;
			case 4:
				AlarmListSortDialog.setTimeOnFirst(dialog, v);
				break;
			// Any mode outside 0 to 4 sets reverse order.
			default:
				dialog.pending.reverseOrder = v;
				break;
		}
	}
}
