/*
 * Renames one template to the text in the name field. On success the dialog is dismissed; on
 * failure the save error is shown on the field and the dialog stays open, so the user can retry.
 */
package jp.cytanex.SmartAlarm;

import android.content.SharedPreferences;
import android.widget.EditText;

import app.alarm.ui2.DialogBuilder;

public final class RenameTemplateTask implements Runnable {
	private final SharedPreferences prefs;
	private final int template;
	private final EditText nameField;
	private final DialogBuilder listener;
	private final SettingsActivity activity;

	public RenameTemplateTask(SharedPreferences prefs, int template, EditText nameField, DialogBuilder listener, SettingsActivity activity) {
		this.prefs = prefs;
		this.template = template;
		this.nameField = nameField;
		this.listener = listener;
		this.activity = activity;
	}

	@Override
	public void run() {
		EditText name = nameField;
		// The text is passed untrimmed, so leading or trailing spaces reach the store as typed.
		String v = name.getText().toString();
		if (AlarmTemplateStore.rename(prefs, template, v)) {
			listener.dismiss();
		} else {
			name.setError(activity.getString(R.string.alarm_template_save_error));
		}
	}
}
