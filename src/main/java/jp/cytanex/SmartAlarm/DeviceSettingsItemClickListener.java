/*
 * Click listener for one device settings guide item. It ignores the clicked view and forwards the
 * dialog, row layout and item captured at construction to AlarmDeviceSettingsDialog.toggle.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;
import android.widget.LinearLayout;

public final class DeviceSettingsItemClickListener implements View.OnClickListener {
    public final AlarmDeviceSettingsDialog dialog;
    public final LinearLayout layout;
    public final AlarmDeviceSettingsGuide$Item item;
    public DeviceSettingsItemClickListener(AlarmDeviceSettingsDialog dialog, LinearLayout layout, AlarmDeviceSettingsGuide$Item item) {
        this.dialog = dialog;
        this.layout = layout;
        this.item = item;
    }

    @Override
    public final void onClick(View button) {
        AlarmDeviceSettingsDialog.toggle(dialog, layout, item);
    }
}
