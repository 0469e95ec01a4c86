/*
 * OK of the specified-day edit dialog: the row's day (its key, "yyyy/M/d") is replaced by the
 * picked day, name and yearly flag. The picked day must lie in the range the picker was opened
 * with; an empty name takes the schedule's default name. Afterwards the list is reloaded and every
 * alarm rescheduled, as when a day is added (SaveDaySelectionListener). Mode 6 is the only mode.
 */
package app.alarm.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import java.util.Calendar;

import app.alarm.settings.SpecifiedDayFragment;
import app.alarm.widget.DaySelectionLayout;
import jp.cytanex.SmartAlarm.AlarmUpdateDiagnostics$Trigger;
import jp.cytanex.SmartAlarm.Alarms;

public final class DayChangeClickListener implements Runnable {
    public final SpecifiedDayFragment fragment;
    public final DaySelectionLayout editor;
    public final Object range;
    public final Activity activity;
    public final String key;
    public final int mode;

    public DayChangeClickListener(SpecifiedDayFragment fragment, DaySelectionLayout editor, Object range,
            Activity activity, String key, int mode) {
        this.fragment = fragment;
        this.editor = editor;
        this.range = range;
        this.activity = activity;
        this.key = key;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (fragment.getActivity() == null) {
            return;
        }
        Calendar picked = SaveDaySelectionListener.readPickedDay(fragment, editor);
        if (picked == null) {
            return;
        }
        String name = SaveDaySelectionListener.readName(fragment, editor, activity);
        boolean everyYears = ((CheckBox) editor.checkBox).isChecked();
        SharedPreferences.Editor prefsEditor = fragment.prefs.edit();
        // The old day goes first, so a day saved unchanged (same key) is written back.
        prefsEditor.remove(fragment.getNamePrefix() + key);
        prefsEditor.remove(fragment.getDatePrefix() + key);
        prefsEditor.remove(fragment.getEveryYearsPrefix() + key);
        fragment.saveSpecifiedDay(prefsEditor, picked, name, everyYears);
        prefsEditor.commit();
        fragment.reloadSpecifiedDays();
        Alarms.updateAllalarms(activity, 1, null, null, AlarmUpdateDiagnostics$Trigger.SPECIFIED_DAYS_CHANGED);
    }
}
