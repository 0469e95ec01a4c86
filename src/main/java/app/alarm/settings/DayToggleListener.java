/*
 * Click listener for one row of a specified-day list, bound to the row's key, date, name and
 * yearly flag. In delete mode a tap toggles the key in the fragment's selected set, then refreshes
 * the list and the selection controls. Otherwise it opens an edit dialog whose day editor starts
 * at the row's date. On OK, DayChangeClickListener receives the editor, the allowed range and the
 * key.
 */
package app.alarm.settings;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Set;

import jp.cytanex.SmartAlarm.R;

import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui2.BackupData;
import app.alarm.ui.DayChangeClickListener;
import app.alarm.ui.ScheduleListAdapter;
import app.alarm.ui.ThemeColors;
import app.alarm.widget.DaySelectionLayout;

public final class DayToggleListener implements View.OnClickListener {
    public final CalendarDate date;

    public final String key;

    public final String name;

    public final boolean everyYears;

    public final ScheduleListAdapter owner;

    public DayToggleListener(ScheduleListAdapter source, String key, CalendarDate date, String name, boolean everyYears) {
        this.key = key;
        this.date = date;
        this.name = name;
        this.everyYears = everyYears;
        this.owner = source;
    }

    @Override
    public final void onClick(View v) {
        // owner.source must be a SpecifiedDayFragment, or this cast throws ClassCastException.
        SpecifiedDayFragment legacyFragment = (SpecifiedDayFragment) owner.source;
        if (legacyFragment.deleteMode) {
            Set selectedDates = legacyFragment.selectedDates;
            if (legacyFragment.deleteMode) {
                String key = this.key;
                // remove returns false when the key was absent, so one tap adds the key and the
                // next tap removes it.
                if (!selectedDates.remove(key)) {
                    selectedDates.add(key);
                }

                ArrayAdapter<?> adapter = legacyFragment.adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                legacyFragment.updateSelectionControls();
            }

        } else {
            Calendar calendar = date.calendar;
            SpecifiedDayFragment fragment = legacyFragment;
            Activity activity = fragment.getActivity();
            if (activity != null) {
                // The range is built from the current time, and its ends reach the editor only as
                // milliseconds.
                BackupData range = new BackupData(Calendar.getInstance());
                Calendar rangeStart = (Calendar) ((Calendar) range.payload).clone();
                Calendar rangeEnd = (Calendar) ((Calendar) range.holder).clone();
                long timeInMillis = calendar.getTimeInMillis();
                // A fresh Calendar truncated to midnight, so date.calendar is left unchanged. For
                // example, 14:30:15.250 becomes 00:00:00.000 of the same day.
                Calendar clamped = Calendar.getInstance();
                clamped.setTimeInMillis(timeInMillis);
                clamped.set(Calendar.HOUR_OF_DAY, 0);
                clamped.set(Calendar.MINUTE, 0);
                clamped.set(Calendar.SECOND, 0);
                clamped.set(Calendar.MILLISECOND, 0);
                ThemeColors colors = new ThemeColors(ThemeColors.resolve(activity));
                DaySelectionLayout dayEditor = fragment.buildDayEditor(colors, clamped, rangeStart.getTimeInMillis(), rangeEnd.getTimeInMillis(), name, everyYears);
                AlertDialogBuilder dialog = new AlertDialogBuilder(activity, colors);
                dialog.setTitle(fragment.getString(R.string.specified_day_change));
                dialog.setView((LinearLayout) dayEditor.layout);
                dialog.setNegativeButton(fragment.getString(R.string.setting_cancel_button), null);
                // The same range object and the row key reach the OK callback.
                dialog.setPositiveButton(fragment.getString(R.string.setting_ok_button), new DayChangeClickListener(fragment, dayEditor, range, activity, key, 6));
                dialog.width = 380;
                dialog.height = 38;
                dialog.show();

            }
        }
    }
}
