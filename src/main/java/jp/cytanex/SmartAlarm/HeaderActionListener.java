/*
 * Header click handler that opens the save-template flow when the method code is 0 and the
 * apply-template flow for any other value.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;

public final class HeaderActionListener implements View.OnClickListener {
	private final int method;
	private final SettingAlarm alarm;

	public HeaderActionListener(SettingAlarm alarm, int method) {
		this.method = method;
		this.alarm = alarm;
	}

	@Override
	public void onClick(View v) {
		switch (method) {
			case 0:
				// Each click builds a new callback object bound to the same alarm.
				AlarmSupport.showSave(alarm, true, new AlarmTemplateCallbacks(alarm));
				break;
			default:
				AlarmSupport.showApply(alarm, true, new AlarmTemplateCallbacks(alarm));
				break;
		}
	}
}
