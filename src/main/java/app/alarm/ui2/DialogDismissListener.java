/*
 * When a dialog is dismissed, clears the first slot of a shared boolean array, then calls
 * VibrationHelper.cancelVibration with the activity cast to SetAlarm (kind 0), SetMultiAlarms
 * (kind 1) or SettingAlarm (any other kind).
 */
package app.alarm.ui2;

import android.content.DialogInterface;
import android.preference.PreferenceActivity;

import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SetMultiAlarms;
import jp.cytanex.SmartAlarm.SettingAlarm;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

	public final PreferenceActivity activity;
	/**
	 * Only index 0 is written, so the array needs at least one element; because the array is
	 * shared, its creator sees the flag go false.
	 */
	public final boolean[] pending;
	public final int kind;

	public DialogDismissListener(final PreferenceActivity activity, final boolean[] pending,final int kind) {
		this.kind=kind;
		this.pending=pending;
		this.activity = activity;
	}

	@Override
	public final void onDismiss(final DialogInterface dialog) {
		// kind must match the activity's real class, or the cast throws ClassCastException after
		// pending[0] has already been cleared.
		switch(kind){
		case 0:
		this.pending[0] = false;
		VibrationHelper.cancelVibration((SetAlarm) activity);
		break;
		case 1:
		this.pending[0] = false;
		VibrationHelper.cancelVibration((SetMultiAlarms) activity);
		break;
		default:
		this.pending[0] = false;
		VibrationHelper.cancelVibration((SettingAlarm) activity);
		}
	}
}
