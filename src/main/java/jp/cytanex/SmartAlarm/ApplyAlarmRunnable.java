/*
 * Runs when a repeat-settings dialog is confirmed. It first checks that the edited settings still
 * yield a next alarm time, by building a throwaway Alarm and asking Alarms.calculateAlarm for a
 * time. If they do, it copies them onto the SetAlarm activity, flags the activity as changed when
 * they differ from the settings the dialog started with, refreshes the summary and dismisses the
 * dialog. Otherwise it leaves the activity untouched and opens a message dialog with a single OK
 * button.
 */
package jp.cytanex.SmartAlarm;

import android.widget.TextView;

import androidx.emoji2.text.p_2;

import app.alarm.ui2.AlarmSettings;
import app.alarm.ui2.DialogBuilder;
import app.alarm.ui2.DialogTheme;
import app.alarm.ui2.SettingsUtils;

public final class ApplyAlarmRunnable implements Runnable {
    public final AlarmSettings newSettings;
    public final AlarmSettings oldSettings;
    public final DialogBuilder dialogCallback;
    public final SetAlarm activity;

    public ApplyAlarmRunnable(SetAlarm activity, AlarmSettings newSettings,
            AlarmSettings oldSettings, DialogBuilder dialogCallback) {
        this.newSettings = newSettings;
        this.oldSettings = oldSettings;
        this.dialogCallback = dialogCallback;
        this.activity = activity;
    }

    @Override
    public final void run() {
        AlarmSettings newSettings = this.newSettings;
        // The repeat type is taken from the edited settings, not from the activity's current
        // state.
        int repeatType = SetAlarm.getRepeatType(newSettings);
        SetAlarm activity = this.activity;
        // Repeat types 0 and 5 are accepted without computing a time. Type 4 is refused when
        // SetAlarm.anyDaySet finds no day, and calculateAlarm is then never called. Every other
        // type, and type 4 with a day set, is accepted only when calculateAlarm returns a nonzero
        // time.
        if (repeatType == 0 || repeatType == 5 ||
                ((repeatType != 4 || SetAlarm.anyDaySet(newSettings)) &&
                        Alarms.calculateAlarm(activity, buildAlarm(activity, newSettings), false) != 0L)) {
            AlarmSettings oldSettings = this.oldSettings;
            // Mark the alarm as changed when any repeat setting differs.
            if (oldSettings.excludedWeekdays != newSettings.excludedWeekdays ||
                    oldSettings.days != newSettings.days ||
                    oldSettings.specifyDay != newSettings.specifyDay ||
                    oldSettings.specifyEveryYearDay != newSettings.specifyEveryYearDay ||
                    oldSettings.everyNDays != newSettings.everyNDays ||
                    oldSettings.everyNDaysRepeat != newSettings.everyNDaysRepeat ||
                    oldSettings.nthDaysRepeat != newSettings.nthDaysRepeat ||
                    oldSettings.nthWeekdayRepeat != newSettings.nthWeekdayRepeat ||
                    oldSettings.deleteAfterDismiss != newSettings.deleteAfterDismiss ||
                    oldSettings.repeatPatternEnabled != newSettings.repeatPatternEnabled ||
                    oldSettings.repeatPatternDays != newSettings.repeatPatternDays ||
                    oldSettings.repeatPatternLength != newSettings.repeatPatternLength ||
                    oldSettings.repeatPatternStart != newSettings.repeatPatternStart) {
                // changed is only ever raised here, never cleared, so a change flagged earlier
                // stays flagged even if the settings are now equal.
                activity.changed = true;
            } else {
                // This branch is reached only when every scalar field matches. The arrays are then
                // compared element by element up to the old array's length, so the new arrays must
                // be at least that long. Each loop stops at its first difference.
                for (int i = 0; i < oldSettings.onlySpecifiedDays.length; i++) {
                    if (oldSettings.onlySpecifiedDays[i] != newSettings.onlySpecifiedDays[i]) {
                        activity.changed = true;
                        break;
                    }
                }

                for (int i = 0; i < oldSettings.specifiedDays.length; i++) {
                    if (oldSettings.specifiedDays[i] != newSettings.specifiedDays[i]) {
                        activity.changed = true;
                        break;
                    }
                }
            }

            // The excluded-weekday mask is kept only when SetAlarm.isExcludedEnabled allows it;
            // otherwise 0 is stored, which is the same rule buildAlarm applies.
            activity.excludedWeekdays = SetAlarm.isExcludedEnabled(newSettings) ?
                    newSettings.excludedWeekdays : 0;
            // daysOfWeek and editDaysCopy receive the same mask so that both stay in step.
            activity.daysOfWeek.mDays = activity.editDaysCopy.mDays =
                    newSettings.days;
            activity.specifyDay = newSettings.specifyDay;
            activity.specifyEveryYearDay = newSettings.specifyEveryYearDay;
            activity.everyNDays = newSettings.everyNDays;
            activity.everyNDaysRepeat = newSettings.everyNDaysRepeat;
            activity.nthDaysRepeat = newSettings.nthDaysRepeat;
            activity.nthWeekdayRepeat = newSettings.nthWeekdayRepeat;
            activity.deleteAfterDismiss = newSettings.deleteAfterDismiss;
            activity.repeatPatternEnabled = newSettings.repeatPatternEnabled;
            activity.repeatPatternDays = newSettings.repeatPatternDays;
            activity.repeatPatternLength = newSettings.repeatPatternLength;
            activity.repeatPatternStart = newSettings.repeatPatternStart;
            // Both arrays are copied at the fixed indexes 0 to 9, so the new and activity arrays
            // need at least ten elements or this throws ArrayIndexOutOfBoundsException.
            activity.onlySpecifiedDays[0] = newSettings.onlySpecifiedDays[0];
            activity.onlySpecifiedDays[1] = newSettings.onlySpecifiedDays[1];
            activity.onlySpecifiedDays[2] = newSettings.onlySpecifiedDays[2];
            activity.onlySpecifiedDays[3] = newSettings.onlySpecifiedDays[3];
            activity.onlySpecifiedDays[4] = newSettings.onlySpecifiedDays[4];
            activity.onlySpecifiedDays[5] = newSettings.onlySpecifiedDays[5];
            activity.onlySpecifiedDays[6] = newSettings.onlySpecifiedDays[6];
            activity.onlySpecifiedDays[7] = newSettings.onlySpecifiedDays[7];
            activity.onlySpecifiedDays[8] = newSettings.onlySpecifiedDays[8];
            activity.onlySpecifiedDays[9] = newSettings.onlySpecifiedDays[9];
            activity.specifiedDays[0] = newSettings.specifiedDays[0];
            activity.specifiedDays[1] = newSettings.specifiedDays[1];
            activity.specifiedDays[2] = newSettings.specifiedDays[2];
            activity.specifiedDays[3] = newSettings.specifiedDays[3];
            activity.specifiedDays[4] = newSettings.specifiedDays[4];
            activity.specifiedDays[5] = newSettings.specifiedDays[5];
            activity.specifiedDays[6] = newSettings.specifiedDays[6];
            activity.specifiedDays[7] = newSettings.specifiedDays[7];
            activity.specifiedDays[8] = newSettings.specifiedDays[8];
            activity.specifiedDays[9] = newSettings.specifiedDays[9];
            // The summary is refreshed only after every field has been copied, so it reflects the
            // new settings. Then the dialog that supplied them is closed.
            activity.updateSummaryText();
            dialogCallback.dismiss();
        } else {
            // No next alarm date can be computed for this repeat setting.
            DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(activity));
            TextView message = SettingsUtils.createMessageView(activity, theme);
            message.setText(R.string.repeat_no_next_date_message);
            DialogBuilder dialog = new DialogBuilder(activity, theme);
            dialog.setTitle(activity.getString(R.string.repeat_no_next_date_title));
            dialog.setBody(message);
            dialog.setPrimaryButton(activity.getString(R.string.setting_ok_button),
                    new p_2(2));
            dialog.show();
        }
    }

    /**
     * Builds a temporary Alarm from the activity's current hour and minute and the candidate
     * settings, only to pass it to calculateAlarm; nothing here saves it. The ten-element boolean
     * arrays are spread into separately named fields: index 0 goes to specified and
     * onlySpecifiedDays, and index 9 goes to specified10 and onlySpecifiedDays10.
     */
    private static Alarm buildAlarm(SetAlarm activity, AlarmSettings settings) {
        Alarm alarm = new Alarm(activity);
        alarm.hour = activity.alarmHour;
        alarm.minutes = activity.alarmMinute;
        alarm.repeat = new Alarm$DaysOfWeek(settings.days);
        alarm.excludedWeekdays = SetAlarm.isExcludedEnabled(settings) ? settings.excludedWeekdays : 0;
        alarm.specifyDay = settings.specifyDay;
        alarm.everyNDays = settings.everyNDays;
        alarm.everyNDaysRepeat = settings.everyNDaysRepeat;
        alarm.nthDaysRepeat = settings.nthDaysRepeat;
        alarm.nthWeekdayRepeat = settings.nthWeekdayRepeat;
        alarm.repeatPatternEnabled = settings.repeatPatternEnabled;
        alarm.repeatPatternDays = settings.repeatPatternDays;
        alarm.repeatPatternLength = settings.repeatPatternLength;
        alarm.repeatPatternStart = settings.repeatPatternStart;
        boolean[] specifiedDays = settings.specifiedDays;
        alarm.specified = specifiedDays[0];
        alarm.specified2 = specifiedDays[1];
        alarm.specified3 = specifiedDays[2];
        alarm.specified4 = specifiedDays[3];
        alarm.specified5 = specifiedDays[4];
        alarm.specified6 = specifiedDays[5];
        alarm.specified7 = specifiedDays[6];
        alarm.specified8 = specifiedDays[7];
        alarm.specified9 = specifiedDays[8];
        alarm.specified10 = specifiedDays[9];
        boolean[] onlySpecifiedDays = settings.onlySpecifiedDays;
        alarm.onlySpecifiedDays = onlySpecifiedDays[0];
        alarm.onlySpecifiedDays2 = onlySpecifiedDays[1];
        alarm.onlySpecifiedDays3 = onlySpecifiedDays[2];
        alarm.onlySpecifiedDays4 = onlySpecifiedDays[3];
        alarm.onlySpecifiedDays5 = onlySpecifiedDays[4];
        alarm.onlySpecifiedDays6 = onlySpecifiedDays[5];
        alarm.onlySpecifiedDays7 = onlySpecifiedDays[6];
        alarm.onlySpecifiedDays8 = onlySpecifiedDays[7];
        alarm.onlySpecifiedDays9 = onlySpecifiedDays[8];
        alarm.onlySpecifiedDays10 = onlySpecifiedDays[9];
        return alarm;
    }
}
