/*
 * Each click copies the picker's hour and minute into a Calendar on today's date and adds a signed
 * minute offset there, so Calendar handles carries across the hour and midnight; only the
 * resulting hour and minute go back to the picker. Steps 0 to 3 and 4 to 7 apply the same +10, +5,
 * -5, -10 sequence, and the default branch serves 7 and every value outside 0 to 6.
 */
package app.alarm.ui2;

import android.view.View;
import android.widget.TimePicker;

import java.util.Calendar;

// Shifts the picker's time by a fixed number of minutes chosen by the step type.
public final class TimePickerStepListener implements View.OnClickListener {
    public final int step;
    public final TimePicker picker;

    public TimePickerStepListener(TimePicker picker, int type) {
        this.step = type;
        this.picker = picker;
    }

    @Override
    public final void onClick(View v) {
        TimePicker picker;
        switch (step) {
            case 0:
                // +10 minutes
                Calendar calendar0 = Calendar.getInstance();
                // The current time supplies only a date, because hour and minute are overwritten
                // next, and that date is dropped again when the result is read back.
                calendar0.setTimeInMillis(System.currentTimeMillis());
                picker = this.picker;
                calendar0.set(Calendar.HOUR_OF_DAY, picker.getCurrentHour().intValue());
                calendar0.set(Calendar.MINUTE, picker.getCurrentMinute().intValue());
                // 13 and 14 are Calendar.SECOND and Calendar.MILLISECOND; zeroing them leaves a
                // whole-minute time before the offset is added.
                calendar0.set(13, 0);
                calendar0.set(14, 0);
                // 12 is Calendar.MINUTE, and add carries into hour and day: 23:55 plus 10 becomes
                // 00:05 of the next day, and only hour 0 and minute 5 reach the picker.
                calendar0.add(12, 10);
                // 11 is Calendar.HOUR_OF_DAY, so the picker always receives a 0 to 23 hour.
                picker.setCurrentHour(calendar0.get(11));
                picker.setCurrentMinute(calendar0.get(12));
                break;
            case 1:
                // +5 minutes
                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTimeInMillis(System.currentTimeMillis());
                picker = this.picker;
                calendar1.set(Calendar.HOUR_OF_DAY, picker.getCurrentHour().intValue());
                calendar1.set(Calendar.MINUTE, picker.getCurrentMinute().intValue());
                calendar1.set(13, 0);
                calendar1.set(14, 0);
                // Example: 12:58 plus 5 gives 13:03.
                calendar1.add(12, 5);
                picker.setCurrentHour(calendar1.get(11));
                picker.setCurrentMinute(calendar1.get(12));
                break;
            case 2:
                // -5 minutes
                Calendar calendar2 = Calendar.getInstance();
                calendar2.setTimeInMillis(System.currentTimeMillis());
                picker = this.picker;
                calendar2.set(Calendar.HOUR_OF_DAY, picker.getCurrentHour().intValue());
                calendar2.set(Calendar.MINUTE, picker.getCurrentMinute().intValue());
                calendar2.set(13, 0);
                calendar2.set(14, 0);
                // Negative offsets borrow backward: 00:03 minus 5 becomes 23:58 of the previous
                // day, written as hour 23 and minute 58.
                calendar2.add(12, -5);
                picker.setCurrentHour(calendar2.get(11));
                picker.setCurrentMinute(calendar2.get(12));
                break;
            case 3:
                // -10 minutes
                Calendar calendar3 = Calendar.getInstance();
                calendar3.setTimeInMillis(System.currentTimeMillis());
                picker = this.picker;
                calendar3.set(Calendar.HOUR_OF_DAY, picker.getCurrentHour().intValue());
                calendar3.set(Calendar.MINUTE, picker.getCurrentMinute().intValue());
                calendar3.set(13, 0);
                calendar3.set(14, 0);
                // Example: 00:07 minus 10 gives 23:57.
                calendar3.add(12, -10);
                picker.setCurrentHour(calendar3.get(11));
                picker.setCurrentMinute(calendar3.get(12));
                break;
            case 4:
                // +10 minutes
                Calendar calendar4 = Calendar.getInstance();
                calendar4.setTimeInMillis(System.currentTimeMillis());
                picker = this.picker;
                calendar4.set(Calendar.HOUR_OF_DAY, picker.getCurrentHour().intValue());
                calendar4.set(Calendar.MINUTE, picker.getCurrentMinute().intValue());
                calendar4.set(13, 0);
                calendar4.set(14, 0);
                // Same arithmetic as step 0.
                calendar4.add(12, 10);
                picker.setCurrentHour(calendar4.get(11));
                picker.setCurrentMinute(calendar4.get(12));
                break;
            case 5:
                // +5 minutes
                Calendar calendar5 = Calendar.getInstance();
                calendar5.setTimeInMillis(System.currentTimeMillis());
                picker = this.picker;
                calendar5.set(Calendar.HOUR_OF_DAY, picker.getCurrentHour().intValue());
                calendar5.set(Calendar.MINUTE, picker.getCurrentMinute().intValue());
                calendar5.set(13, 0);
                calendar5.set(14, 0);
                // Same arithmetic as step 1.
                calendar5.add(12, 5);
                picker.setCurrentHour(calendar5.get(11));
                picker.setCurrentMinute(calendar5.get(12));
                break;
            case 6:
                // -5 minutes
                Calendar calendar6 = Calendar.getInstance();
                calendar6.setTimeInMillis(System.currentTimeMillis());
                picker = this.picker;
                calendar6.set(Calendar.HOUR_OF_DAY, picker.getCurrentHour().intValue());
                calendar6.set(Calendar.MINUTE, picker.getCurrentMinute().intValue());
                calendar6.set(13, 0);
                calendar6.set(14, 0);
                // Same arithmetic as step 2.
                calendar6.add(12, -5);
                picker.setCurrentHour(calendar6.get(11));
                picker.setCurrentMinute(calendar6.get(12));
                break;
            default:
                // -10 minutes
                Calendar initialCalendar = Calendar.getInstance();
                initialCalendar.setTimeInMillis(System.currentTimeMillis());
                picker = this.picker;
                initialCalendar.set(Calendar.HOUR_OF_DAY, picker.getCurrentHour().intValue());
                initialCalendar.set(Calendar.MINUTE, picker.getCurrentMinute().intValue());
                initialCalendar.set(13, 0);
                initialCalendar.set(14, 0);
                initialCalendar.add(12, -10);
                picker.setCurrentHour(initialCalendar.get(11));
                picker.setCurrentMinute(initialCalendar.get(12));
                break;
        }
    }
}
