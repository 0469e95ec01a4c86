/*
 * Refreshes a text view with the activity's formatted hour, minute and second whenever any of
 * three number pickers changes.
 */
package app.alarm.ui;

import android.widget.NumberPicker;
import android.widget.TextView;

import jp.cytanex.SmartAlarm.SettingAddTimerTime;

/**
 * タイマー時刻ピッカー変更リスナー。
 */
public final class TimerTimePickerListener implements NumberPicker.OnValueChangeListener {
    public final TextView display;
    public final NumberPicker hourPicker;
    public final NumberPicker minutePicker;
    public final NumberPicker secondPicker;
    public final SettingAddTimerTime activity;

    public TimerTimePickerListener(SettingAddTimerTime activity, TextView display, NumberPicker hourPicker, NumberPicker minutePicker, NumberPicker secondPicker) {
        this.display = display;
        this.hourPicker = hourPicker;
        this.minutePicker = minutePicker;
        this.secondPicker = secondPicker;
        this.activity = activity;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        String str;
        // The values are read from all three pickers, and oldVal and newVal are ignored. The same
        // listener can therefore sit on each picker and always show the combined time.
        int value = this.hourPicker.getValue();
        int value2 = this.minutePicker.getValue();
        int value3 = this.secondPicker.getValue();
        str = this.activity.formatTime(value, value2, value3);
        this.display.setText(str);
    }
}
