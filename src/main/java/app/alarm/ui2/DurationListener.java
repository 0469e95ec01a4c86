/*
 * Receives a chosen date in milliseconds, stores it in the shared AlarmSettings and shows it in
 * the label through the from string. Kind 0 writes dateMillis and formats with formatDate; other
 * kinds write startDateMillis and use formatDateOrToday.
 */
package app.alarm.ui2;

import android.widget.TextView;

import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SettingAlarm;

public final class DurationListener implements DurationCallback {
    public final int kind;
    public final AlarmSettings state;
    public final TextView label;
    public final SettingAlarm alarm;

    /**
     * The kind comes last in the arguments although it is the first field.
     */
    public DurationListener(SettingAlarm settingAlarm, AlarmSettings alarmSettings, TextView textView, int i) {
        this.kind = i;
        this.state = alarmSettings;
        this.label = textView;
        this.alarm = settingAlarm;
    }

    @Override
    public final void onDurationSet(long date) {
        switch (this.kind) {
            case 0:
                this.state.dateMillis = date;
                this.label.setText(this.alarm.getString(R.string.from, SettingAlarm.formatDate(date)));
                return;
            default:
                this.state.startDateMillis = date;
                this.label.setText(this.alarm.getString(R.string.from, SettingAlarm.formatDateOrToday(date)));
                return;
        }
    }
}
