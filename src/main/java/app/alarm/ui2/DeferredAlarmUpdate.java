/*
 * Packages one call to SetMultiAlarms.alertSoundChanged as a Runnable, capturing every argument at
 * construction so the call can be posted and run later. run uses mode to pick which of the call's
 * two trailing booleans gets the negated flag; the other one is passed as false.
 */
package app.alarm.ui2;

import android.widget.LinearLayout;

import jp.cytanex.SmartAlarm.SetMultiAlarms;

public final class DeferredAlarmUpdate implements Runnable {
    public final int mode;
    public final LinearLayout layout;
    public final DialogTheme controller;
    public final DialogBuilder adapterHelper;
    public final int index;
    public final String label;
    public final boolean flag;
    public final SetMultiAlarms alarms;

    public DeferredAlarmUpdate(SetMultiAlarms alarms, LinearLayout layout, DialogTheme controller, DialogBuilder adapterHelper, int index, String label, boolean flag, int mode) {
        this.mode = mode;
        this.layout = layout;
        this.controller = controller;
        this.adapterHelper = adapterHelper;
        this.index = index;
        this.label = label;
        this.flag = flag;
        this.alarms = alarms;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        boolean flag = this.flag;
        // Mode 0 puts !flag in the first trailing boolean, any other mode puts it in the second:
        // with flag false, mode 0 passes (true, false) and mode 1 passes (false, true); with flag
        // true, both pass (false, false).
        switch (mode) {
            case 0:
                int soundMode = SetMultiAlarms.alertSoundMode;
                alarms.alertSoundChanged(layout, controller, adapterHelper, index, label, !flag, false);
                break;
            default:
                int currentSoundMode = SetMultiAlarms.alertSoundMode;
                alarms.alertSoundChanged(layout, controller, adapterHelper, index, label, false, !flag);
                break;
        }
    }
}
