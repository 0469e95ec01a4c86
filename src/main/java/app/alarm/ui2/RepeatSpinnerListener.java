/*
 * Reacts to a spinner selection by storing the picked value in AlarmSettings and updating a
 * preview label. Mode 0 sets the every-N-days count; any other mode sets the day of the month.
 */
package app.alarm.ui2;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SetMultiAlarms;

public final class RepeatSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final AlarmSettings alarmData;
    public final TextView label;
    public final int mode;
    public final SetMultiAlarms activity;

    public RepeatSpinnerListener(SetMultiAlarms setMultiAlarms, AlarmSettings alarmSettings, TextView textView, int i) {
        this.mode = i;
        this.alarmData = alarmSettings;
        this.label = textView;
        this.activity = setMultiAlarms;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long id) {
        int i2 = this.mode;
        Context context = this.activity;
        TextView textView = this.label;
        AlarmSettings alarmSettings = this.alarmData;
        switch (i2) {
            case 0:
                // Position 0 maps to 2 and position 5 to 7, matching the lowest count of 2 that
                // AlarmResetTask enforces.
                int i3 = i + 2;
                alarmSettings.everyNDaysRepeat = i3;
                textView.setText(context.getString(R.string.everyNdays_end_message, new Object[]{Integer.valueOf(i3)}));
                break;
            default:
                // Position 0 maps to day 1. Position 31 gives 32, which is labelled with the
                // last-day-of-the-month string rather than a number.
                int i4 = i + 1;
                alarmSettings.nthDay = i4;
                int i5 = SetMultiAlarms.alertSoundMode;
                textView.setText(context.getString(R.string.nth_day_preview, new Object[]{i4 == 32 ? context.getString(R.string.last_day_of_the_month) : context.getString(R.string.nth_day_items, new Object[]{Integer.valueOf(i4)})}));
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        // Clearing the selection leaves both the stored value and the label unchanged.
        switch (this.mode) {
            case 0:
            default:
        }
    }
}
