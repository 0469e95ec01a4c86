/*
 * Checks the main screen's minute-adjust listener on a bare 24-hour picker. Mode 0 adds 10
 * minutes, mode 1 adds 5, mode 2 takes away 5 and mode 3 takes away 10, each wrapping across the
 * hour and the day.
 */
package jp.cytanex.SmartAlarm;

import static org.junit.Assert.assertEquals;

import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/* The +10, +5, -5 and -10 minute buttons beside the main screen's time picker. */
@RunWith(RobolectricTestRunner.class)
public class TimeAdjustButtonsTest {

    private static int[] press(int hour, int minute, int mode) {
        TimePicker picker = new TimePicker(RuntimeEnvironment.getApplication());
        picker.setIs24HourView(true);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        // Runs the main screen's button listener with the picker and a mode, then reads the picker
        // back as hour and minute.
        new SmartAlarmActivity$10(picker, mode).onClick(picker);
        return new int[] {picker.getCurrentHour(), picker.getCurrentMinute()};
    }

    @Test
    public void eachButtonShiftsByItsMinutesAcrossTheHourAndDay() {
        // e.g. 23:55 plus 10 wraps past midnight to 0:05, and 0:02 minus 10 goes back to 23:52.
        assertEquals("[0, 5]", java.util.Arrays.toString(press(23, 55, 0)));
        assertEquals("[8, 0]", java.util.Arrays.toString(press(7, 55, 1)));
        assertEquals("[6, 58]", java.util.Arrays.toString(press(7, 3, 2)));
        assertEquals("[23, 52]", java.util.Arrays.toString(press(0, 2, 3)));
    }
}
