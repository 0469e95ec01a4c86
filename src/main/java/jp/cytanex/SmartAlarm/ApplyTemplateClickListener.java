/*
 * Applies one template on click: on failure it shows an error in the status view and leaves the
 * dialog open; on success it dismisses the dialog and shows a toast naming the template.
 */
package jp.cytanex.SmartAlarm;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.alarm.ui2.DialogBuilder;

public final class ApplyTemplateClickListener implements View.OnClickListener {
	private final AlarmTemplateDialogs$TemplateApplier applier;
	private final int template;
	private final TextView statusView;
	private final DialogBuilder refresher;
	private final Activity activity;
	/**
	 * Used only to fill the success toast's placeholder; it is not passed to the applier.
	 */
	private final String name;

	public ApplyTemplateClickListener(AlarmTemplateDialogs$TemplateApplier applier, int template, TextView statusView, DialogBuilder refresher, Activity activity, String name) {
		this.applier = applier;
		this.template = template;
		this.statusView = statusView;
		this.refresher = refresher;
		this.activity = activity;
		this.name = name;
	}

	@Override
	public void onClick(View x) {
		if (!applier.apply(template)) {
			statusView.setText(R.string.alarm_template_apply_error);
			return;
		}
		refresher.dismiss();
		// Duration 0 is Toast.LENGTH_SHORT.
		Toast.makeText(activity, activity.getString(R.string.alarm_template_applied, new Object[] { name }), 0).show();
	}
}
