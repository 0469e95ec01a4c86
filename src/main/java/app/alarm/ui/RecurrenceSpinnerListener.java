/*
 * Applies a spinner choice to an AlarmSettings object and rewrites the preview text to match. Mode
 * 0 sets an every-N-days interval; any other mode sets a day of the month.
 */
package app.alarm.ui;

import app.alarm.ui2.AlarmSettings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SettingAlarm;

public final class RecurrenceSpinnerListener implements AdapterView.OnItemSelectedListener {
    private final AlarmSettings recurrence;
    private final TextView preview;
    private final SettingAlarm alarm;
    private final int mode;

    public RecurrenceSpinnerListener(SettingAlarm alarm, AlarmSettings recurrence, TextView preview, int mode) {
        this.mode = mode;
        this.recurrence = recurrence;
        this.preview = preview;
        this.alarm = alarm;
    }

    private void logSelection(AdapterView adapterView) {
    }

    private void logDeselection(AdapterView adapterView) {
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        int pos;
        switch (mode) {
            case 0:
                // Position 0 maps to an interval of 2 days, so position 5 means every 7 days;
                // intervals of 1 are not offered by this mapping.
                pos = position + 2;
                this.recurrence.everyNDaysRepeat = pos;
                this.preview.setText(this.alarm.getString(R.string.everyNdays_end_message, Integer.valueOf(pos)));
                return;
            default:
                // Positions are zero-based, so position 0 is day 1.
                this.recurrence.nthDay = position + 1;
                int initMarker = SettingAlarm.INIT_MARKER;
                int day = this.recurrence.nthDay;
                // 32 stands for the last day of the month
                String dayLabel = day == 32 ? this.alarm.getString(R.string.last_day_of_the_month) : this.alarm.getString(R.string.nth_day_items, Integer.valueOf(day));
                // The day label is embedded in a longer preview sentence, so the preview always
                // shows the full phrase.
                this.preview.setText(this.alarm.getString(R.string.nth_day_preview, dayLabel));
                return;
        }
    }

    /**
     * A cleared selection leaves the stored recurrence as it was.
     */
    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
