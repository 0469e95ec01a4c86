package app.alarm.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Calendar;

import app.alarm.settings.SpecifiedDayFragment;
import app.alarm.widget.DaySelectionLayout;
import jp.cytanex.SmartAlarm.Alarm;
import jp.cytanex.SmartAlarm.AlarmUpdateDiagnostics$Trigger;
import jp.cytanex.SmartAlarm.Alarms;
import jp.cytanex.SmartAlarm.R;

/**
 * OK of the specified-day add dialog. The picked day must lie in the range the picker was opened
 * with; an empty name takes the schedule's default name. editIndex 0 registers the one picked
 * day. Any other editIndex takes the picked day as the start of a span and opens a second dialog
 * for its end, whose OK registers every day from the start through the end.
 */
public final class SaveDaySelectionListener implements Runnable {
    public final SpecifiedDayFragment fragment;
    public final DaySelectionLayout editor;
    public final Object range;
    public final int editIndex;
    /** Set only on the OK of the end-date dialog: the first day of the span. */
    public final Calendar spanStart;

    public SaveDaySelectionListener(SpecifiedDayFragment fragment, DaySelectionLayout editor, Object range, int editIndex) {
        this(fragment, editor, range, editIndex, null);
    }

    private SaveDaySelectionListener(SpecifiedDayFragment fragment, DaySelectionLayout editor, Object range, int editIndex, Calendar spanStart) {
        this.fragment = fragment;
        this.editor = editor;
        this.range = range;
        this.editIndex = editIndex;
        this.spanStart = spanStart;
    }

    private static Calendar dayOf(long millis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /** The picked day, or null (after the error dialog) when it lies outside the picker's range. */
    static Calendar readPickedDay(SpecifiedDayFragment fragment, DaySelectionLayout editor) {
        DatePicker picker = (DatePicker) editor.datePicker;
        Calendar picked = SpecifiedDayFragment.readPickedDate(fragment, picker);
        if (picked.before(dayOf(picker.getMinDate())) || picked.after(dayOf(picker.getMaxDate()))) {
            SpecifiedDayFragment.showErrorDialog(fragment, R.string.over_year);
            return null;
        }
        return picked;
    }

    /** The typed name, or the schedule's default name when none is typed. */
    static String readName(SpecifiedDayFragment fragment, DaySelectionLayout editor, Activity activity) {
        String name = ((EditText) editor.nameInput).getText().toString();
        if (name.length() == 0) {
            name = Alarm.getSPNameCharSeq(activity)[fragment.getDefaultIndex()].toString();
        }
        return name;
    }

    @Override
    public final void run() {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        Calendar picked = readPickedDay(fragment, editor);
        if (picked == null) {
            return;
        }
        if (spanStart != null && picked.before(spanStart)) {
            SpecifiedDayFragment.showErrorDialog(fragment, R.string.less_than_start);
            return;
        }
        String name = readName(fragment, editor, activity);
        boolean everyYears = ((CheckBox) editor.checkBox).isChecked();
        if (spanStart == null && editIndex != 0) {
            showEndDateDialog(activity, picked, name, everyYears);
            return;
        }
        SharedPreferences.Editor prefsEditor = fragment.prefs.edit();
        Calendar day = (Calendar) (spanStart != null ? spanStart : picked).clone();
        while (!day.after(picked)) {
            fragment.saveSpecifiedDay(prefsEditor, day, name, everyYears);
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
        prefsEditor.commit();
        fragment.reloadSpecifiedDays();
        Alarms.updateAllalarms(activity, 1, null, null, AlarmUpdateDiagnostics$Trigger.SPECIFIED_DAYS_CHANGED);
    }

    private void showEndDateDialog(Activity activity, Calendar start, String name, boolean everyYears) {
        DatePicker picker = (DatePicker) editor.datePicker;
        ThemeColors colors = new ThemeColors(ThemeColors.isLightTheme(activity));
        DaySelectionLayout endEditor = fragment.buildDayEditor(colors, start, start.getTimeInMillis(), picker.getMaxDate(), name, everyYears);
        AlertDialogBuilder builder = new AlertDialogBuilder(activity, colors);
        builder.setTitle(fragment.getString(R.string.specified_day_add_last));
        builder.setView((LinearLayout) endEditor.layout);
        builder.setNegativeButton(fragment.getString(R.string.setting_cancel_button), null);
        builder.setPositiveButton(fragment.getString(R.string.setting_ok_button),
                new SaveDaySelectionListener(fragment, endEditor, range, editIndex, start));
        builder.show();
    }
}
