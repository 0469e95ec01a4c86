/*
 * Shared by the hour, minute and second pickers, this listener rewrites the duration text whenever
 * any of them changes.
 */
package app.alarm.ui2;

import android.widget.NumberPicker;
import android.widget.TextView;

import jp.cytanex.SmartAlarm.SettingAddTimerTime;

public final class TimePickerListener implements NumberPicker.OnValueChangeListener {
    public final TextView valueView;
    public final NumberPicker hourPicker;
    public final NumberPicker minutePicker;
    public final NumberPicker secondPicker;
    public final SettingAddTimerTime activity;

    public TimePickerListener(SettingAddTimerTime activity, TextView valueView, NumberPicker hourPicker, NumberPicker minutePicker, NumberPicker secondPicker) {
        this.valueView = valueView;
        this.hourPicker = hourPicker;
        this.minutePicker = minutePicker;
        this.secondPicker = secondPicker;
        this.activity = activity;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // All three pickers are read instead of using newVal, so the text reflects the full
        // duration whichever picker fired; the activity's formatDuration produces the string.
        int hours = hourPicker.getValue();
        int minutes = minutePicker.getValue();
        int seconds = secondPicker.getValue();
        String formatted = activity.formatDuration(hours, minutes, seconds);
        valueView.setText(formatted);
    }
}
