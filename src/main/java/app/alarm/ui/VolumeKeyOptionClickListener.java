/*
 * A row of the volume-key dialog: choosing it selects its action and rebuilds the option list,
 * so the split row moves under the new choice.
 */
package app.alarm.ui;

import android.view.View;
import android.widget.LinearLayout;

import jp.cytanex.SmartAlarm.SettingsActivity;

public final class VolumeKeyOptionClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final int[] selected;
    public final int action;
    public final LinearLayout container;
    public final ThemeColors theme;
    public final boolean[] split;

    public VolumeKeyOptionClickListener(SettingsActivity activity, int[] selected, int action,
            LinearLayout container, ThemeColors theme, boolean[] split) {
        this.activity = activity;
        this.selected = selected;
        this.action = action;
        this.container = container;
        this.theme = theme;
        this.split = split;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity.selectVolumeKeyAction(activity, selected, action, container, theme, split);
    }
}
