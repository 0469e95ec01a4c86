/*
 * Time picker listener that ignores the new hour and minute and simply reruns its stored
 * TimeShiftDisplayRunnable on every change.
 */
package app.alarm.ui;

import android.widget.TimePicker;

import jp.cytanex.SmartAlarm.TimeShiftDisplayRunnable;

/**
 * 時刻変更リスナー2。
 */
public final class TimeChangedListener2 implements TimePicker.OnTimeChangedListener {
    public final TimeShiftDisplayRunnable callback;

    public TimeChangedListener2(TimeShiftDisplayRunnable callback) {
        this.callback = callback;
    }

    @Override
    public final void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        callback.run();
    }
}
