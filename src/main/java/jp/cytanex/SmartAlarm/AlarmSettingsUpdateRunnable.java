/*
 * Runs when a repeat pattern is confirmed in a SetAlarm dialog. It first builds a candidate Alarm
 * from oldSettings and asks Alarms.calculateAlarm whether a next date exists. If none exists, it
 * shows a message and leaves everything unchanged. Otherwise it compares newSettings with
 * oldSettings field by field to decide whether to mark the form edited. It then copies every field
 * of oldSettings into the activity, refreshes the summary and dismisses the dialog. oldSettings is
 * therefore the pattern that actually gets applied.
 */
package jp.cytanex.SmartAlarm;

import android.widget.TextView;

import app.alarm.ui.AlarmSettings;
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
                candidate.specified = pattern.specifiedFlags[0];
                candidate.specified2 = pattern.specifiedFlags[1];
                candidate.specified3 = pattern.specifiedFlags[2];
                candidate.specified4 = pattern.specifiedFlags[3];
                candidate.specified5 = pattern.specifiedFlags[4];
                candidate.specified6 = pattern.specifiedFlags[5];
                candidate.specified7 = pattern.specifiedFlags[6];
                candidate.specified8 = pattern.specifiedFlags[7];
                candidate.specified9 = pattern.specifiedFlags[8];
                candidate.specified10 = pattern.specifiedFlags[9];
                candidate.onlySpecifiedDays = pattern.onlySpecifiedFlags[0];
                candidate.onlySpecifiedDays2 = pattern.onlySpecifiedFlags[1];
                candidate.onlySpecifiedDays3 = pattern.onlySpecifiedFlags[2];
                candidate.onlySpecifiedDays4 = pattern.onlySpecifiedFlags[3];
                candidate.onlySpecifiedDays5 = pattern.onlySpecifiedFlags[4];
                candidate.onlySpecifiedDays6 = pattern.onlySpecifiedFlags[5];
                candidate.onlySpecifiedDays7 = pattern.onlySpecifiedFlags[6];
                candidate.onlySpecifiedDays8 = pattern.onlySpecifiedFlags[7];
                candidate.onlySpecifiedDays9 = pattern.onlySpecifiedFlags[8];
                candidate.onlySpecifiedDays10 = pattern.onlySpecifiedFlags[9];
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
                && changed.everyYearDay == pattern.everyYearDay
                && changed.everyNDays == pattern.everyNDays
                && changed.everyNDaysRepeat == pattern.everyNDaysRepeat
                && changed.nthDaysRepeat == pattern.nthDaysRepeat
                && changed.nthWeekdayRepeat == pattern.nthWeekdayRepeat
                && changed.skipFlag == pattern.skipFlag
                && changed.repeatPatternEnabled == pattern.repeatPatternEnabled
                && changed.repeatPatternDays == pattern.repeatPatternDays
                && changed.repeatPatternLength == pattern.repeatPatternLength
                && changed.repeatPatternStart == pattern.repeatPatternStart;
        // The loops stop at the first difference and run over newSettings' array lengths, so
        // oldSettings' arrays must be at least as long.
        for (int day = 0; unchanged && day < changed.onlySpecifiedFlags.length; day++) {
            if (changed.onlySpecifiedFlags[day] != pattern.onlySpecifiedFlags[day]) {
                unchanged = false;
            }
        }
        for (int day2 = 0; unchanged && day2 < changed.specifiedFlags.length; day2++) {
            if (changed.specifiedFlags[day2] != pattern.specifiedFlags[day2]) {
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
        activity.specifyEveryYearDay = settings.everyYearDay;
        activity.everyNDays = settings.everyNDays;
        activity.everyNDaysRepeat = settings.everyNDaysRepeat;
        activity.nthDaysRepeat = settings.nthDaysRepeat;
        activity.nthWeekdayRepeat = settings.nthWeekdayRepeat;
        activity.deleteAfterDismiss = settings.skipFlag;
        activity.repeatPatternEnabled = settings.repeatPatternEnabled;
        activity.repeatPatternDays = settings.repeatPatternDays;
        activity.repeatPatternLength = settings.repeatPatternLength;
        activity.repeatPatternStart = settings.repeatPatternStart;
        activity.onlySpecifiedDays[0] = settings.onlySpecifiedFlags[0];
        activity.onlySpecifiedDays[1] = settings.onlySpecifiedFlags[1];
        activity.onlySpecifiedDays[2] = settings.onlySpecifiedFlags[2];
        activity.onlySpecifiedDays[3] = settings.onlySpecifiedFlags[3];
        activity.onlySpecifiedDays[4] = settings.onlySpecifiedFlags[4];
        activity.onlySpecifiedDays[5] = settings.onlySpecifiedFlags[5];
        activity.onlySpecifiedDays[6] = settings.onlySpecifiedFlags[6];
        activity.onlySpecifiedDays[7] = settings.onlySpecifiedFlags[7];
        activity.onlySpecifiedDays[8] = settings.onlySpecifiedFlags[8];
        activity.onlySpecifiedDays[9] = settings.onlySpecifiedFlags[9];
        activity.specifiedDays[0] = settings.specifiedFlags[0];
        activity.specifiedDays[1] = settings.specifiedFlags[1];
        activity.specifiedDays[2] = settings.specifiedFlags[2];
        activity.specifiedDays[3] = settings.specifiedFlags[3];
        activity.specifiedDays[4] = settings.specifiedFlags[4];
        activity.specifiedDays[5] = settings.specifiedFlags[5];
        activity.specifiedDays[6] = settings.specifiedFlags[6];
        activity.specifiedDays[7] = settings.specifiedFlags[7];
        activity.specifiedDays[8] = settings.specifiedFlags[8];
        activity.specifiedDays[9] = settings.specifiedFlags[9];
        // The summary is refreshed only after every field has been copied, and the dialog is
        // closed last.
        activity.updateSummaryText();
        this.dialog.dismiss();
    }
}
