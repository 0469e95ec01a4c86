/*
 * Turns a DatePicker change into one of two results, fixed by the constructor used: an
 * epoch-millisecond value for a duration callback in mode 0, or a date written into a text view in
 * mode 1.
 */
package app.alarm.ui2;

import android.widget.DatePicker;
import android.widget.TextView;

import app.specifiedday.SpecifiedDayFragment;

import java.util.Calendar;

public final class DateChangeListener implements DatePicker.OnDateChangedListener {
    public final Object target;
    public final int mode;

    public DateChangeListener(DurationCallback durationCallback) {
        this.mode = 0;
        this.target = durationCallback;
    }


    /**
     * The fragment argument is not stored; only the text view is kept as the target.
     */
    public DateChangeListener(SpecifiedDayFragment specifiedDayFragment, TextView textView) {
        this.mode = 1;
        this.target = textView;
    }
    @Override
    public final void onDateChanged(DatePicker datePicker, int year, int month, int dayOfMonth) {
        switch (this.mode) {
            case 0:
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, dayOfMonth, 0, 0, 0);
                // Field 14 is Calendar.MILLISECOND; zeroing it puts the value exactly on local
                // midnight of the picked day.
                calendar.set(14, 0);
                ((DurationCallback) this.target).onDurationSet(calendar.getTimeInMillis());
                break;
            default:
                Calendar calendar2 = Calendar.getInstance();
                // clear() zeroes every field, so only the picked date remains, at midnight.
                calendar2.clear();
                calendar2.set(year, month, dayOfMonth);
                SpecifiedDayFragment.setDateText((TextView) this.target, calendar2);
                break;
        }
    }
}
