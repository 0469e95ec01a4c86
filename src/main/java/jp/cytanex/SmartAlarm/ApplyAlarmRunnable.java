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
        int repeatType = SetAlarm.getRepeatType(newSettings);
        SetAlarm activity = this.activity;
        if (repeatType == 0 || repeatType == 5 ||
                ((repeatType != 4 || SetAlarm.anyDaySet(newSettings)) &&
                        Alarms.calculateAlarm(activity, buildAlarm(activity, newSettings), false) != 0L)) {
            AlarmSettings oldSettings = this.oldSettings;
            // Mark the alarm as changed when any repeat setting differs.
            if (oldSettings.customDuration != newSettings.customDuration ||
                    oldSettings.repeatDays != newSettings.repeatDays ||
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
                activity.changed = true;
            } else {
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

            activity.excludedWeekdays = SetAlarm.isSpecialRepeat(newSettings) ?
                    newSettings.customDuration : 0;
            activity.repeatDaysState.dayMask = activity.excludedDaysState.dayMask =
                    newSettings.repeatDays;
            activity.calendarEventData = newSettings.specifyDay;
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
            activity.checkBoxChangedFlag = newSettings.onlySpecifiedDays[0];
            activity.footerChangedFlag = newSettings.onlySpecifiedDays[1];
            activity.miscChangedFlag = newSettings.onlySpecifiedDays[2];
            activity.fourthDaySpecified = newSettings.onlySpecifiedDays[3];
            activity.fifthDaySpecified = newSettings.onlySpecifiedDays[4];
            activity.onlySpecifiedDays6 = newSettings.onlySpecifiedDays[5];
            activity.indexChangedFlag = newSettings.onlySpecifiedDays[6];
            activity.activeChangedFlag = newSettings.onlySpecifiedDays[7];
            activity.ninthDaySpecified = newSettings.onlySpecifiedDays[8];
            activity.pendingFlagA = newSettings.onlySpecifiedDays[9];
            activity.firstDayEnabled = newSettings.specifiedDays[0];
            activity.pendingFlagF0 = newSettings.specifiedDays[1];
            activity.labelChangedFlag = newSettings.specifiedDays[2];
            activity.fourthDayEnabled = newSettings.specifiedDays[3];
            activity.fifthDayEnabled = newSettings.specifiedDays[4];
            activity.labelChanged = newSettings.specifiedDays[5];
            activity.groupEnabledFlag = newSettings.specifiedDays[6];
            activity.eighthDayEnabled = newSettings.specifiedDays[7];
            activity.dismissChangedFlag = newSettings.specifiedDays[8];
            activity.extraChangedFlag = newSettings.specifiedDays[9];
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
            dialog.setActionButton(activity.getString(R.string.setting_ok_button),
                    new p_2(2));
            dialog.show();
        }
    }

    private static Alarm buildAlarm(SetAlarm activity, AlarmSettings settings) {
        Alarm alarm = new Alarm(activity);
        alarm.hour = activity.alarmHour;
        alarm.minutes = activity.alarmMinute;
        alarm.repeat = new Alarm$DaysOfWeek(settings.repeatDays);
        alarm.customDuration = SetAlarm.isSpecialRepeat(settings) ? settings.customDuration : 0;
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
