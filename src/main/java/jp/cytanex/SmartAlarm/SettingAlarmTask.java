/*
 * Holds three untyped objects and a mode, and does one of four deferred jobs when run. Mode 0
 * stores a chosen volume. Mode 1 may set an AlarmTestActivity's selected text. Mode 2 applies
 * repeat settings to a SettingAlarm. Mode 3 copies day flags and then runs a follow-up. The type
 * that first, second and third must have depends wholly on the mode, so a caller has to pass
 * objects matching the branch it picks or run throws ClassCastException. Mode 2 first checks that
 * the new repeat still yields a future date. Only then does it copy the values into the alarm,
 * persist them and dismiss the dialog.
 */
package jp.cytanex.SmartAlarm;

import app.alarm.ui2.AlarmSettings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.TextView;

import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui.SmartAlarmHelper;
import app.alarm.ui.ThemeColors;

public final class SettingAlarmTask implements Runnable
{

    /**
     * Mode 0: a one-element int array with the new volume; mode 1: the ConfiguredTextView; mode 2:
     * the AlarmSettings to apply; mode 3: the new day flags.
     */
    public final Object first;
    /**
     * Mode 0: the SharedPreferences written to; mode 1: the String to select; mode 2: the
     * AlertDialogBuilder dismissed on success; mode 3: the day array that is overwritten.
     */
    public final Object second;
    /**
     * Modes 0 and 2: the SettingAlarm; mode 1: the AlarmTestActivity; mode 3: a runnable cast to
     * SmartAlarmActivity$85$1 when run.
     */
    public final Object third;
    public final int mode;

    /**
     * The activity comes first in the parameters but is stored in third; x goes to first and adb
     * to second. Intended for modes 0 to 2, since any other mode reaches the default branch, which
     * casts first and second to boolean arrays.
     */
    public SettingAlarmTask(Activity tt, Object x, Object adb, int mode) {
    	this.mode = mode;
    	first = x;
    	second = adb;
    	third = tt;
    }

    /**
     * Always builds mode 3, which run handles in its default branch.
     */
    public SettingAlarmTask(boolean x[], boolean prev_days[], Runnable next) {
    	mode = 3;
    	first = x;
    	second = prev_days;
    	third = next;
    }

    public final void run()
    {
        switch (mode) {
        case 0:
        	// Only index 0 is read; an empty array throws.
        	int new_volume[] = (int[]) first;
            SettingAlarm alarm = (SettingAlarm) third;
        	// The chained assignment puts the value into volumeHolder, and the stored int is read
        	// back from there, so memory, summary and preferences all hold the same number.
        	int volume = alarm.volumeHolder.value = new_volume[0];
            alarm.volumePreference.setSummary(alarm.formatVolume(volume));
            // The editor comes from the passed preferences, not alarm.preferences, and is kept in
            // alarm.editor. The key is keyVolume followed by the id; for example, id 3 gives
            // keyVolume3.
            alarm.editor = ((SharedPreferences) second).edit();
            alarm.editor.putInt((new StringBuilder("keyVolume")).append(alarm.alarmPrefId).toString(), alarm.volumeHolder.value);
            // commit writes synchronously before run returns.
            alarm.editor.commit();
        	break;
        case 1:
            ConfiguredTextView alarmtime = (ConfiguredTextView) first;
            AlarmTestActivity activity = (AlarmTestActivity) third;
            // selectedText changes only when this check on the text view returns true; otherwise
            // the activity is left as it was.
            if (AlarmTestActivity._access$3400(activity, alarmtime))
                activity.selectedText = (String) second;
            break;
        case 2:
        	alarm = (SettingAlarm) third;
            AlarmSettings parametersToApply = (AlarmSettings) first;
            int repeatType = SettingAlarm.getRepeatKind(parametersToApply);
            // Starts true, so types 0 and 5 skip the trial and go straight to applying.
            boolean hasFutureMatch = true;
            // Types 0 and 5 are applied directly; type 4 without a saved-dates group never has a next date.
            if (repeatType != 0 && repeatType != 5) {
                // Every other type counts as having no date until calculateAlarm finds one.
                hasFutureMatch = false;
                if (repeatType != 4 || SettingAlarm.hasSpecifiedDay(parametersToApply)) {
                    // The candidate repeat is set on this separate Alarm, so the SettingAlarm's
                    // own repeat fields stay unchanged if the check fails.
                    Alarm possibleAlarm = new Alarm(alarm);
                    // The time is fixed at 23:59, the last minute of a day, so the outcome turns
                    // on the repeat rules rather than on the alarm's chosen time.
                    possibleAlarm.hour = 23;
                    possibleAlarm.minutes = 59;
                    // Construct the alarm only to learn whether a future date exists.
                    possibleAlarm.repeat = new Alarm$DaysOfWeek(parametersToApply.days);
                    // Excluded weekdays count only when hasExcludedWeekdays says so; otherwise 0
                    // clears them, the same rule used when applying below.
                    possibleAlarm.excludedWeekdays = SettingAlarm.hasExcludedWeekdays(parametersToApply)
                            ? parametersToApply.excludedWeekdays : 0;
                    possibleAlarm.specifyDay = parametersToApply.specifyDay;
                    possibleAlarm.everyNDays = parametersToApply.everyNDays;
                    possibleAlarm.everyNDaysRepeat = parametersToApply.everyNDaysRepeat;
                    possibleAlarm.nthDaysRepeat = parametersToApply.nthDaysRepeat;
                    possibleAlarm.nthWeekdayRepeat = parametersToApply.nthWeekdayRepeat;
                    possibleAlarm.repeatPatternEnabled = parametersToApply.repeatPatternEnabled;
                    possibleAlarm.repeatPatternDays = parametersToApply.repeatPatternDays;
                    possibleAlarm.repeatPatternLength = parametersToApply.repeatPatternLength;
                    possibleAlarm.repeatPatternStart = parametersToApply.repeatPatternStart;
                    // Copied index by index, so specifiedDays and onlySpecifiedDays must each have
                    // at least ten entries or an ArrayIndexOutOfBoundsException is thrown.
                    possibleAlarm.specified = parametersToApply.specifiedDays[0];
                    possibleAlarm.specified2 = parametersToApply.specifiedDays[1];
                    possibleAlarm.specified3 = parametersToApply.specifiedDays[2];
                    possibleAlarm.specified4 = parametersToApply.specifiedDays[3];
                    possibleAlarm.specified5 = parametersToApply.specifiedDays[4];
                    possibleAlarm.specified6 = parametersToApply.specifiedDays[5];
                    possibleAlarm.specified7 = parametersToApply.specifiedDays[6];
                    possibleAlarm.specified8 = parametersToApply.specifiedDays[7];
                    possibleAlarm.specified9 = parametersToApply.specifiedDays[8];
                    possibleAlarm.specified10 = parametersToApply.specifiedDays[9];
                    possibleAlarm.onlySpecifiedDays = parametersToApply.onlySpecifiedDays[0];
                    possibleAlarm.onlySpecifiedDays2 = parametersToApply.onlySpecifiedDays[1];
                    possibleAlarm.onlySpecifiedDays3 = parametersToApply.onlySpecifiedDays[2];
                    possibleAlarm.onlySpecifiedDays4 = parametersToApply.onlySpecifiedDays[3];
                    possibleAlarm.onlySpecifiedDays5 = parametersToApply.onlySpecifiedDays[4];
                    possibleAlarm.onlySpecifiedDays6 = parametersToApply.onlySpecifiedDays[5];
                    possibleAlarm.onlySpecifiedDays7 = parametersToApply.onlySpecifiedDays[6];
                    possibleAlarm.onlySpecifiedDays8 = parametersToApply.onlySpecifiedDays[7];
                    possibleAlarm.onlySpecifiedDays9 = parametersToApply.onlySpecifiedDays[8];
                    possibleAlarm.onlySpecifiedDays10 = parametersToApply.onlySpecifiedDays[9];
                    // A zero return means no next occurrence was found.
                    hasFutureMatch = Alarms.calculateAlarm(alarm, possibleAlarm, false) != 0L;
                }
            }
            // With no future date, only a message dialog is shown. The break then leaves the
            // alarm, its preferences and the caller's dialog untouched, so the user can pick other
            // settings.
            if (!hasFutureMatch) {
                ThemeColors themeColors = new ThemeColors(ThemeColors.resolve(alarm));
                TextView messageView = SmartAlarmHelper.createMessageView(alarm, themeColors);
                messageView.setText(R.string.repeat_no_next_date_message);
                AlertDialogBuilder dialog = new AlertDialogBuilder(alarm, themeColors);
                dialog.setTitle(alarm.getString(R.string.repeat_no_next_date_title));
                dialog.setView(messageView);
                dialog.setPositiveButton(alarm.getString(R.string.setting_ok_button),
                        new androidx.emoji2.text.p_2(7));
                dialog.show();
                break;
            }
            // newdays is the alarm's own DaysOfWeek object, so assigning its days field changes
            // the alarm directly.
            Alarm$DaysOfWeek newdays = alarm.daysOfWeek;
            alarm.excludedWeekdays = SettingAlarm.hasExcludedWeekdays(parametersToApply)
                    ? parametersToApply.excludedWeekdays : 0;
            newdays.mDays = parametersToApply.days;
            alarm.specifyDay = parametersToApply.specifyDay;
            // specifyEveryYearDay and deleteAfterDismiss are applied here even though the trial
            // alarm above never received them.
            alarm.specifyEveryYearDay = parametersToApply.specifyEveryYearDay;
            alarm.everyNDays = parametersToApply.everyNDays;
            alarm.everyNDaysRepeat = parametersToApply.everyNDaysRepeat;
            alarm.nthDaysRepeat = parametersToApply.nthDaysRepeat;
            alarm.nthWeekdayRepeat = parametersToApply.nthWeekdayRepeat;
            alarm.repeatPatternEnabled = parametersToApply.repeatPatternEnabled;
            alarm.repeatPatternDays = parametersToApply.repeatPatternDays;
            alarm.repeatPatternLength = parametersToApply.repeatPatternLength;
            alarm.repeatPatternStart = parametersToApply.repeatPatternStart;
            alarm.deleteAfterDismiss = parametersToApply.deleteAfterDismiss;
            alarm.onlySpecifiedDays1 = parametersToApply.onlySpecifiedDays[0];
            alarm.onlySpecifiedDays2 = parametersToApply.onlySpecifiedDays[1];
            alarm.onlySpecifiedDays3 = parametersToApply.onlySpecifiedDays[2];
            alarm.onlySpecifiedDays4 = parametersToApply.onlySpecifiedDays[3];
            alarm.onlySpecifiedDays5 = parametersToApply.onlySpecifiedDays[4];
            alarm.onlySpecifiedDays6 = parametersToApply.onlySpecifiedDays[5];
            alarm.onlySpecifiedDays7 = parametersToApply.onlySpecifiedDays[6];
            alarm.onlySpecifiedDays8 = parametersToApply.onlySpecifiedDays[7];
            alarm.onlySpecifiedDays9 = parametersToApply.onlySpecifiedDays[8];
            alarm.onlySpecifiedDays10 = parametersToApply.onlySpecifiedDays[9];
            alarm.specifiedDay1 = parametersToApply.specifiedDays[0];
            alarm.specifiedDay2 = parametersToApply.specifiedDays[1];
            alarm.specifiedDay3 = parametersToApply.specifiedDays[2];
            alarm.specifiedDay4 = parametersToApply.specifiedDays[3];
            alarm.specifiedDay5 = parametersToApply.specifiedDays[4];
            alarm.specifiedDay6 = parametersToApply.specifiedDays[5];
            alarm.specifiedDay7 = parametersToApply.specifiedDays[6];
            alarm.specifiedDay8 = parametersToApply.specifiedDays[7];
            alarm.specifiedDay9 = parametersToApply.specifiedDays[8];
            alarm.specifiedDay10 = parametersToApply.specifiedDays[9];
            // Runs only after every field above has been assigned, so it sees the complete new
            // repeat.
            alarm.applyRepeatSettings();
            //general repeat
            alarm.editor = alarm.preferences.edit();
            alarm.editor.putInt((new StringBuilder("keyRepeat")).append(alarm.alarmPrefId).toString(), newdays.mDays);
            // The mask 0x7F stores only the low seven bits; the in-memory excludedWeekdays keeps
            // any higher bits.
            alarm.editor.putInt((new StringBuilder("keyExcludedWeekdays")).append(alarm.alarmPrefId).toString(), alarm.excludedWeekdays & 0x7F);
            alarm.editor.putLong((new StringBuilder("keyspecifyday")).append(alarm.alarmPrefId).toString(), alarm.specifyDay);
            alarm.editor.putBoolean((new StringBuilder("keyspecifyeveryyearday")).append(alarm.alarmPrefId).toString(), alarm.specifyEveryYearDay);
            alarm.editor.putLong((new StringBuilder("keyeveryNdays")).append(alarm.alarmPrefId).toString(), alarm.everyNDays);
            alarm.editor.putInt((new StringBuilder("keyeveryNdaysrepeat")).append(alarm.alarmPrefId).toString(), alarm.everyNDaysRepeat);
            alarm.editor.putInt((new StringBuilder("keyNthdaysrepeat")).append(alarm.alarmPrefId).toString(), alarm.nthDaysRepeat);
            alarm.editor.putInt((new StringBuilder("keyNthweekdayrepeat")).append(alarm.alarmPrefId).toString(), alarm.nthWeekdayRepeat);
            alarm.editor.putBoolean((new StringBuilder("keyRepeatPatternEnabled")).append(alarm.alarmPrefId).toString(), alarm.repeatPatternEnabled);
            alarm.editor.putInt((new StringBuilder("keyRepeatPatternDays")).append(alarm.alarmPrefId).toString(), alarm.repeatPatternDays);
            alarm.editor.putInt((new StringBuilder("keyRepeatPatternLength")).append(alarm.alarmPrefId).toString(), alarm.repeatPatternLength);
            alarm.editor.putLong((new StringBuilder("keyRepeatPatternStart")).append(alarm.alarmPrefId).toString(), alarm.repeatPatternStart);
            alarm.editor.putBoolean((new StringBuilder("keyonlyspecifieddays")).append(alarm.alarmPrefId).toString(), alarm.onlySpecifiedDays1);
            alarm.editor.putBoolean((new StringBuilder("keyonlyspecifieddays2-")).append(alarm.alarmPrefId).toString(), alarm.onlySpecifiedDays2);
            alarm.editor.putBoolean((new StringBuilder("keyonlyspecifieddays3-")).append(alarm.alarmPrefId).toString(), alarm.onlySpecifiedDays3);
            alarm.editor.putBoolean((new StringBuilder("keyonlyspecifieddays4-")).append(alarm.alarmPrefId).toString(), alarm.onlySpecifiedDays4);
            alarm.editor.putBoolean((new StringBuilder("keyonlyspecifieddays5-")).append(alarm.alarmPrefId).toString(), alarm.onlySpecifiedDays5);
            alarm.editor.putBoolean((new StringBuilder("keyonlyspecifieddays6-")).append(alarm.alarmPrefId).toString(), alarm.onlySpecifiedDays6);
            alarm.editor.putBoolean((new StringBuilder("keyonlyspecifieddays7-")).append(alarm.alarmPrefId).toString(), alarm.onlySpecifiedDays7);
            alarm.editor.putBoolean((new StringBuilder("keyonlyspecifieddays8-")).append(alarm.alarmPrefId).toString(), alarm.onlySpecifiedDays8);
            alarm.editor.putBoolean((new StringBuilder("keyonlyspecifieddays9-")).append(alarm.alarmPrefId).toString(), alarm.onlySpecifiedDays9);
            alarm.editor.putBoolean((new StringBuilder("keyonlyspecifieddays10-")).append(alarm.alarmPrefId).toString(), alarm.onlySpecifiedDays10);
            alarm.editor.putBoolean((new StringBuilder("keyDeleteAfterDismiss")).append(alarm.alarmPrefId).toString(), alarm.deleteAfterDismiss);
            //specified day
            alarm.editor.putBoolean((new StringBuilder("keySpecified")).append(alarm.alarmPrefId).toString(), alarm.specifiedDay1);
            alarm.editor.putBoolean((new StringBuilder("keySpecified2-")).append(alarm.alarmPrefId).toString(), alarm.specifiedDay2);
            alarm.editor.putBoolean((new StringBuilder("keySpecified3-")).append(alarm.alarmPrefId).toString(), alarm.specifiedDay3);
            alarm.editor.putBoolean((new StringBuilder("keySpecified4-")).append(alarm.alarmPrefId).toString(), alarm.specifiedDay4);
            alarm.editor.putBoolean((new StringBuilder("keySpecified5-")).append(alarm.alarmPrefId).toString(), alarm.specifiedDay5);
            alarm.editor.putBoolean((new StringBuilder("keySpecified6-")).append(alarm.alarmPrefId).toString(), alarm.specifiedDay6);
            alarm.editor.putBoolean((new StringBuilder("keySpecified7-")).append(alarm.alarmPrefId).toString(), alarm.specifiedDay7);
            alarm.editor.putBoolean((new StringBuilder("keySpecified8-")).append(alarm.alarmPrefId).toString(), alarm.specifiedDay8);
            alarm.editor.putBoolean((new StringBuilder("keySpecified9-")).append(alarm.alarmPrefId).toString(), alarm.specifiedDay9);
            alarm.editor.putBoolean((new StringBuilder("keySpecified10-")).append(alarm.alarmPrefId).toString(), alarm.specifiedDay10);
            // All keys are written together by one synchronous commit before the dialog is closed.
            alarm.editor.commit();
            AlertDialogBuilder customDialog = (AlertDialogBuilder) second;
            // The dialog closes only on this success path.
            customDialog.dismiss();
        	break;
        default:
            boolean new_days[] = (boolean[]) first;
            boolean prev_days[] = (boolean[]) second;
            // Copies only as many entries as the shorter array holds, so a length mismatch does
            // not throw; for example, 7 new flags into a 10-slot array overwrite slots 0 to 6 and
            // leave 7 to 9 unchanged.
            System.arraycopy(new_days, 0, prev_days, 0, Math.min(new_days.length, prev_days.length));
            ((SmartAlarmActivity$85$1) third).run();
        	break;
        }
    }
}
