/*
 * Date picker listener with two modes, fixed by the constructor used. The callback constructor
 * sets kind 0, which turns the picked day into midnight milliseconds and passes them to
 * onDateSelected. The fragment constructor sets kind 1, which builds a cleared Calendar for the
 * day and has SpecifiedDayFragment show it in the TextView.
 */
package app.alarm.ui;

import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

import app.alarm.settings.SpecifiedDayFragment;

public final class DateListener implements DatePicker.OnDateChangedListener {
    public final Object target;
    public final int kind;
    public DateListener(DateCallback callback) {
        kind = 0;
        target = callback;
    }
    /**
     * The fragment argument is not stored; only the view is kept as target.
     */
    public DateListener(SpecifiedDayFragment fragment, TextView view) {
        kind = 1;
        target = view;
    }
    @Override
    public final void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        final Object target = this.target;
        switch (kind) {
            case 1: {
                final TextView dateView = (TextView) target;
                final Calendar date = Calendar.getInstance();
                // clear resets every field, including the time of day, so after set only the
                // picked date remains.
                date.clear();
                date.set(year, monthOfYear, dayOfMonth);
                SpecifiedDayFragment.showDateLabel(dateView, date);
                break;
            }
            case 0:
            default: {
                final DateCallback callback = (DateCallback) target;
                final Calendar cal = Calendar.getInstance();
                // The explicit zero time and zero milliseconds make the same day always yield the
                // same value.
                cal.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                cal.set(Calendar.MILLISECOND, 0);
                callback.onDateSelected(cal.getTimeInMillis());
            }
        }
    }
}
