/*
 * Click listener that maps actionType to a step on the activity: 0 finishes it, 1 calls
 * _access$100, and any other value calls _access$200.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;

final class SnoozeTimeChangeActivityClosure3 implements View.OnClickListener {
	public final int actionType;
	public final SnoozeTimeChangeActivity activity;

	public SnoozeTimeChangeActivityClosure3(SnoozeTimeChangeActivity activity, int i) {
		actionType = i;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (actionType) {
			case 0:
				activity.finish();
				return;
			case 1:
				SnoozeTimeChangeActivity._access$100(activity);
				return;
		}
		// Reached for every code other than 0 and 1.
		SnoozeTimeChangeActivity._access$200(activity);
	}
}
