/*
 * Turns a date picked in a DatePicker into local midnight of that day in milliseconds, stores it
 * in the AlarmSettings holder and shows it in the label. The three modes differ only in which
 * screen's formatter builds the label text.
 */
package app.alarm.ui2;

import android.preference.PreferenceActivity;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SetMultiAlarms;
import jp.cytanex.SmartAlarm.SettingAlarm;

public final class DateChangeListener2 implements DatePicker.OnDateChangedListener {
    public final TextView label;
    public final Object holder;
    public final int mode;
    public DateChangeListener2(PreferenceActivity activity, Object holder, TextView label, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.label = label;
    }
    @Override
    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
        switch (mode) {
            case 0:
                // Calendar.getInstance uses the device time zone, so the stored value depends on
                // that zone.
                Calendar cal = Calendar.getInstance();
                // month is zero-based, as Calendar expects. Hours, minutes and seconds are zeroed
                // so the value marks the start of the day.
                cal.set(year, month, dayOfMonth, 0, 0, 0);
                // getInstance keeps the current milliseconds, so they must be cleared too.
                // Otherwise two picks of the same date would store different values.
                cal.set(Calendar.MILLISECOND, 0);
                long selected = cal.getTimeInMillis();
                ((AlarmSettings) holder).dateMillis = selected;
                label.setText(SetAlarm.formatDateOrTomorrow(selected));
                break;
            case 1:
                Calendar cal2 = Calendar.getInstance();
                cal2.set(year, month, dayOfMonth, 0, 0, 0);
                cal2.set(Calendar.MILLISECOND, 0);
                long selected2 = cal2.getTimeInMillis();
                ((AlarmSettings) holder).dateMillis = selected2;
                label.setText(SetMultiAlarms.formatTomorrowDate(selected2));
                break;
            default:
                Calendar c = Calendar.getInstance();
                c.set(year, month, dayOfMonth, 0, 0, 0);
                c.set(Calendar.MILLISECOND, 0);
                long selected3 = c.getTimeInMillis();
                ((AlarmSettings) holder).dateMillis = selected3;
                label.setText(SettingAlarm.formatDateOrTomorrow(selected3));
                break;
        }
    }
}
