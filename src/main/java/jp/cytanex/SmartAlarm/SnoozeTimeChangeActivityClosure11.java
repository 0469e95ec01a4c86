/*
 * Click listener that dismisses the dialog in the first array slot, if one is stored, then hands
 * the chosen DialogTheme to the activity through _access$500.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;

import app.alarm.ui2.DialogBuilder;
import app.alarm.ui2.DialogTheme;

final class SnoozeTimeChangeActivityClosure11 implements View.OnClickListener {
	public final SnoozeTimeChangeActivity activity;
	public final DialogBuilder[] actions;
	public final DialogTheme option;

	public SnoozeTimeChangeActivityClosure11(SnoozeTimeChangeActivity activity,
			DialogBuilder[] dialogbuilders, DialogTheme dialogtheme) {
		actions = dialogbuilders;
		option = dialogtheme;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The null check lets this listener run even when no dialog has been stored in the slot.
		if (actions[0] != null)
			actions[0].dismiss();
		SnoozeTimeChangeActivity._access$500(activity, option);
	}
}
