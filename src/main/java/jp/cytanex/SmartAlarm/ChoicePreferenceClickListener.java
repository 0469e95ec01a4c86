/*
 * Preference click listener on a SetMultiAlarms screen that opens a choice list for one of two
 * settings. Type 0 edits the background path, passing true and a SetMultiAlarmsReset as an extra
 * action. Any other type edits the output value, passing false and no extra action.
 */
package jp.cytanex.SmartAlarm;

import android.preference.Preference;

import app.alarm.ui.SetMultiAlarmsReset;

public final class ChoicePreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final SetMultiAlarms mActivity;
    public final int type;

    public ChoicePreferenceClickListener(SetMultiAlarms setMultiAlarms, int n) {
        this.type = n;
        this.mActivity = setMultiAlarms;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (this.type) {
            default: {
                SetMultiAlarms activity = this.mActivity;
                // The selection listener numbers are swapped relative to this switch: type 1 here
                // handles the output value.
                AlarmAdvancedSettingsUi.showChoices(activity, activity.prefs, false, activity.advancedOutputValue, new ChoiceSelectListener(activity, 0), null);
                break;
            }
            case 0: {
                SetMultiAlarms activity = this.mActivity;
                AlarmAdvancedSettingsUi.showChoices(activity, activity.prefs, true, activity.advancedBackgroundPath, new ChoiceSelectListener(activity, 1), new SetMultiAlarmsReset(activity, 19));
            }
        }
        // Returning true marks the click as handled.
        return true;
    }
}
