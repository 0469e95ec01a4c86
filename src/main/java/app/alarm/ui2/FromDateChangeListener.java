/*
 * Date-picker listener that stores the picked day as local midnight in milliseconds and shows it
 * in a "from" label. Kind 0 writes startDateMillis and formats with formatDate; any other kind
 * writes repeatStartDate and formats with formatDateOrToday.
 */
package app.alarm.ui2;

import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SetAlarm;

public final class FromDateChangeListener implements DatePicker.OnDateChangedListener {
    public final int kind;
    public final SetAlarm alarmActivity;
    public final TextView dateView;
    public final AlarmSettings setting;

    public FromDateChangeListener(final SetAlarm alarmActivity, final AlarmSettings setting, final TextView dateView, final int n) {
        this.kind = n;
        this.setting = setting;
        this.dateView = dateView;
        this.alarmActivity = alarmActivity;
    }

    @Override
    public void onDateChanged(final DatePicker datePicker, final int year, final int month, final int day) {
        switch (this.kind) {
            case 0: {
                final Calendar instance = Calendar.getInstance();
                // Month comes from the picker as zero-based, the same base Calendar.set expects;
                // hours, minutes and seconds are zeroed.
                instance.set(year, month, day, 0, 0, 0);
                // Field 14 is Calendar.MILLISECOND; getInstance starts from the current time, so
                // without this the stored value keeps stray milliseconds.
                instance.set(14, 0);
                final long fromDate = this.setting.startDateMillis = instance.getTimeInMillis();
                this.dateView.setText(this.alarmActivity.getString(R.string.from, SetAlarm.formatDate(fromDate)));
                return;
            }
            default: {
                final Calendar instance = Calendar.getInstance();
                instance.set(year, month, day, 0, 0, 0);
                instance.set(14, 0);
                final long fromDate = this.setting.repeatStartDate = instance.getTimeInMillis();
                this.dateView.setText(this.alarmActivity.getString(R.string.from, SetAlarm.formatDateOrToday(fromDate)));
                return;
            }
        }
    }
}
