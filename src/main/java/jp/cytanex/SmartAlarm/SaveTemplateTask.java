/*
 * Saves the current settings under one template, using the trimmed name from the field. On failure
 * the field shows an error and both dialogs stay open. On success the stored display name is read
 * back, both dialogs are dismissed and a short toast names the template.
 */
package jp.cytanex.SmartAlarm;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Toast;

import app.alarm.ui2.DialogBuilder;

public final class SaveTemplateTask implements Runnable {
	private final EditText nameField;
	private final AlarmTemplateDialogs$TemplateSaver saver;
	private final int template;
	private final String originalName;
	private final Activity activity;
	private final SharedPreferences prefs;
	private final DialogBuilder refresher;
	private final DialogBuilder listRefresher;

	public SaveTemplateTask(EditText nameField, AlarmTemplateDialogs$TemplateSaver saver, int template, String originalName, Activity activity, SharedPreferences prefs, DialogBuilder refresher, DialogBuilder listRefresher) {
		this.nameField = nameField;
		this.saver = saver;
		this.template = template;
		this.originalName = originalName;
		this.activity = activity;
		this.prefs = prefs;
		this.refresher = refresher;
		this.listRefresher = listRefresher;
	}

	@Override
	public void run() {
		EditText name = nameField;
		// Trimming means "  Morning " is compared and saved as "Morning".
		String v = name.getText().toString().trim();
		// An unchanged name is passed as null
		if (v.equals(originalName)) {
			v = null;
		}
		if (!saver.save(v, template)) {
			name.setError(activity.getString(R.string.alarm_template_save_error));
			return;
		}
		// The name is read from the store after saving, so the toast shows the name the store now
		// holds, even when null was passed.
		String savedName = AlarmTemplateStore.displayName(template, activity, prefs);
		refresher.dismiss();
		listRefresher.dismiss();
		Toast.makeText(activity, activity.getString(R.string.alarm_template_saved, new Object[] { savedName }), 0).show();
	}
}
