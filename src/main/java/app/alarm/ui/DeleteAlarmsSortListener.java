/*
 * Receives the sort choice of AlarmListSortDialog, chosen by mode: 0 the delete-alarms screen
 * (the choice is stored and the list rebuilt in its new order), 2 the settings screen (stored and
 * the summary refreshed).
 */
package app.alarm.ui;

import android.app.Activity;
import android.preference.PreferenceManager;

import java.util.function.Consumer;

import jp.cytanex.SmartAlarm.DeleteAlarmsActivity;
import jp.cytanex.SmartAlarm.SettingsActivity;

public final class DeleteAlarmsSortListener implements Consumer<String> {
    public final Activity activity;
    public final int mode;

    public DeleteAlarmsSortListener(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void accept(String value) {
        if (mode == 2) {
            SettingsActivity.saveAlarmListSort((SettingsActivity) activity, value);
            return;
        }
        // The delete screen reads "keyalarmlistsort" when it builds its list, so it is rebuilt.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("keyalarmlistsort", value).apply();
        if (activity instanceof DeleteAlarmsActivity) {
            ((DeleteAlarmsActivity) activity).sortKey = value;
        }
        activity.recreate();
    }
}
