/*
 * Flips a shared boolean on click and replaces the check view shown in a container with a newly
 * built one that reflects the new value.
 */
package app.alarm.ui;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ToggleClickListener implements View.OnClickListener {
	public final BoolHolder toggle;
	public final LinearLayout container;
	/**
	 * A one-element array, so this listener can replace the current view and any other holder of
	 * the same array sees the replacement.
	 */
	public final TextView[] labels;
	public final Activity activity;
	public final ThemeColors theme;
	public final LinearLayout.LayoutParams params;
	public ToggleClickListener(BoolHolder toggle, LinearLayout container, TextView[] labels, Activity activity, ThemeColors theme,
			LinearLayout.LayoutParams params) {
		this.toggle = toggle;
		this.container = container;
		this.labels = labels;
		this.activity = activity;
		this.theme = theme;
		this.params = params;
	}
	// toggle 値を反転し、表示を作り直す
	@Override
	public final void onClick(View view) {
		toggle.value = !toggle.value;
		// The old view is removed before the new one is added. addView appends, so the new check
		// view always ends up last in the container, using the saved layout params.
		container.removeView(labels[0]);
		labels[0] = SmartAlarmHelper.createCheckView(activity, theme, toggle.value);
		container.addView(labels[0], params);
	}
}
