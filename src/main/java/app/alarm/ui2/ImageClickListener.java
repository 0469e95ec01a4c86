/*
 * Click handler that forwards its stored activity, item, DialogBuilder, path and ImageView to a
 * static SmartAlarmActivity method: pickTime when mode is 0, applyDirectTime otherwise.
 */
package app.alarm.ui2;

import android.view.View;
import android.widget.ImageView;

import app.listener.TimePickerLayout;
import jp.cytanex.SmartAlarm.SmartAlarmActivity;

public final class ImageClickListener implements View.OnClickListener {
	public final ImageView imageView;
	public final String path;
	public final DialogBuilder controller;
	public final TimePickerLayout item;
	public final SmartAlarmActivity activity;

	/**
	 * Only 0 is singled out; every other value, including negatives, routes to applyDirectTime.
	 */
	public final int mode ;

	public ImageClickListener(final SmartAlarmActivity activity, final TimePickerLayout item, final DialogBuilder controller,final String path, final ImageView imageView, final int mode ) {
		this.mode=mode;
		this.activity = activity;
		this.item = item;
		this.controller = controller;
		this.path = path;
		this.imageView = imageView;
	}

	@Override
	public final void onClick(final View v) {
		// The clicked view v is ignored, and the stored imageView is passed instead, so one
		// listener can serve a view other than the image it updates.
		switch(mode) {
		case 0:
		SmartAlarmActivity.pickTime(activity, item, controller, path,imageView);
		break;
		default:
		SmartAlarmActivity.applyDirectTime(activity, item, controller, path,imageView);
		}

	}

}
