/*
 * Carries one of three deferred actions on an EditText of a SetAlarm screen. With action 0 the
 * typed text becomes the alarm label, is shown as the preference summary and is marked changed.
 * With 2 the field goes to SetAlarm.handleEditText. Any other value focuses the field and asks for
 * the soft keyboard.
 */
package app.alarm.ui;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import jp.cytanex.SmartAlarm.SetAlarm;

public final class SetAlarmAction implements Runnable {
	public final int action;
	public final EditText target;
	public final SetAlarm alarm;

	public SetAlarmAction(SetAlarm alarm, EditText edittext, int action) {
		this.action = action;
		this.target = edittext;
		this.alarm = alarm;
	}

	@Override
	public final void run() {
		switch (this.action) {
			case 1: 
			default: {
				this.target.requestFocus();
				InputMethodManager inputMethodManager = (InputMethodManager) this.alarm.getSystemService("input_method");
				// getSystemService may return null, and then only the focus request takes effect.
				if (inputMethodManager == null) {
					break;
				}
				inputMethodManager.showSoftInput(this.target, 1);
				break;
			}
			case 0: {
				String string = this.target.getText().toString();
				this.alarm.label = string;
				this.alarm.labelPreference.setSummary(string);
				this.alarm.labelChanged = true;
				break;
			}
			case 2: {
				SetAlarm.handleEditText(this.alarm, this.target);
				break;
			}
		}
	}
}
