/*
 * Click handler for the timer dialog, acting by kind. Kind 0 closes the current dialog and opens
 * an arbitrary-timer dialog, either direct time entry or a duration picker, depending on the
 * TIMER_TIME_DIRECT_INPUT preference. That dialog gets an AlarmSaveCallback built from the same
 * timer, values, switches and listener. Kind 1 tries to start a quick timer from a preset, using
 * values[0] and both switch states, and closes the dialog only when the start succeeds.
 */
package app.alarm.ui2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import jp.cytanex.SmartAlarm.AlarmHistoryStore;
import jp.cytanex.SmartAlarm.R;

public final class TimerClickListener2 implements View.OnClickListener {
	public final int kind;
	public final DialogBuilder dialog;
	public final Activity activity;
	/**
	 * SharedPreferences for kind 0 and a NamedValue preset for kind 1; each constructor sets the
	 * matching kind.
	 */
	public final Object source;
	public final AlarmHistoryStore timer;
	public final int[] values;
	public final ToggleState switchA;
	public final ToggleState switchB;
	public final TimeChangeCallback listener;

	@Override
	public void onClick(View view) {
		switch (kind) {
			case 0 -> {
				SharedPreferences prefs = (SharedPreferences) source;
				dialog.dismiss();
				AlarmSaveCallback callback = new AlarmSaveCallback(
						activity, timer, values, switchA, switchB, listener
				);
				String title = activity.getString(R.string.arbitrary_timer_setting);
				String positiveText = activity.getString(R.string.timer_positive_button);
				// A missing preference reads false, so the duration picker is the default.
				boolean useDirectTime = prefs.getBoolean("TIMER_TIME_DIRECT_INPUT", false);
				if (useDirectTime) {
					SettingsUtils.showDirectTimeDialog(activity, prefs, title, positiveText, callback, null);
				} else {
					SettingsUtils.showDurationPickerDialog(activity, prefs, title, positiveText, callback, null);
				}
			}
			default -> {
				NamedValue preset = (NamedValue) source;
				// Read at click time, so changes made to values[0] or either switch after
				// construction are used.
				int selectedTickSize = values[0];
				int eventIdx = preset.index;
				boolean muteFlag = switchA.enabled;
				boolean flag2 = switchB.enabled;
				boolean started = SettingsUtils.startQuickTimerIfAvailable(
						activity, timer, selectedTickSize, eventIdx, muteFlag, flag2, listener
				);
				// When the start fails, this branch leaves the dialog open.
				if (started) {
					dialog.dismiss();
				}
			}
		}
	}

	public TimerClickListener2(Activity activity, AlarmHistoryStore timer, int[] values, NamedValue preset,
							   ToggleState switchA, ToggleState switchB, TimeChangeCallback listener,
							   DialogBuilder dialog) {
		this.kind = 1;
		this.activity = activity;
		this.timer = timer;
		this.values = values;
		this.source = preset;
		this.switchA = switchA;
		this.switchB = switchB;
		this.listener = listener;
		this.dialog = dialog;
	}

	public TimerClickListener2(DialogBuilder dialog, Activity activity, SharedPreferences prefs,
						AlarmHistoryStore timer, int[] values, ToggleState switchA,
						ToggleState switchB, TimeChangeCallback listener) {
		this.kind = 0;
		this.dialog = dialog;
		this.activity = activity;
		this.source = prefs;
		this.timer = timer;
		this.values = values;
		this.switchA = switchA;
		this.switchB = switchB;
		this.listener = listener;
	}
}
