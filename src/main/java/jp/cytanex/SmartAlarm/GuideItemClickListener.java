/*
 * Click listener that passes a tap to AlarmDeviceSettingsDialog.toggle with the dialog, container
 * and guide item fixed at construction, so each guide row gets its own listener bound to its own
 * item.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;
import android.widget.LinearLayout;

public final class GuideItemClickListener implements View.OnClickListener {
    public final AlarmDeviceSettingsDialog dialog;
    public final LinearLayout container;
    public final AlarmDeviceSettingsGuide$Item item;

    public GuideItemClickListener(AlarmDeviceSettingsDialog dialog, LinearLayout container, AlarmDeviceSettingsGuide$Item item) {
        this.dialog = dialog;
        this.container = container;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        LinearLayout container = this.container;
        AlarmDeviceSettingsGuide$Item item = this.item;
        AlarmDeviceSettingsDialog.toggle(dialog, container, item);
    }
}
