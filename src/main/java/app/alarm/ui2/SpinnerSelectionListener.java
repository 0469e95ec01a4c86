/*
 * Turns a spinner position into a repeat setting on AlarmSettings and shows a preview line on the
 * settings screen. Mode 0 maps the position to an every-N-days interval, and any other mode maps
 * it to a day of the month. Nothing happens when the selection is cleared.
 */
package app.alarm.ui2;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SettingAlarm;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {


    public final SettingAlarm activity;

    public final TextView previewView;

    public final AlarmSettings settings;

    public final int mode;

    public SpinnerSelectionListener(SettingAlarm settingAlarm, AlarmSettings alarmSettings, TextView textView, int i) {
        this.mode = i;
        this.settings = alarmSettings;
        this.previewView = textView;
        this.activity = settingAlarm;
    }

    private final void nothingSelectedEveryNDays(AdapterView parent) {
    }

    private final void nothingSelectedNthDay(AdapterView parent) {
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int mode = this.mode;
        TextView textView = this.previewView;
        Context context = this.activity;
        AlarmSettings alarmSettings = this.settings;
        switch (mode) {
            case 0: {
                // Intervals start at 2 days, so position 0 gives 2 and position 5 gives 7.
                int days = position + 2;
                alarmSettings.everyNDaysRepeat = days;
                textView.setText(context.getString(R.string.everyNdays_end_message, days));
                break;
            }
            default: {
                // Days are 1-based: position 0 is day 1, and position 31 is day 32, the last-day
                // entry.
                int day = position + 1;
                alarmSettings.nthDay = day;
                int flags = SettingAlarm.NO_FLAGS;
                // 32 stands for the last day of the month
                if (day == 32) {
                    textView.setText(context.getString(R.string.nth_day_preview, context.getString(R.string.last_day_of_the_month)));
                } else {
                    // Any other day is formatted into the nth-day text before it goes into the
                    // preview.
                    textView.setText(context.getString(R.string.nth_day_preview, context.getString(R.string.nth_day_items, day)));
                }
                break;
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        int mode = this.mode;
    }

}
