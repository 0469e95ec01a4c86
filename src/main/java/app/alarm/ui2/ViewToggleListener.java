/*
 * On click, flips the shared ToggleState and replaces the checkbox view in the container with a
 * new one built for the new state.
 */
package app.alarm.ui2;
import ui.UiHelper;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ViewToggleListener implements View.OnClickListener {
    public final ToggleState state;
    public final LinearLayout container;
    public final TextView[] labels;
    public final Activity activity;
    public final DialogTheme settings;
    public final LinearLayout.LayoutParams layoutParams;

    public ViewToggleListener(
            ToggleState state,
            LinearLayout container,
            TextView[] labels,
            Activity activity,
            DialogTheme settings,
            LinearLayout.LayoutParams layoutParams
    ) {
        this.state = state;
        this.container = container;
        this.labels = labels;
        this.activity = activity;
        this.settings = settings;
        this.layoutParams = layoutParams;
    }

    @Override
    public final void onClick(View view) {
        state.enabled = !state.enabled;
        // labels[0] holds the view now in the container, and storing the new view there lets the
        // next click remove it; addView without an index appends, so the checkbox ends up last in
        // the container.
        container.removeView(labels[0]);
        boolean enabled = state.enabled;
        labels[0] = UiHelper.createCheckBoxView(activity, settings, enabled);
        container.addView(labels[0], layoutParams);
    }
}
