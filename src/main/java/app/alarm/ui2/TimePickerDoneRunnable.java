/*
 * Turns a time picker's hours and minutes into a duration in seconds, writes it into slot 0 of the
 * caller's values array with key "-2" in slot 0 of keys, then runs the callback; both kinds do the
 * same.
 */
package app.alarm.ui2;

import android.widget.TimePicker;

public final class TimePickerDoneRunnable implements Runnable {
    public final int kind;
    public final Runnable callback;
    public final String[] keys;
    public final String[] values;
    public final TimePicker timePicker;

    public TimePickerDoneRunnable(final TimePicker timePicker, final String[] keys, final String[] values, final Runnable callback, final int n) {
        this.kind = n;
        this.timePicker = timePicker;
        this.keys = keys;
        this.values = values;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                final TimePicker timePicker = this.timePicker;
                // Clearing focus makes the picker commit any value still being typed, so the reads
                // below see it.
                timePicker.clearFocus();
                // Example: 1 h 30 min gives 3600 + 1800 = 5400 seconds.
                int n = timePicker.getCurrentHour() * 3600 + timePicker.getCurrentMinute() * 60;
                // A zero duration falls back to one minute
                if (n == 0) {
                    n = 60;
                }
                this.keys[0] = "-2";
                this.values[0] = String.valueOf(n);
                // The callback runs only after both slots are written, so it sees the new pair.
                this.callback.run();
                return;
            }
            default: {
                final TimePicker timePicker = this.timePicker;
                timePicker.clearFocus();
                int n = timePicker.getCurrentHour() * 3600 + timePicker.getCurrentMinute() * 60;
                if (n == 0) {
                    n = 60;
                }
                this.keys[0] = "-2";
                this.values[0] = String.valueOf(n);
                this.callback.run();
                return;
            }
        }
    }
}
