/*
 * Runs when a repeat pattern is confirmed in a SetAlarm dialog. It first builds a candidate Alarm
 * from oldSettings and asks Alarms.calculateAlarm whether a next date exists. If none exists, it
 * shows a message and leaves everything unchanged. Otherwise it compares newSettings with
 * oldSettings field by field to decide whether to mark the form edited. It then copies every field
 * of oldSettings into the activity, refreshes the summary and dismisses the dialog. oldSettings is
 * therefore the pattern that actually gets applied.
 */
package jp.cytanex.SmartAlarm;

import app.alarm.ui2.AlarmSettings;

import android.widget.TextView;

import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui.SmartAlarmHelper;
import app.alarm.ui.ThemeColors;

// Applies a repeat pattern chosen for SetAlarm.
public final class AlarmSettingsUpdateRunnable implements Runnable {
    public final AlarmSettings oldSettings;
    /**
     * Only compared against oldSettings to decide whether the form counts as edited. None of its
     * values are applied.
     */
    public final AlarmSettings newSettings;
    /**
     * Dismissed only on success, and left open when the pattern is refused.
     */
    public final AlertDialogBuilder dialog;
    public final SetAlarm alarm;

    public AlarmSettingsUpdateRunnable(SetAlarm alarm, AlarmSettings old, AlarmSettings updated, AlertDialogBuilder builder) {
        this.oldSettings = old;
        this.newSettings = updated;
        this.dialog = builder;
        this.alarm = alarm;
    }

    @Override
    public void run() {
        AlarmSettings pattern = this.oldSettings;
        int repeatType = SetAlarm.getRepeatType(pattern);
        // A pattern that yields no next alarm date is refused.
        if (repeatType != 0 && repeatType != 5) {
            boolean hasNextDate = false;
            // Type 4 is checked only when it has exception days. Type 4 without them leaves
            // hasNextDate false and is refused.
            if (repeatType != 4 || SetAlarm.hasExceptionDays(pattern)) {
                // The candidate gets the form's hour and minute plus every repeat field of the
                // pattern, so calculateAlarm evaluates the alarm as it would be after applying.
                Alarm candidate = new Alarm(this.alarm);
                candidate.hour = this.alarm.alarmHour;
                candidate.minutes = this.alarm.alarmMinute;
                candidate.repeat = new Alarm$DaysOfWeek(pattern.days);
                // Excluded weekdays count only when the pattern enables them, matching how they
                // are copied into the activity below.
                candidate.excludedWeekdays = SetAlarm.isExcludedEnabled(pattern) ? pattern.excludedWeekdays : 0;
                candidate.specifyDay = pattern.specifyDay;
                candidate.everyNDays = pattern.everyNDays;
                candidate.everyNDaysRepeat = pattern.everyNDaysRepeat;
                candidate.nthDaysRepeat = pattern.nthDaysRepeat;
                candidate.nthWeekdayRepeat = pattern.nthWeekdayRepeat;
                candidate.repeatPatternEnabled = pattern.repeatPatternEnabled;
                candidate.repeatPatternDays = pattern.repeatPatternDays;
                candidate.repeatPatternLength = pattern.repeatPatternLength;
                candidate.repeatPatternStart = pattern.repeatPatternStart;
                // Both flag arrays are read at indices 0 to 9, so each must hold at least ten
                // entries or this throws ArrayIndexOutOfBoundsException.
                candidate.specified = pattern.specifiedDays[0];
                candidate.specified2 = pattern.specifiedDays[1];
                candidate.specified3 = pattern.specifiedDays[2];
                candidate.specified4 = pattern.specifiedDays[3];
                candidate.specified5 = pattern.specifiedDays[4];
                candidate.specified6 = pattern.specifiedDays[5];
                candidate.specified7 = pattern.specifiedDays[6];
                candidate.specified8 = pattern.specifiedDays[7];
                candidate.specified9 = pattern.specifiedDays[8];
                candidate.specified10 = pattern.specifiedDays[9];
                candidate.onlySpecifiedDays = pattern.onlySpecifiedDays[0];
                candidate.onlySpecifiedDays2 = pattern.onlySpecifiedDays[1];
                candidate.onlySpecifiedDays3 = pattern.onlySpecifiedDays[2];
                candidate.onlySpecifiedDays4 = pattern.onlySpecifiedDays[3];
                candidate.onlySpecifiedDays5 = pattern.onlySpecifiedDays[4];
                candidate.onlySpecifiedDays6 = pattern.onlySpecifiedDays[5];
                candidate.onlySpecifiedDays7 = pattern.onlySpecifiedDays[6];
                candidate.onlySpecifiedDays8 = pattern.onlySpecifiedDays[7];
                candidate.onlySpecifiedDays9 = pattern.onlySpecifiedDays[8];
                candidate.onlySpecifiedDays10 = pattern.onlySpecifiedDays[9];
                // A result of 0 from calculateAlarm is treated as having no next date.
                hasNextDate = Alarms.calculateAlarm(this.alarm, candidate, false) != 0;
            }
            if (!hasNextDate) {
                ThemeColors colors = new ThemeColors(ThemeColors.fromContext(this.alarm));
                TextView view = SmartAlarmHelper.createMessageView(this.alarm, colors);
                view.setText(R.string.repeat_no_next_date_message);
                AlertDialogBuilder builder = new AlertDialogBuilder(this.alarm, colors);
                builder.setTitle(this.alarm.getString(R.string.repeat_no_next_date_title));
                builder.setView(view);
                builder.setNeutralButton(this.alarm.getString(R.string.setting_ok_button), new androidx.emoji2.text.p_2(2));
                builder.show();
                // Returning here leaves the activity's fields and the picker dialog untouched, so
                // the user can adjust the pattern.
                return;
            }
        }
        // The form counts as edited unless both repeat settings are identical.
        AlarmSettings changed = this.newSettings;
        // everyYearDay and skipFlag are compared here but never set on the candidate. They
        // therefore affect the edited flag without affecting the date check.
        boolean unchanged = changed.excludedWeekdays == pattern.excludedWeekdays
                && changed.days == pattern.days
                && changed.specifyDay == pattern.specifyDay
                && changed.specifyEveryYearDay == pattern.specifyEveryYearDay
                && changed.everyNDays == pattern.everyNDays
                && changed.everyNDaysRepeat == pattern.everyNDaysRepeat
                && changed.nthDaysRepeat == pattern.nthDaysRepeat
                && changed.nthWeekdayRepeat == pattern.nthWeekdayRepeat
                && changed.deleteAfterDismiss == pattern.deleteAfterDismiss
                && changed.repeatPatternEnabled == pattern.repeatPatternEnabled
                && changed.repeatPatternDays == pattern.repeatPatternDays
                && changed.repeatPatternLength == pattern.repeatPatternLength
                && changed.repeatPatternStart == pattern.repeatPatternStart;
        // The loops stop at the first difference and run over newSettings' array lengths, so
        // oldSettings' arrays must be at least as long.
        for (int day = 0; unchanged && day < changed.onlySpecifiedDays.length; day++) {
            if (changed.onlySpecifiedDays[day] != pattern.onlySpecifiedDays[day]) {
                unchanged = false;
            }
        }
        for (int day2 = 0; unchanged && day2 < changed.specifiedDays.length; day2++) {
            if (changed.specifiedDays[day2] != pattern.specifiedDays[day2]) {
                unchanged = false;
            }
        }
        // advancedChanged is only set here, never cleared, so an earlier edit stays recorded even
        // when this pattern matches.
        if (!unchanged) {
            this.alarm.advancedChanged = true;
        }
        SetAlarm activity = this.alarm;
        AlarmSettings settings = this.oldSettings;
        // Excluded weekdays are kept only when the pattern enables them, else 0.
        activity.excludedWeekdays = SetAlarm.isExcludedEnabled(settings) ? settings.excludedWeekdays : 0;
        activity.daysOfWeek.mDays = settings.days;
        // The edit copy is given the same days value, so both day sets agree after applying.
        activity.editDaysCopy.mDays = activity.daysOfWeek.mDays;
        activity.specifyDay = settings.specifyDay;
        activity.specifyEveryYearDay = settings.specifyEveryYearDay;
        activity.everyNDays = settings.everyNDays;
        activity.everyNDaysRepeat = settings.everyNDaysRepeat;
        activity.nthDaysRepeat = settings.nthDaysRepeat;
        activity.nthWeekdayRepeat = settings.nthWeekdayRepeat;
        activity.deleteAfterDismiss = settings.deleteAfterDismiss;
        activity.repeatPatternEnabled = settings.repeatPatternEnabled;
        activity.repeatPatternDays = settings.repeatPatternDays;
        activity.repeatPatternLength = settings.repeatPatternLength;
        activity.repeatPatternStart = settings.repeatPatternStart;
        activity.onlySpecifiedDays[0] = settings.onlySpecifiedDays[0];
        activity.onlySpecifiedDays[1] = settings.onlySpecifiedDays[1];
        activity.onlySpecifiedDays[2] = settings.onlySpecifiedDays[2];
        activity.onlySpecifiedDays[3] = settings.onlySpecifiedDays[3];
        activity.onlySpecifiedDays[4] = settings.onlySpecifiedDays[4];
        activity.onlySpecifiedDays[5] = settings.onlySpecifiedDays[5];
        activity.onlySpecifiedDays[6] = settings.onlySpecifiedDays[6];
        activity.onlySpecifiedDays[7] = settings.onlySpecifiedDays[7];
        activity.onlySpecifiedDays[8] = settings.onlySpecifiedDays[8];
        activity.onlySpecifiedDays[9] = settings.onlySpecifiedDays[9];
        activity.specifiedDays[0] = settings.specifiedDays[0];
        activity.specifiedDays[1] = settings.specifiedDays[1];
        activity.specifiedDays[2] = settings.specifiedDays[2];
        activity.specifiedDays[3] = settings.specifiedDays[3];
        activity.specifiedDays[4] = settings.specifiedDays[4];
        activity.specifiedDays[5] = settings.specifiedDays[5];
        activity.specifiedDays[6] = settings.specifiedDays[6];
        activity.specifiedDays[7] = settings.specifiedDays[7];
        activity.specifiedDays[8] = settings.specifiedDays[8];
        activity.specifiedDays[9] = settings.specifiedDays[9];
        // The summary is refreshed only after every field has been copied, and the dialog is
        // closed last.
        activity.updateSummaryText();
        this.dialog.dismiss();
    }
}
