package app.alarm.ui2;

import android.widget.TextView;

import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SetMultiAlarms;

/**
 * Stores a picked time in the holder and shows it as a "from" label.
 */
public final class TimeTextUpdater implements DurationCallback {
    public final int kind;
    public final AlarmSettings holder;
    public final TextView label;
    public final SetMultiAlarms alarms;

    // kind 0 stores fromDate and formats with formatDate; kind 1 stores alternateFromDate and formats with formatDateOrNow
    public TimeTextUpdater(SetMultiAlarms alarms, AlarmSettings holder, TextView label, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.label = label;
        this.alarms = alarms;
    }

    @Override
    public final void onDurationSet(long durationMillis) {
        switch (kind) {
            case 0:
                holder.startDateMillis = durationMillis;
                label.setText(alarms.getString(R.string.from, SetMultiAlarms.formatDate(durationMillis)));
                break;
            default:
                holder.repeatStartDate = durationMillis;
                label.setText(alarms.getString(R.string.from, SetMultiAlarms.formatDateOrToday(durationMillis)));
                break;
        }
    }
}
