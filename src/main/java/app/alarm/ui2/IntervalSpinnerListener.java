/*
 * Recomputes a two-digit interval from two spinners whenever either selection changes. It stores
 * the value in an AlarmSettings target and shows a summary produced by the activity that mode
 * selects. The position passed to the callback is ignored, and both spinners are read directly.
 */
package app.alarm.ui2;

import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SetMultiAlarms;
import jp.cytanex.SmartAlarm.SettingAlarm;

/**
 * Spinner-Listener für die Intervall-Auswahl; schreibt den Wert und aktualisiert die Zusammenfassung.
 */
public final class IntervalSpinnerListener implements AdapterView.OnItemSelectedListener {

    /**
     * 0 casts activity to SetAlarm, 1 to SetMultiAlarms, and any other value to SettingAlarm.
     */
    public final int mode;
    /**
     * Must be an AlarmSettings, because it is cast on every selection.
     */
    public final Object target;
    public final Spinner hourSpinner;
    public final Spinner minuteSpinner;
    public final TextView summaryView;
    public final PreferenceActivity activity;

    public IntervalSpinnerListener(PreferenceActivity activity, Object target, Spinner hourSpinner,
                                   Spinner minuteSpinner, TextView summaryView, int mode) {
        this.mode = mode;
        this.target = target;
        this.hourSpinner = hourSpinner;
        this.minuteSpinner = minuteSpinner;
        this.summaryView = summaryView;
        this.activity = activity;
    }

    private void onNothingSelectedSingle(AdapterView<?> parent) {}

    private void onNothingSelectedMulti(AdapterView<?> parent) {}

    private void onNothingSelectedSetting(AdapterView<?> parent) {}

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        AlarmSettings s = (AlarmSettings) target;

        // Erster Spinner liefert die Zehner (0-basiert), zweiter die Einer
        int hour = (hourSpinner.getSelectedItemPosition() + 1) * 10;
        // Example: the first spinner at position 1 and the second at position 4 give (1 + 1) * 10
        // + 4 = 24. The smallest possible value is 10.
        s.intervalValue = minuteSpinner.getSelectedItemPosition() + hour;
        switch (mode) {
            case 0: {
                SetAlarm alarm = (SetAlarm) activity;
                int dummy = SetAlarm.alarmSoundId;
                // Every branch formats the same stored value through its activity's
                // getNthWeekdaySummary.
                summaryView.setText(alarm.getNthWeekdaySummary(s.intervalValue));
                return;
            }
            case 1: {
                SetMultiAlarms alarms = (SetMultiAlarms) activity;
                int dummy = SetMultiAlarms.alertSoundMode;
                summaryView.setText(alarms.getNthWeekdaySummary(s.intervalValue));
                return;
            }
            default: {
                SettingAlarm alarm = (SettingAlarm) activity;
                int dummy = SettingAlarm.alarmSoundId;
                summaryView.setText(alarm.getNthWeekdaySummary(s.intervalValue));
                return;
            }
        }
    }

    /**
     * Nothing is reset when the selection is lost, so intervalValue and the summary keep their
     * last values.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        int currentMode = this.mode;
    }
}
