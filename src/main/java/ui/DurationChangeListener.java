/*
 * Follows the three number pickers (hours, minutes, seconds) of the duration dialog: the text
 * above them shows the chosen duration, and the dialog's confirm button is enabled only while the
 * duration is longer than zero.
 */
package ui;

import android.app.Activity;
import android.widget.NumberPicker;
import android.widget.TextView;

import app.alarm.ui2.DialogBuilder;

public final class DurationChangeListener implements NumberPicker.OnValueChangeListener {
    public final NumberPicker hourPicker;
    public final NumberPicker minutePicker;
    public final NumberPicker secondPicker;
    public final TextView durationView;
    public final Activity activity;
    public final DialogBuilder dialog;

    public DurationChangeListener(NumberPicker hourPicker, NumberPicker minutePicker, NumberPicker secondPicker,
                                  TextView durationView, Activity activity, DialogBuilder dialog) {
        this.hourPicker = hourPicker;
        this.minutePicker = minutePicker;
        this.secondPicker = secondPicker;
        this.durationView = durationView;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        int hours = hourPicker.getValue();
        int minutes = minutePicker.getValue();
        int seconds = secondPicker.getValue();
        durationView.setText(UiHelper.formatDuration(activity, hours, minutes, seconds));
        dialog.setPrimaryEnabled(hours + minutes + seconds > 0);
    }
}
