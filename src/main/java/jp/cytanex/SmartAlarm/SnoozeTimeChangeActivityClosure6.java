/*
 * Click listener that forwards its fixed index to the activity through _access$300, so each
 * clickable view gets its own instance.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;

final class SnoozeTimeChangeActivityClosure6 implements View.OnClickListener {
	public final int index;
	public final SnoozeTimeChangeActivity activity;

	public SnoozeTimeChangeActivityClosure6(SnoozeTimeChangeActivity activity, int i) {
		index = i;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		SnoozeTimeChangeActivity._access$300(activity, index);
	}
}
