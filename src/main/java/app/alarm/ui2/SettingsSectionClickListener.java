/*
 * Forwards a click on a volume key option row to SettingsActivity.selectVolumeKeyOption, passing
 * every value captured at construction unchanged.
 */
package app.alarm.ui2;

import android.view.View;
import android.widget.LinearLayout;

import jp.cytanex.SmartAlarm.SettingsActivity;

public final class SettingsSectionClickListener implements View.OnClickListener {

    public final SettingsActivity activity;
    public final int[] ids;
    /**
     * The clicked view is never consulted; the row is identified only by this id, captured at
     * construction.
     */
    public final int id;
    public final boolean[] flags;
    public final DialogTheme state;
    public final LinearLayout layout;

    public SettingsSectionClickListener(SettingsActivity activity, int[] ids, int id,
                                         LinearLayout layout, DialogTheme state, boolean[] flags) { this.activity = activity; this.ids = ids; this.id = id; this.layout = layout; this.state = state; this.flags = flags; }

    @Override
    public final void onClick(android.view.View v) {
        SettingsActivity.selectVolumeKeyOption(activity, ids, id, layout, state, flags);
    }
}
