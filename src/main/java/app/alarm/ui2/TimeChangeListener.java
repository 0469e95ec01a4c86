/*
 * Runs the shift preview updater on every time picker change; the new hour and minute are not
 * passed on.
 */
package app.alarm.ui2;

import android.widget.TimePicker;

import jp.cytanex.SmartAlarm.ShiftPreviewUpdater;

public final class TimeChangeListener implements TimePicker.OnTimeChangedListener {
    public final ShiftPreviewUpdater callback;

    public TimeChangeListener(ShiftPreviewUpdater shiftPreviewUpdater) {
        this.callback = shiftPreviewUpdater;
    }

    @Override
    public final void onTimeChanged(TimePicker timePicker, int n, int n2) {
        this.callback.run();
    }
}
