/*
 * Click handler that nudges a TimePicker's time by a fixed step chosen at construction: mode 0
 * adds ten minutes, 1 adds five, 2 subtracts five, and any other value subtracts ten. Each branch
 * copies the picker's hour and minute into a Calendar, shifts the time there so the hour carries
 * and wraps past midnight, and writes the hour and minute back to the picker.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;
import android.widget.TimePicker;

import java.util.Calendar;

final class SmartAlarmActivity$10 implements View.OnClickListener {
    /**
     * Step selector read only in onClick; any value outside 0 to 2 falls to the minus-ten default.
     */
    private final int adjustMode;
    private final TimePicker picker;

    public SmartAlarmActivity$10(TimePicker timePicker, int mode) {
        this.adjustMode = mode;
        this.picker = timePicker;
    }
    
    @Override
    public final void onClick(View v) {
        switch (adjustMode) {
            case 0:
                // The current time only supplies a date, because the hour, minute, second and
                // millisecond fields are overwritten next, so only the picker's time matters.
                Calendar calendarPlus = Calendar.getInstance();
                calendarPlus.setTimeInMillis(System.currentTimeMillis());
                calendarPlus.set(11, Integer.valueOf(picker.getCurrentHour()));
                calendarPlus.set(12, Integer.valueOf(picker.getCurrentMinute()));
                calendarPlus.set(13, 0);
                calendarPlus.set(14, 0);
                // Calendar.add on MINUTE carries into the hour and the day, so 23:55 becomes
                // 00:05, and only the wrapped hour and minute are read back.
                calendarPlus.add(12, 10);
                picker.setCurrentHour(Integer.valueOf(calendarPlus.get(11)));
                picker.setCurrentMinute(Integer.valueOf(calendarPlus.get(12)));
                break;
            case 1:
                Calendar calendarPlus5 = Calendar.getInstance();
                calendarPlus5.setTimeInMillis(System.currentTimeMillis());
                calendarPlus5.set(11, Integer.valueOf(picker.getCurrentHour()));
                calendarPlus5.set(12, Integer.valueOf(picker.getCurrentMinute()));
                calendarPlus5.set(13, 0);
                calendarPlus5.set(14, 0);
                calendarPlus5.add(12, 5);
                picker.setCurrentHour(Integer.valueOf(calendarPlus5.get(11)));
                picker.setCurrentMinute(Integer.valueOf(calendarPlus5.get(12)));
                break;
            case 2:
                Calendar calendarMinus5 = Calendar.getInstance();
                calendarMinus5.setTimeInMillis(System.currentTimeMillis());
                calendarMinus5.set(11, Integer.valueOf(picker.getCurrentHour()));
                calendarMinus5.set(12, Integer.valueOf(picker.getCurrentMinute()));
                calendarMinus5.set(13, 0);
                calendarMinus5.set(14, 0);
                // Subtracting borrows the same way: 00:03 minus five gives 23:58 of the previous
                // day, of which only 23 and 58 reach the picker.
                calendarMinus5.add(12, -5);
                picker.setCurrentHour(Integer.valueOf(calendarMinus5.get(11)));
                picker.setCurrentMinute(Integer.valueOf(calendarMinus5.get(12)));
                break;
            default:
                Calendar calendarMinus = Calendar.getInstance();
                calendarMinus.setTimeInMillis(System.currentTimeMillis());
                calendarMinus.set(11, Integer.valueOf(picker.getCurrentHour()));
                calendarMinus.set(12, Integer.valueOf(picker.getCurrentMinute()));
                calendarMinus.set(13, 0);
                calendarMinus.set(14, 0);
                calendarMinus.add(12, -10);
                picker.setCurrentHour(Integer.valueOf(calendarMinus.get(11)));
                picker.setCurrentMinute(Integer.valueOf(calendarMinus.get(12)));
                break;
        }
    }
}
