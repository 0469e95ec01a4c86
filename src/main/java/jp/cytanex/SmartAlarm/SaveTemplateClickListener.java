/*
 * Click handler that opens the save-template dialog for one template slot. It passes along the
 * activity, the dialog builder and the saver it was built with, and keeps no state of its own
 * between clicks.
 */
package jp.cytanex.SmartAlarm;

import android.app.Activity;
import android.view.View;

import app.alarm.ui2.DialogBuilder;

public final class SaveTemplateClickListener implements View.OnClickListener {
	private final Activity activity;
	private final DialogBuilder refresher;
	private final int template;
	private final AlarmTemplateDialogs$TemplateSaver saver;

	public SaveTemplateClickListener(Activity activity, DialogBuilder refresher, int template, AlarmTemplateDialogs$TemplateSaver saver) {
		this.activity = activity;
		this.refresher = refresher;
		this.template = template;
		this.saver = saver;
	}

	@Override
	public void onClick(View x) {
		AlarmSupport.showSaveTemplateDialog(activity, refresher, template, saver);
	}
}
