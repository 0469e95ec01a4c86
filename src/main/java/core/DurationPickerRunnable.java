/*
 * Confirm action of the duration dialog: case 2 hands the duration chosen on the hour, minute and
 * second pickers, in milliseconds, to the callback.
 */
package core;

import android.widget.NumberPicker;

import app.alarm.ui2.IntCallback;

public final class DurationPickerRunnable implements Runnable {
    public final NumberPicker hourPicker;
    public final NumberPicker minutePicker;
    public final NumberPicker secondPicker;
    public final IntCallback callback;
    public final int mode;

    public DurationPickerRunnable(NumberPicker hourPicker, NumberPicker minutePicker, NumberPicker secondPicker,
                                  IntCallback callback, int mode) {
        this.hourPicker = hourPicker;
        this.minutePicker = minutePicker;
        this.secondPicker = secondPicker;
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 2:
                // The pickers may still hold a value being typed; clearing focus commits it.
                hourPicker.clearFocus();
                minutePicker.clearFocus();
                secondPicker.clearFocus();
                callback.onValue(hourPicker.getValue() * 3600000 + minutePicker.getValue() * 60000 + secondPicker.getValue() * 1000);
                return;
        }
    }
}
