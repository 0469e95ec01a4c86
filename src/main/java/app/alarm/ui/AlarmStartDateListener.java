/*
 * Receives date picker changes and stores the picked day into one of two start fields of
 * AlarmSettings, then rewrites the given TextView with the from string. The day is stored as
 * midnight with zero milliseconds in the default time zone. Kind 0 writes intervalStart and
 * formats it with formatDateLabel; every other kind writes rotationStart and formats it with
 * formatDateOrToday.
 */
package app.alarm.ui;

import app.alarm.ui2.AlarmSettings;

import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SetMultiAlarms;

public final class AlarmStartDateListener implements DatePicker.OnDateChangedListener {
    public final SetMultiAlarms alarms;
    public final int kind;
    public final AlarmSettings state;
    public final TextView view;
    public AlarmStartDateListener(SetMultiAlarms alarms, AlarmSettings state, TextView view, int kind) {
        this.kind = kind;
        this.state = state;
        this.view = view;
        this.alarms = alarms;
    }
    @Override
    public final void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        final int kind = this.kind;
        // The SetMultiAlarms instance serves as the Context that resolves the string resource.
        final Context context = alarms;
        final TextView dateView = this.view;
        final AlarmSettings state = this.state;
        switch (kind) {
            default: {
                Calendar cal = Calendar.getInstance();
                // set does not touch the milliseconds that getInstance took from the current time,
                // so they are cleared separately; without that, two picks of the same day could
                // store different values.
                cal.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                cal.set(Calendar.MILLISECOND, 0);
                state.repeatStartDate = cal.getTimeInMillis();

                // 日付表示更新
                dateView.setText(context.getString(
                        R.string.from,
                        SetMultiAlarms.formatDateOrToday(state.repeatStartDate)));
                break;
            }
            case 0: {
                Calendar cal = Calendar.getInstance();
                cal.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                cal.set(Calendar.MILLISECOND, 0);
                state.startDateMillis = cal.getTimeInMillis();

                // 日付表示更新
                dateView.setText(context.getString(
                        R.string.from,
                        SetMultiAlarms.formatDateLabel(state.startDateMillis)));
            }
        }
    }
}
