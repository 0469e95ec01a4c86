/*
 * Click listener that dismisses the dialog held in the first array slot, then passes its fixed
 * index to the activity through _access$400.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;

import app.alarm.ui2.DialogBuilder;

final class SnoozeTimeChangeActivityClosure10 implements View.OnClickListener {
	public final SnoozeTimeChangeActivity activity;
	public final DialogBuilder[] actions;
	public final int index;

	public SnoozeTimeChangeActivityClosure10(SnoozeTimeChangeActivity activity,
			DialogBuilder[] dialogbuilders, int i) {
		actions = dialogbuilders;
		index = i;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Slot 0 is not null-checked here, so it must already hold the dialog before any click.
		actions[0].dismiss();
		SnoozeTimeChangeActivity._access$400(activity, index);
	}
}
