/*
 * Receives date picker changes for the SettingAlarm screen and stores the picked day, as midnight
 * with zero milliseconds in the default time zone, into AlarmSettings. It then rewrites the given
 * TextView with the from string. Kind 0 writes intervalStart and formats it with formatDateLabel;
 * every other kind writes rotationStart and formats it with formatDateOrToday.
 */
package app.alarm.ui;

import app.alarm.ui2.AlarmSettings;

import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SettingAlarm;

public final class SettingAlarmDateListener implements DatePicker.OnDateChangedListener {
    public final SettingAlarm alarm;
    public final int kind;
    public final AlarmSettings state;
    public final TextView view;
    public SettingAlarmDateListener(SettingAlarm alarm, AlarmSettings state, TextView view, int kind) {
        this.kind = kind;
        this.state = state;
        this.view = view;
        this.alarm = alarm;
    }
    @Override
    public final void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        final int kind = this.kind;
        // The SettingAlarm instance serves as the Context that resolves the string resource.
        final Context context = alarm;
        final TextView dateView = this.view;
        final AlarmSettings state = this.state;
        switch (kind) {
            default: {
                Calendar cal = Calendar.getInstance();
                // set leaves the milliseconds from getInstance in place, so they are zeroed
                // separately; otherwise the same picked day could store different values.
                cal.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                cal.set(Calendar.MILLISECOND, 0);
                state.repeatStartDate = cal.getTimeInMillis();

                // 日付表示更新
                dateView.setText(context.getString(
                        R.string.from,
                        SettingAlarm.formatDateOrToday(state.repeatStartDate)));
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
                        SettingAlarm.formatDateLabel(state.startDateMillis)));
            }
        }
    }
}
