/*
 * Computes, registers and cancels alarm schedules whose settings live in SharedPreferences under
 * keys suffixed with the alarm id. It also keeps the ongoing notification, the home-screen widgets
 * and a device-protected snapshot in step with the earliest pending alarm. Rescheduling goes
 * through setNextAlert or setNextAlertNoCheckIcon: calculateNextAlert turns the alarm's repeat
 * rule into the next epoch time via calculateAlarm and saves it as "keyTime", then
 * enableAlertDesableSnooze hands that saved time to AlarmManager under request code id and cancels
 * the snooze broadcast at id + 1000. Bulk operations walk ids 1 to 510 (or 502), stage changes in
 * one editor, commit, and only then call checkAlarmsforStatusBarIcon, which reads the committed
 * "keyenable" and "keyTime" values. Ids 101–102 and 503–510 are quick timers, and the remaining
 * ids from 1 to 502 are regular alarms; the media helpers pick shuffled tracks through
 * selectShuffleUri and the shared SecureRandom.
 */
package jp.cytanex.SmartAlarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import compat.NotificationChannelHelper;
import app.alarm.ui2.AlarmRule;
import app.alarm.ui2.Region2;
import app.alarm.ui2.ViewHelpers;
import app.alarm.ui2.SettingsUtils;
import app.tasks.Logger;
import app.layout.LayoutHelper;
import services.ServiceParams;
import androidx.core.app.NotificationCompat;
import scheduling.AlarmScheduler;

/**
 * Every member shown is static, and being abstract the class cannot be instantiated directly, so
 * it acts as a holder for alarm helpers called with an explicit Context.
 */
public abstract class Alarms {

    /**
     * Shared generator used by selectShuffleUri to pick a track index.
     */
    public static final SecureRandom random = new SecureRandom();

    /**
     * Ten preference key prefixes, one per specified-day list. The first has no number suffix,
     * which matches startAllResetTimer: it reads list 1 as "SpecifiedDay" + date, and lists 2 to
     * 10 as "SpecifiedDay" + list number + date.
     */
    public static final String[] specifiedDayKeys = {
            "SpecifiedDay",
            "SpecifiedDay2",
            "SpecifiedDay3",
            "SpecifiedDay4",
            "SpecifiedDay5",
            "SpecifiedDay6",
            "SpecifiedDay7",
            "SpecifiedDay8",
            "SpecifiedDay9",
            "SpecifiedDay10"
    };

    /**
     * One step of a bulk update for a single alarm id. mod selects the policy: 1 reschedules and
     * reports overdue alarms, 2 clears one-shot alarms that have passed and reschedules the rest,
     * and 0 acts only on alarms whose stored time is already past. Progress is written into
     * diagnostics as counters and a stage marker, and a formatted line is appended to msg only
     * when the alarm was found overdue under mod 1.
     */
    public static void updateAlarmDiagnostics(
            AlarmUpdateDiagnostics diagnostics,
            SharedPreferences defaultPreferences,
            Context context,
            int mod,
            AlarmUpdateDiagnostics$Trigger trigger,
            ArrayList<String> changedAlarmIds,
            ArrayList<Long> changedAlarmTimes,
            StringBuilder msg,
            int alarmid
    ) {
        // The stage field is set before each phase, so the diagnostics record which phase was
        // reached for the current id.
        diagnostics.currentAlarmId = alarmid;
        diagnostics.inspectedCount++;
        diagnostics.stage = AlarmUpdateDiagnostics$Stage.READ_ID_SETTING;
        SharedPreferences prefs = AlarmIdPreferences.forAlarm(defaultPreferences, String.valueOf(alarmid));
        // Disabled alarms return here without being counted as attempted; mod 2 still clears a
        // snooze flag left on a disabled alarm.
        if (!LayoutHelper.getBooleanForId("keyenable", alarmid, prefs, false)) {
            if (mod == 2 && LayoutHelper.getBooleanForId("keysnoozeflug", alarmid, prefs, false)) {
                diagnostics.stage = AlarmUpdateDiagnostics$Stage.OFF_SNOOZE_CLEANUP;
                Alarm.deleteSnoozeFlag(alarmid, context, prefs);
                SettingsUtils.appendLogToFile(context, "alarmID:" + alarmid);
            }
            return;
        }

        // From here on the alarm is enabled, so attemptedCount counts enabled alarms only.
        diagnostics.attemptedCount++;
        diagnostics.stage = AlarmUpdateDiagnostics$Stage.UPDATE_ALARM;
        long currentTimeMillis = System.currentTimeMillis();
        String alarmId = String.valueOf(alarmid);
        // Stored next trigger time in epoch milliseconds; 0 means no time is saved.
        long getLong = prefs.getLong("keyTime" + alarmId, 0);
        // These flags together decide whether the alarm repeats: a repeat count above 0, any of
        // the ten only-specified-days lists, every-N-days, nth day, nth weekday, a repeat pattern
        // or a yearly date.
        int getRepeat = LayoutHelper.getIntForIdText(0, prefs, "keyRepeat", alarmId);
        boolean getsnooze = LayoutHelper.getBooleanForIdText("keysnoozeflug", alarmId, prefs, false);
        boolean getonlySpecifiedDays = LayoutHelper.getBooleanForIdText("keyonlyspecifieddays", alarmId, prefs, false);
        boolean getonlySpecifiedDays2 = LayoutHelper.getBooleanForIdText("keyonlyspecifieddays2-", alarmId, prefs, false);
        boolean getonlySpecifiedDays3 = LayoutHelper.getBooleanForIdText("keyonlyspecifieddays3-", alarmId, prefs, false);
        boolean getonlySpecifiedDays4 = LayoutHelper.getBooleanForIdText("keyonlyspecifieddays4-", alarmId, prefs, false);
        boolean getonlySpecifiedDays5 = LayoutHelper.getBooleanForIdText("keyonlyspecifieddays5-", alarmId, prefs, false);
        boolean getonlySpecifiedDays6 = LayoutHelper.getBooleanForIdText("keyonlyspecifieddays6-", alarmId, prefs, false);
        boolean getonlySpecifiedDays7 = LayoutHelper.getBooleanForIdText("keyonlyspecifieddays7-", alarmId, prefs, false);
        boolean getonlySpecifiedDays8 = LayoutHelper.getBooleanForIdText("keyonlyspecifieddays8-", alarmId, prefs, false);
        boolean getonlySpecifiedDays9 = LayoutHelper.getBooleanForIdText("keyonlyspecifieddays9-", alarmId, prefs, false);
        boolean getonlySpecifiedDays10 = LayoutHelper.getBooleanForIdText("keyonlyspecifieddays10-", alarmId, prefs, false);

        long getEveryNDays = prefs.getLong("keyeveryNdays" + alarmId, 0);
        int getNthDaysRepeat = LayoutHelper.getIntForIdText(0, prefs, "keyNthdaysrepeat", alarmId);
        int getNthWeekdayRepeat = LayoutHelper.getIntForIdText(0, prefs, "keyNthweekdayrepeat", alarmId);
        boolean getRepeatPatternEnabled = LayoutHelper.getBooleanForIdText("keyRepeatPatternEnabled", alarmId, prefs, false);
        // Despite the variable name, this reads the every-year specified-day flag; together with
        // getSpecifyDay it drives the yearly roll-forward blocks below.
        boolean getAlarmonOffLock = LayoutHelper.getBooleanForIdText("keyspecifyeveryyearday", alarmId, prefs, false);
        long getSpecifyDay = prefs.getLong("keyspecifyday" + alarmId, 0);
        // Stays 0 unless the mod 1 overdue branch runs, and only a positive value triggers the
        // post-processing that fills the change lists and msg.
        long time = 0;
        String source = "UNKNOWN";
        // source is the trigger label later passed to setNextAlertNoCheckIcon. A null or UNKNOWN
        // trigger, ordinal 0, or any ordinal above 21 leaves it "UNKNOWN".
        if (trigger != null && trigger != AlarmUpdateDiagnostics$Trigger.UNKNOWN) {
            // Grouped by the trigger's position in its enum.
            switch (trigger.ordinal()) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                    source = "SYSTEM";
                    break;
                case 14:
                case 15:
                    source = "SCHEDULE_CHANGED";
                    break;
                default:
                    break;
            }
        }
        // Each processed alarm leaves one log line with its id and the update mode before any
        // branch runs.
        SettingsUtils.appendLogToFile(context, "alarmID:" + alarmId + "\tupdateID:" + mod);

        // Only modes 0, 1 and 2 act; any other mod value leaves the alarm untouched but still
        // counts it as completed.
        switch (mod) {
            case 1:
                // Yearly roll-forward: the stored date is combined with the alarm's hour and
                // minute, and if that moment has already passed, the stored date moves one year
                // later. For example, a yearly date ten days ago becomes the same calendar day
                // next year. The new value is built from the original stored millis, not from the
                // adjusted calendar.
                if (getAlarmonOffLock && getSpecifyDay != 0) {
                    Calendar getAlarmCal = Calendar.getInstance();
                    getAlarmCal.setTimeInMillis(getSpecifyDay);
                    // When no hour or minute is stored, the current hour or minute is used, so the
                    // comparison then uses the stored date at roughly the present time of day.
                    getAlarmCal.set(Calendar.HOUR_OF_DAY, prefs.getInt("keyHour" + alarmId,
                            Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
                    getAlarmCal.set(Calendar.MINUTE, prefs.getInt(ViewHelpers.concatTwo("keyMinutes",
                            alarmId), Calendar.getInstance().get(Calendar.MINUTE)));
                    if (getAlarmCal.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
                        getAlarmCal.setTimeInMillis(getSpecifyDay);
                        getAlarmCal.add(Calendar.YEAR, 1);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putLong(ViewHelpers.concatTwo("keyspecifyday", alarmId), getAlarmCal.getTimeInMillis());
                        // commit() rather than apply(), so the new date is written before the
                        // rescheduling below runs.
                        editor.commit();
                    }
                }

                // Overdue by more than 10 seconds: the snooze flag is cleared, the next occurrence
                // is scheduled, and the old overdue time is kept in time for the report. For
                // example, keyTime = now − 60000 is 60000 ms late, which exceeds 10000, so this
                // branch runs.
                if (getLong != 0 && getLong + 1000 * 10 < currentTimeMillis) {
                    Alarm.deleteSnoozeFlag(Integer.parseInt(alarmId), context, prefs);
                    setNextAlertNoCheckIcon(Integer.parseInt(alarmId), context, source);
                    time = getLong;
                } else if ((currentTimeMillis >= getLong + 1000 * 10 || currentTimeMillis <= getLong - 1000 * 10)
                        && !getsnooze) {
                    setNextAlertNoCheckIcon(Integer.parseInt(alarmId), context, source);
                }
                break;
            case 2:
                // mod 2, one-shot case: a stored time more than 10 seconds past, with no repeat
                // setting of any kind, is not rescheduled. Its snooze flag is cleared and it is
                // handed to Alarm.updateperf with source "SYSTEM".
                if (getLong != 0
                        && currentTimeMillis > getLong + 1000 * 10
                        && getRepeat == 0
                        && !getAlarmonOffLock
                        && !getonlySpecifiedDays
                        && !getonlySpecifiedDays2
                        && !getonlySpecifiedDays3
                        && !getonlySpecifiedDays4
                        && !getonlySpecifiedDays5
                        && !getonlySpecifiedDays6
                        && !getonlySpecifiedDays7
                        && !getonlySpecifiedDays8
                        && !getonlySpecifiedDays9
                        && !getonlySpecifiedDays10
                        && getEveryNDays == 0
                        && getNthDaysRepeat == 0
                        && getNthWeekdayRepeat == 0
                        && !getRepeatPatternEnabled) {
                    Alarm.deleteSnoozeFlag(Integer.parseInt(alarmId), context, prefs);
                    Alarm.updateperf(context, false, alarmId, true, prefs, "SYSTEM");
                } else if (getLong < currentTimeMillis || !getsnooze) {
                    // The same ±10 second window as mod 1 keeps an alarm that is about to fire
                    // from being re-registered.
                    if (currentTimeMillis >= getLong + 1000 * 10 || currentTimeMillis <= getLong - 1000 * 10) {
                        // An overdue repeating alarm has its skip setting turned off before
                        // rescheduling.
                        if (getLong != 0 && currentTimeMillis > getLong + 1000 * 10) {
                            Alarm.enableskipalarm(false, alarmId, context);
                        }
                        if (getAlarmonOffLock && getSpecifyDay != 0) {
                            Calendar getAlarmCal = Calendar.getInstance();
                            getAlarmCal.setTimeInMillis(getSpecifyDay);
                            getAlarmCal.set(Calendar.HOUR_OF_DAY, prefs.getInt("keyHour" + alarmId,
                                    Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
                            getAlarmCal.set(Calendar.MINUTE, prefs.getInt(ViewHelpers.concatTwo("keyMinutes",
                                    alarmId), Calendar.getInstance().get(Calendar.MINUTE)));
                            if (getAlarmCal.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
                                getAlarmCal.setTimeInMillis(getSpecifyDay);
                                getAlarmCal.add(Calendar.YEAR, 1);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putLong(ViewHelpers.concatTwo("keyspecifyday", alarmId), getAlarmCal.getTimeInMillis());
                                editor.commit();
                            }
                        }
                        // The snooze flag is cleared before rescheduling, so the registration
                        // below starts from a non-snoozed state.
                        Alarm.deleteSnoozeFlag(Integer.parseInt(alarmId), context, prefs);
                        setNextAlertNoCheckIcon(Integer.parseInt(alarmId), context, source);
                    }
                }
                break;
            case 0:
                // mod 0 ignores alarms with no stored time or a future one, and it has no 10
                // second margin: any past time qualifies.
                if (getLong != 0 && getLong < currentTimeMillis) {
                    // Repeating alarms are rolled forward (yearly date first), have their skip
                    // setting cleared and are rescheduled; a one-shot alarm in the else branch has
                    // its snooze broadcast cancelled and is passed to Alarm.updateperf.
                    if (getRepeat > 0
                            || getonlySpecifiedDays
                            || getonlySpecifiedDays2
                            || getonlySpecifiedDays3
                            || getonlySpecifiedDays4
                            || getonlySpecifiedDays5
                            || getonlySpecifiedDays6
                            || getonlySpecifiedDays7
                            || getonlySpecifiedDays8
                            || getonlySpecifiedDays9
                            || getonlySpecifiedDays10
                            || getEveryNDays > 0
                            || getNthDaysRepeat > 0
                            || getNthWeekdayRepeat > 0
                            || getRepeatPatternEnabled
                            || getAlarmonOffLock) {

                        if (getAlarmonOffLock && getSpecifyDay != 0) {
                            Calendar getAlarmCal = Calendar.getInstance();
                            getAlarmCal.setTimeInMillis(getSpecifyDay);
                            getAlarmCal.set(Calendar.HOUR_OF_DAY, prefs.getInt("keyHour" + alarmId,
                                    Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
                            getAlarmCal.set(Calendar.MINUTE, prefs.getInt(ViewHelpers.concatTwo("keyMinutes",
                                    alarmId), Calendar.getInstance().get(Calendar.MINUTE)));
                            if (getAlarmCal.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
                                getAlarmCal.setTimeInMillis(getSpecifyDay);
                                getAlarmCal.add(Calendar.YEAR, 1);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putLong(ViewHelpers.concatTwo("keyspecifyday", alarmId), getAlarmCal.getTimeInMillis());
                                editor.commit();
                            }
                        }

                        Alarm.enableskipalarm(false, alarmId, context);
                        setNextAlertNoCheckIcon(Integer.parseInt(alarmId), context, source);
                    } else {
                        // disableSnooze cancels only the id + 1000 snooze broadcast and the
                        // alarm's notification, and resets the stored time.
                        disableSnooze(context, alarmId, "SYSTEM");
                        Alarm.updateperf(context, false, alarmId, true, prefs, "SYSTEM");
                    }
                }
                break;
            default:
                break;
        }

        // completedCount includes enabled alarms for which no branch acted, so it can equal
        // attemptedCount even when nothing changed.
        diagnostics.completedCount++;
        diagnostics.stage = AlarmUpdateDiagnostics$Stage.ID_POST_PROCESS;
        if (time > 0) {
            // The change lists are optional, but they are filled only when both are supplied, so
            // they stay index-aligned.
            if (changedAlarmIds != null && changedAlarmTimes != null) {
                changedAlarmIds.add(String.valueOf(alarmid));
                changedAlarmTimes.add(time);
            }
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(time);

            // Builds a weekday-plus-time pattern. For example, a 12-hour device in a ja_JP locale
            // gets "M/d E h:mm aa" (or K:mm where the locale prefers it), while a 24-hour device
            // in other locales gets "d MMM E H:mm".
            String timeOnlyPattern = "E " + getTimeOnlyPattern(context);
            if (!DateFormat.is24HourFormat(context)) {
                timeOnlyPattern += " aa";
            }

            final Locale a = Locale.getDefault();
            final String dateOnlyPattern;

            // The locale match is a substring test on Locale.toString(), so "ja_JP" or "ko_KR"
            // (optionally with variants) match, while a bare "ja" or "ko" falls to the day-month
            // pattern.
            if (a.toString().contains(Locale.JAPAN.toString())) {
                dateOnlyPattern = "M/d " + timeOnlyPattern;
            } else if (a.toString().contains(Locale.KOREA.toString())) {
                dateOnlyPattern = "M. d. " + timeOnlyPattern;
            } else {
                dateOnlyPattern = "d MMM " + timeOnlyPattern;
            }


            String b;
            // A Long.MAX_VALUE time yields an empty line instead of a formatted date.
            if (c.getTimeInMillis() == Long.MAX_VALUE) {
                b = "";
            } else {
                b = (String) DateFormat.format(dateOnlyPattern, c);
            }
            // One line per changed alarm, separated with the platform line separator.
            msg.append(b).append(System.getProperty("line.separator"));

        }

    }

    /**
     * Returns the first trigger after oldCal, in epoch milliseconds, for the alarm's rule, or 0
     * when none exists within the search limits or the rule is invalid. The rule kinds are tried
     * in a fixed order and the first present one decides: a fixed specified date, a repeat
     * pattern, every N days, the nth day or weekday of the month, weekday or specified-day masks,
     * and finally a one-shot at the next hour:minute. With isSkipAlarm, the first matching
     * occurrence is passed over and the next one is returned.
     */
    private static long calculateAlarm(Context context,
                                       Alarm alarm, boolean isSkipAlarm, Calendar oldCal) {
        AlarmRule rule = new AlarmRule();
        rule.hour = alarm.hour;
        rule.minute = alarm.minutes;
        rule.weekdayMask = alarm.repeat.mDays;
        rule.excludedWeekdays = alarm.excludedWeekdays;
        rule.specifyDay = alarm.specifyDay;
        rule.everyNDays = alarm.everyNDays;
        rule.everyNDaysRepeat = alarm.everyNDaysRepeat;
        rule.nthDaysRepeat = alarm.nthDaysRepeat;
        rule.nthWeekdayRepeat = alarm.nthWeekdayRepeat;
        rule.repeatPatternEnabled = alarm.repeatPatternEnabled;
        rule.repeatPatternDays = alarm.repeatPatternDays;
        rule.repeatPatternLength = alarm.repeatPatternLength;
        rule.repeatPatternStart = alarm.repeatPatternStart;

        // The ten list flags are packed into a bit mask, with bit i standing for list i + 1. For
        // example, lists 1 and 3 give 0b101 = 5.
        boolean[] getonlySpecifiedDays = {
                alarm.onlySpecifiedDays,
                alarm.onlySpecifiedDays2,
                alarm.onlySpecifiedDays3,
                alarm.onlySpecifiedDays4,
                alarm.onlySpecifiedDays5,
                alarm.onlySpecifiedDays6,
                alarm.onlySpecifiedDays7,
                alarm.onlySpecifiedDays8,
                alarm.onlySpecifiedDays9,
                alarm.onlySpecifiedDays10
        };
        int onlySpecifiedMask = 0;
        for (int i = 0; i < 10; i++) {
            if (getonlySpecifiedDays[i]) {
                onlySpecifiedMask |= 1 << i;
            }
        }
        rule.onlySpecifiedMask = onlySpecifiedMask;
        // Same packing for the ten specified flags. The weekday search below uses the difference
        // between this mask and onlySpecifiedMask.
        boolean[] getSpecified = {
                alarm.specified,
                alarm.specified2,
                alarm.specified3,
                alarm.specified4,
                alarm.specified5,
                alarm.specified6,
                alarm.specified7,
                alarm.specified8,
                alarm.specified9,
                alarm.specified10
        };
        int specifiedMask = 0;
        for (int i = 0; i < 10; i++) {
            if (getSpecified[i]) {
                specifiedMask |= 1 << i;
            }
        }
        rule.specifiedMask = specifiedMask;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Locale loc = Locale.getDefault();
        String eachdayformat = "yyyy/M/d";
        SimpleDateFormat eachsdf = new SimpleDateFormat(eachdayformat, loc);
        // Built with the yyyy/M/d formatter and the default preferences; used below both to test a
        // day against onlySpecifiedMask and inside AlarmSupport.matchesRepeatSchedule.
        Alarms$1 weekdayMatcher = new Alarms$1(eachsdf, prefs);
        // An out-of-range hour or minute returns 0 before any calendar work, which callers treat
        // as "no next alarm".
        if (rule.hour < 0 || rule.hour > 23 || rule.minute < 0 || rule.minute > 59) {
            return 0;
        }

        // First, assume the alarm is on the same day.
        Calendar calendar = (Calendar) oldCal.clone();
        AlarmSupport.applyTimeOfDay(calendar, rule);

        // If not, bump it 1 day.
        if (!calendar.after(oldCal)) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            AlarmSupport.applyTimeOfDay(calendar, rule);
        }

        // A fixed date wins over every other rule. It is returned at the rule's time of day even
        // when that moment is before oldCal, and no skip is applied.
        if (rule.specifyDay > 0) {
            calendar.setTimeInMillis(rule.specifyDay);
            AlarmSupport.applyTimeOfDay(calendar, rule);
            return calendar.getTimeInMillis();
        }

        // Excluded weekdays count only without a fixed date, and only for repeat patterns,
        // every-N-days, nth-day rules, or lists used with no nth-weekday and no weekday bits. Only
        // the low seven bits are kept; weekly and nth-weekday rules ignore the exclusion.
        final int excludedWeekdayMask = rule.specifyDay == 0
                && (rule.repeatPatternEnabled
                || rule.everyNDays > 0
                || rule.nthDaysRepeat > 0
                || rule.nthWeekdayRepeat == 0 && rule.weekdayMask == 0 && rule.onlySpecifiedMask != 0)
                ? rule.excludedWeekdays & 0x7f
                : 0;
        // All seven weekdays excluded means no day can ever match, so the method gives up at once.
        if (excludedWeekdayMask == 0x7f) {
            return 0;
        }

        // When skipping, the first matching day is passed over.
        int skipsLeft = isSkipAlarm ? 1 : 0;

        // Repeat pattern: a cycle of length 1 to 14 days (anything else becomes 1) starting at
        // repeatPatternStart, or at oldCal when that is not positive. Bits above the length are
        // dropped, and an empty mask falls back to day 0 of the cycle. For example, length 3 with
        // days 0b101 selects cycle days 0 and 2: relative day 5 gives 5 % 3 = 2, so that day is
        // selected.
        if (rule.repeatPatternEnabled) {
            int length = rule.repeatPatternLength;
            if (length < 1 || length > 14) {
                length = 1;
            }
            int mask = rule.repeatPatternDays & ((1 << length) - 1);
            if (mask == 0) {
                mask = 1;
            }
            Calendar anchor = (Calendar) oldCal.clone();
            long anchorMillis = rule.repeatPatternStart <= 0 ? oldCal.getTimeInMillis() : rule.repeatPatternStart;
            anchor.setTimeInMillis(anchorMillis);
            long anchorDayValue = AlarmSupport.dayNumberUtc(anchor);
            // The search never starts before the anchor's day, so relativeDay is never negative at
            // the first check.
            if (AlarmSupport.dayNumberUtc(calendar) < anchorDayValue) {
                calendar.setTimeInMillis(anchor.getTimeInMillis());
                AlarmSupport.applyTimeOfDay(calendar, rule);
            }
            // Scans at most 3660 consecutive days. A day is taken only when it is selected by the
            // pattern and AlarmSupport.matchesRepeatSchedule returns false.
            for (int search = 0; search < 3660; search++) {
                long relativeDay = AlarmSupport.dayNumberUtc(calendar) - anchorDayValue;
                boolean selected = (mask & (1 << (int) (relativeDay % length))) != 0;
                if (selected && !AlarmSupport.matchesRepeatSchedule(rule, calendar, excludedWeekdayMask, weekdayMatcher)) {
                    if (skipsLeft == 0) {
                        return calendar.getTimeInMillis();
                    }
                    skipsLeft--;
                    // Resetting to -1 lets the loop increment bring it back to 0, so after a skip
                    // the search gets a full new window.
                    search = -1;
                }
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                AlarmSupport.applyTimeOfDay(calendar, rule);
            }
            return 0;
        }

        // everyNDays holds the start moment and everyNDaysRepeat the interval in days; a
        // non-positive interval gives 0. The calendar jumps ahead by whole intervals. For example,
        // a start 10 days before oldCal with interval 3 gives dayDiff 10, steps 3 and addDays 9,
        // so the candidate is start + 9 days, or start + 12 days if that instant is still before
        // oldCal.
        if (rule.everyNDays > 0) {
            if (rule.everyNDaysRepeat <= 0) {
                return 0;
            }
            calendar.setTimeInMillis(rule.everyNDays);
            AlarmSupport.applyTimeOfDay(calendar, rule);
            final long dayDiff = AlarmSupport.dayNumberUtc(oldCal) - AlarmSupport.dayNumberUtc(calendar);
            final long steps = Math.max(0L, dayDiff) / rule.everyNDaysRepeat;
            final long addDays = steps * rule.everyNDaysRepeat;
            // Guards the int cast in Calendar.add; a jump that does not fit in an int returns 0.
            if (addDays > Integer.MAX_VALUE) {
                return 0;
            }
            calendar.add(Calendar.DAY_OF_YEAR, (int) addDays);
            AlarmSupport.applyTimeOfDay(calendar, rule);
            if (calendar.before(oldCal)) {
                calendar.add(Calendar.DAY_OF_YEAR, rule.everyNDaysRepeat);
                AlarmSupport.applyTimeOfDay(calendar, rule);
            }

            // Each candidate is a whole interval after the previous one, checked up to 3660
            // intervals, with the same rejection and skip reset as the pattern search.
            for (int search = 0; search < 3660; search++) {
                if (!AlarmSupport.matchesRepeatSchedule(rule, calendar, excludedWeekdayMask, weekdayMatcher)) {
                    if (skipsLeft == 0) {
                        return calendar.getTimeInMillis();
                    }
                    skipsLeft--;
                    search = -1;
                }
                calendar.add(Calendar.DAY_OF_YEAR, rule.everyNDaysRepeat);
                AlarmSupport.applyTimeOfDay(calendar, rule);
            }
            return 0;
        }

        // nthDaysRepeat 1 to 31 picks that day of the month and 32 the last day; anything above 32
        // returns 0. nthWeekdayRepeat stores the week in its tens digit (1 to 5, with 6 meaning
        // the last) and the weekday in its units digit plus one, which matches Calendar's
        // DAY_OF_WEEK numbering. For example, 23 means week 2, DAY_OF_WEEK 4.
        if (rule.nthDaysRepeat > 0 || rule.nthWeekdayRepeat > 0) {
            if (rule.nthDaysRepeat > 32) {
                return 0;
            }
            int targetWeekday = rule.nthWeekdayRepeat / 10;
            int jsWeekday = rule.nthWeekdayRepeat % 10 + 1;
            // The weekday encoding is validated only when no day number is set: a week outside 1
            // to 6, or a units digit of 7 to 9 (giving jsWeekday above 7), returns 0.
            if (rule.nthDaysRepeat == 0 && (targetWeekday < 1 || targetWeekday > 6 || jsWeekday > 7)) {
                return 0;
            }
            // The search runs month by month from the first day of the candidate's month, for up
            // to 4800 months.
            Calendar monthCal = (Calendar) calendar.clone();
            monthCal.set(Calendar.DAY_OF_MONTH, 1);
            for (int search = 0; search < 4800; search++) {
                calendar = (Calendar) monthCal.clone();
                int maxDay = monthCal.getActualMaximum(Calendar.DAY_OF_MONTH);
                int targetDay = rule.nthDaysRepeat;
                if (targetDay > 0) {
                    // 32 stands for the last day of the month.
                    if (targetDay == 32) {
                        targetDay = maxDay;
                    }
                } else if (targetWeekday == 6) {
                    // Last-weekday case: step back from the month's last day to the wanted
                    // weekday. For example, if the month ends on DAY_OF_WEEK 3 and the target is
                    // 6, (3 − 6 + 7) % 7 = 4, so the day is maxDay − 4.
                    calendar.set(Calendar.DAY_OF_MONTH, maxDay);
                    int daysBack = (calendar.get(Calendar.DAY_OF_WEEK) - jsWeekday + 7) % 7;
                    targetDay = maxDay - daysBack;
                } else {
                    // nth-weekday case: the first matching weekday is found from the weekday of
                    // the 1st, then whole weeks are added. For example, with a month starting on
                    // DAY_OF_WEEK 6 and a target of 4, (4 − 6 + 7) % 7 + 1 = 6, so week 2 lands on
                    // the 13th.
                    int monthFirstWeekday = monthCal.get(Calendar.DAY_OF_WEEK);
                    targetDay = (targetWeekday - 1) * 7
                            + ((jsWeekday - monthFirstWeekday + 7) % 7 + 1);
                }
                // Months without the target day are passed over, such as day 31 in a 30-day month
                // or a fifth weekday that the month lacks.
                if (targetDay <= maxDay) {
                    calendar.set(Calendar.DAY_OF_MONTH, targetDay);
                    AlarmSupport.applyTimeOfDay(calendar, rule);
                    // Only occurrences strictly after oldCal are accepted, so an earlier date
                    // within the starting month is ignored.
                    if (calendar.after(oldCal)
                            && !AlarmSupport.matchesRepeatSchedule(rule, calendar, excludedWeekdayMask, weekdayMatcher)) {
                        if (skipsLeft == 0) {
                            return calendar.getTimeInMillis();
                        }
                        skipsLeft--;
                        search = -1;
                    }
                }
                monthCal.add(Calendar.MONTH, 1);
            }
            return 0;
        }

        // Weekly days and only-specified-day lists are scanned one day at a time for up to two
        // years past oldCal.
        if (rule.weekdayMask != 0 || rule.onlySpecifiedMask != 0) {
            // With no weekday bits, the rule yields nothing when every selected list also has its
            // bit in specifiedMask. For example, lists 0b011 with specified 0b001 leave bit 1, so
            // the search goes on.
            if (rule.weekdayMask == 0 && (rule.onlySpecifiedMask & ~rule.specifiedMask) == 0) {
                return 0;
            }
            Calendar maxCal = (Calendar) oldCal.clone();
            maxCal.add(Calendar.YEAR, 2);
            final long maxDayValue = AlarmSupport.dayNumberUtc(maxCal);
            while (AlarmSupport.dayNumberUtc(calendar) <= maxDayValue) {
                // Maps DAY_OF_WEEK to a Monday-first index: Monday (2) becomes 0 and Sunday (1)
                // becomes (1 + 5) % 7 = 6, matching bits 0 to 6 of weekdayMask.
                int weekday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
                // A day qualifies when its weekday bit is set or when one of the selected lists
                // contains it according to weekdayMatcher.
                boolean dayEnabled = (rule.weekdayMask & (1 << weekday)) != 0
                        || (rule.onlySpecifiedMask != 0
                        && weekdayMatcher.matches(calendar, rule.onlySpecifiedMask));
                if (dayEnabled && !AlarmSupport.matchesRepeatSchedule(
                        rule, calendar, excludedWeekdayMask, weekdayMatcher)) {
                    if (skipsLeft == 0) {
                        return calendar.getTimeInMillis();
                    }
                    skipsLeft--;
                }
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                AlarmSupport.applyTimeOfDay(calendar, rule);
            }
            return 0;
        }

        // No repeat rule: the next occurrence of hour:minute after oldCal, as computed at the
        // start. A skip has no effect here.
        return calendar.getTimeInMillis();
    }

    /**
     * Loads the alarm, settles its skip state, computes the time to register, and saves or clears
     * "keyTime". Returns null when there is no valid next time, which callers treat as "disable".
     * With skip active, two occurrences are computed: alarmTime, the one after the skipped
     * occurrence, and skipAlarmTime, the skipped one itself, which is stored as "keySkipTime" for
     * registerSkipAlarm.
     */
    static public Alarm calculateNextAlert(final Context context, int alarmid) {
        Alarm alarm;
        alarm = new Alarm(context, String.valueOf(alarmid));
        SharedPreferences prefs = AlarmIdPreferences.forAlarm(PreferenceManager.getDefaultSharedPreferences(context), String.valueOf(alarmid));
        Calendar c = Calendar.getInstance();
        boolean alarmSkip = alarm.skipAlarm;
        long skipTime = prefs.getLong("keySkipTime" + alarmid, 0);
        // A skip whose stored skipped occurrence is no longer in the future has already run its
        // course, so the skip is cleared before any calculation.
        if (alarmSkip && skipTime != 0 && !isFutureSkipTime(skipTime, c.getTimeInMillis())) {
            Alarm.enableskipalarm(false, String.valueOf(alarmid), context);
            alarm.skipAlarm = false;
            alarmSkip = false;
        }
        long alarmTime = calculateAlarm(context, alarm, alarmSkip, c);
        long skipAlarmTime = 0;
        if (alarmSkip) {
            skipAlarmTime = calculateAlarm(context, alarm, false, c);
        }
        // If the occurrence being skipped is not in the future (including 0 when none exists), the
        // skip is dropped and that plain result becomes the alarm time.
        if (alarmSkip && !isFutureSkipTime(skipAlarmTime, c.getTimeInMillis())) {
            Alarm.enableskipalarm(false, String.valueOf(alarmid), context);
            alarm.skipAlarm = false;
            alarmTime = skipAlarmTime;
            skipAlarmTime = 0;
        }
        // Only startMillis is read back from the schedule; the skip time is persisted directly
        // below.
        Alarms$SkipSchedule schedule = new Alarms$SkipSchedule(alarmTime, skipAlarmTime);
        if (skipAlarmTime > 0) {
            // Checked again against the clock, because time has passed since c was taken. A
            // skipped occurrence that is no longer ahead leads to a fresh, non-skipping
            // calculation.
            if (isFutureSkipTime(skipAlarmTime, System.currentTimeMillis())) {
                prefs.edit().putLong("keySkipTime" + alarmid, skipAlarmTime).apply();
            } else {
                Alarm.enableskipalarm(false, String.valueOf(alarmid), context);
                alarm.skipAlarm = false;
                long normalAlarmTime = calculateAlarm(context, alarm, false, Calendar.getInstance());
                schedule = new Alarms$SkipSchedule(normalAlarmTime, 0);
            }
        }
        alarmTime = schedule.startMillis;
        long effectiveAlarmTime = alarmTime;
        alarm.time = effectiveAlarmTime;
        // 0 or Long.MAX_VALUE means no next time: "keyTime" is reset and null is returned, so the
        // callers cancel the alarm.
        if (effectiveAlarmTime > 0 && effectiveAlarmTime != Long.MAX_VALUE) {
            alarm.saveTime(alarmid, effectiveAlarmTime);
        } else {
            alarm.resetTime(alarmid);
            // When the in-memory skip flag is off, the stored skip setting is also switched off
            // before returning null.
            if (!alarm.skipAlarm) {
                Alarm.enableskipalarm(false, String.valueOf(alarmid), context);
                alarm.skipAlarm = false;
            }
            return null;
        }
        return alarm;
    }

    /**
     * Modes 1 and 2 allow changing a scheduled snooze; mode 0 does not.
     */
    public static boolean canChangeScheduledSnooze(Context context) {
        return getSnoozeTimeChangeMode(context) != 0;
    }

    /**
     * Brings every outside view of "the next alarm" in line with the stored schedule. It scans
     * enabled and snoozing alarms, finds the earliest stored time, posts the pre-M status icon and
     * the ongoing notification, writes the device-protected reboot snapshot, and broadcasts
     * updates to six widget classes. It must run after the preference changes it reflects have
     * been committed.
     */
    static public void checkAlarmsforStatusBarIcon(final Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        boolean checkNext = prefs.getBoolean("keyalarmicon", true);       //通知領域にアラームアイコンを表示する
        final boolean swndNoti = prefs.getBoolean("keyalarmnoti", false);   //通知を送る

        prefs.getBoolean("keylockscreendisp", false);

        boolean anyAlarmSet = false;
        boolean anysnoozeAlarmSet = false;

        // The scan covers ids 1 to 510, so quick timers count both as "an alarm is set" and as "a
        // snooze is pending".
        for (Integer i = 1; i <= 510; i = LayoutHelper.nextId(i, 1)) {
            if ((ViewHelpers.getBooleanForKey("keyenable", i, prefs, false))) {
                anyAlarmSet = true;
                if (ViewHelpers.getBooleanForKey("keysnoozeflug", i, prefs, false)) {
                    anysnoozeAlarmSet = true;
                }
            }
        }

        // Index 0 is the earliest stored time (Long.MAX_VALUE when none) and index 1 its id (0
        // when none).
        long[] nextAlarm = getNextTime(context, false);
        Long nexttime = nextAlarm[0];
        // The notification and icon need an enabled alarm and a real stored time; Long.MAX_VALUE
        // means nothing was found.
        boolean is_set_alarmclock = anyAlarmSet && nexttime > 0 && nexttime != Long.MAX_VALUE;

        int apiLevel = Build.VERSION.SDK_INT;
        // From API 23 each alarm is registered with setAlarmClock in enableAlertDesableSnooze, so
        // this separate clock entry is only managed on older releases, and only when the
        // "keyalarmicon" preference is on.
        if (apiLevel < Build.VERSION_CODES.M) {
            if (checkNext) {
                if (is_set_alarmclock) {
                    setStatusBarIcon(context, true, nexttime);
                } else {
                    setStatusBarIcon(context, false, nexttime);
                }
            }
        }

        // With no pending alarm this is "0", so the reads below use id 0 and return their
        // defaults.
        String nextalarmid = String.valueOf(nextAlarm[1]);
        SharedPreferences nextprefs = AlarmIdPreferences.forAlarm(PreferenceManager.getDefaultSharedPreferences(context),
                nextalarmid);
        // The label of the next alarm is sent to the widgets as "nextalarmname".
        String nextalarmname = LayoutHelper.readString(LayoutHelper.readBooleanAndStart(nextprefs, "keyenable", nextalarmid, "keylabel", false), nextalarmid, nextprefs, "");
        nextprefs.getString("keygroup" + nextalarmid, "0");
        Uri nextsong = Uri.parse(nextprefs.getString("keyalarm" + nextalarmid, "default"));
        AlarmSupport.getSavedName(LayoutHelper.getIntForIdText(0, nextprefs, "keyalarmsoundid", nextalarmid),
                nextprefs, nextalarmid, nextsong.toString());

        nextprefs.getLong(
                LayoutHelper.readBooleanAndConcat(nextprefs,
                LayoutHelper.readBooleanAndConcat(nextprefs,
                LayoutHelper.readBooleanAndConcat(nextprefs,
                LayoutHelper.readBooleanAndConcat(nextprefs,
                LayoutHelper.readBooleanAndConcat(nextprefs,
                LayoutHelper.readBooleanAndConcat(nextprefs,
                LayoutHelper.readBooleanAndConcat(nextprefs,
                LayoutHelper.readBooleanAndConcat(nextprefs,
                LayoutHelper.readBooleanAndConcat(nextprefs,
                LayoutHelper.readBooleanAndConcat(nextprefs,
                ViewHelpers.getIntAndConcat(nextprefs,
                ViewHelpers.getIntAndConcat(nextprefs,
                ViewHelpers.readIntAndConcat(Calendar.MINUTE, nextprefs,
                        ViewHelpers.readIntAndConcat(Calendar.HOUR_OF_DAY, nextprefs,
                                ViewHelpers.concatTwo("keyHour", nextalarmid), "keyMinutes", nextalarmid),
                        "keyRepeat", nextalarmid),
                        0, "keyExcludedWeekdays", nextalarmid),
                        0, "keySpecified", nextalarmid),
                        "keySpecified2-", nextalarmid, false),
                        "keySpecified3-", nextalarmid, false),
                        "keySpecified4-", nextalarmid, false),
                        "keySpecified5-", nextalarmid, false),
                        "keySpecified6-", nextalarmid, false),
                        "keySpecified7-", nextalarmid, false),
                        "keySpecified8-", nextalarmid, false),
                        "keySpecified9-", nextalarmid, false),
                        "keySpecified10-", nextalarmid, false),
                        "keyeveryNdays", nextalarmid, false),
                0L);

        nextprefs.getLong(
                LayoutHelper.readIntAndStart(
                LayoutHelper.readIntAndStart(
                ViewHelpers.appendAndGetBoolean(
                ViewHelpers.appendAndGetBoolean(
                LayoutHelper.readIntAndStart(
                LayoutHelper.readIntAndStart(
                LayoutHelper.readIntAndStart(
                        new StringBuilder("keyeveryNdaysrepeat"), nextalarmid, nextprefs, 0, "keyNthdaysrepeat"),
                        nextalarmid, nextprefs, 0, "keyNthweekdayrepeat"),
                        nextalarmid, nextprefs, 0, "keyDeleteAfterDismiss"),
                        nextalarmid, nextprefs, false, "keyRepeatPatternEnabled"),
                        nextalarmid, nextprefs, false, "keyRepeatPatternDays"),
                        nextalarmid, nextprefs, 0, "keyRepeatPatternLength"),
                        nextalarmid, nextprefs, 0, "keyRepeatPatternStart")
                        .append(nextalarmid).toString(), 0L);

        // The volume setting defaults to 10 and is scaled into a percentage for the reboot
        // snapshot.
        int nextvolume = LayoutHelper.getIntForIdText(10, nextprefs, "keyVolume", nextalarmid);
        String nextvibrate = LayoutHelper.readString(
                LayoutHelper.readStringAndStart(
                        LayoutHelper.readBooleanAndStart(nextprefs, "keyfadein", nextalarmid, "keyfadeinspeed", false), nextalarmid, nextprefs, "0", "keyvibrate"
                ), nextalarmid, nextprefs, "1"
        );
        nextprefs.getString("keyvibratemode" + nextalarmid, "0");
        String nextmanner = LayoutHelper.readString(new StringBuilder("keymanner"), nextalarmid, nextprefs, "1");
        nextprefs.getString("keyscreenlight" + nextalarmid, "0");

        nextprefs.getLong(
                LayoutHelper.readIntAndStart(
                LayoutHelper.readIntAndStart(
                LayoutHelper.readIntAndStart(
                LayoutHelper.readStringThenStart(
                LayoutHelper.readStringThenStart(
                LayoutHelper.readStringThenStart(
                ViewHelpers.appendAndGetBoolean(
                LayoutHelper.readStringAndStart(
                LayoutHelper.readStringAndStart(
                LayoutHelper.readStringAndStart(
                ViewHelpers.appendAndGetBoolean(
                LayoutHelper.readStringAndStart(
                LayoutHelper.readStringAndStart(
                LayoutHelper.readStringAndStart(
                LayoutHelper.readStringAndStart(
                        new StringBuilder("keyduration"), nextalarmid, nextprefs, "0", "keycustomduration"),
                        nextalarmid, nextprefs, "0", "keystopbutton"),
                        nextalarmid, nextprefs, "21", "keysnoozebutton"),
                        nextalarmid, nextprefs, "0", "keysnooze"),
                        nextalarmid, nextprefs, true, "keysnoozeinter"),
                        nextalarmid, nextprefs, "5", "keycustomsnoozeinter"),
                        nextalarmid, nextprefs, "0", "keysnoozetimes"),
                        nextalarmid, nextprefs, "0", "keysnoozealarmsound"),
                        nextalarmid, nextprefs, false, "keysnoozealarmsound1-"),
                        nextalarmid, nextprefs, "default", "keysnoozealarmsound2-"),
                        nextalarmid, nextprefs, "default", "keysnoozealarmsound3-"),
                        nextalarmid, nextprefs, "default", "keyalarmsoundid1-"),
                        nextalarmid, nextprefs, 0, "keyalarmsoundid2-"),
                        nextalarmid, nextprefs, 0, "keyalarmsoundid3-"),
                        nextalarmid, nextprefs, 0, "keyTime")
                        .append(nextalarmid).toString(), 0L);

        nextprefs.getLong(
                ViewHelpers.appendAndGetBoolean(
                        LayoutHelper.readIntAndStart(
                                LayoutHelper.readBooleanAndStart(nextprefs, "keysnoozeflug", nextalarmid, "snoozetimes", false), nextalarmid, nextprefs, 0, "alarmonofflock"
                        ), nextalarmid, nextprefs, false, "keyspecifyday"
                ).append(nextalarmid).toString(), 0L
        );

        nextprefs.getBoolean(
                ViewHelpers.appendAndGetBoolean(
                ViewHelpers.appendAndGetBoolean(
                ViewHelpers.appendAndGetBoolean(
                ViewHelpers.appendAndGetBoolean(
                ViewHelpers.appendAndGetBoolean(
                ViewHelpers.appendAndGetBoolean(
                ViewHelpers.appendAndGetBoolean(
                ViewHelpers.appendAndGetBoolean(
                ViewHelpers.appendAndGetBoolean(
                ViewHelpers.appendAndGetBoolean(
                        LayoutHelper.readBooleanAndStart(nextprefs, "keyspecifyeveryyearday", nextalarmid, "skipalarm", false),
                        nextalarmid, nextprefs, false, "keyonlyspecifieddays"),
                        nextalarmid, nextprefs, false, "keyonlyspecifieddays2-"),
                        nextalarmid, nextprefs, false, "keyonlyspecifieddays3-"),
                        nextalarmid, nextprefs, false, "keyonlyspecifieddays4-"),
                        nextalarmid, nextprefs, false, "keyonlyspecifieddays5-"),
                        nextalarmid, nextprefs, false, "keyonlyspecifieddays6-"),
                        nextalarmid, nextprefs, false, "keyonlyspecifieddays7-"),
                        nextalarmid, nextprefs, false, "keyonlyspecifieddays8-"),
                        nextalarmid, nextprefs, false, "keyonlyspecifieddays9-"),
                        nextalarmid, nextprefs, false, "keyonlyspecifieddays10-")
                        .append(nextalarmid).toString(), false
        );

        // The skip widget receives the numeric id so that it can act on this alarm.
        int changeNextAlarmid = Integer.parseInt(nextalarmid);

        // ステータスバーに通知
        if (swndNoti && is_set_alarmclock && !anysnoozeAlarmSet) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder;
            // Channels exist only from API 26, so the channel is created before the builder that
            // names a channel id; older releases pass a null channel id.
            if (apiLevel >= 26) {
                NotificationChannel channel = NotificationChannelHelper.createChannel(context.getString(R.string.notificaton_category));
                NotificationChannelHelper.configureChannel(channel);
                manager.createNotificationChannel(channel);
                builder = new NotificationCompat.Builder(context, "NOTIFICATION");
            } else {
                builder = new NotificationCompat.Builder(context, (String) null);
            }

            String title = context.getString(R.string.app_name);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(nexttime);
            String text = formatTimeonlytime(context, calendar);
            String AMPM = formatTimeonlyampm(context, calendar);
            Date alarmTime = calendar.getTime();

            // The date prefix follows the same locale substring test as updateAlarmDiagnostics,
            // using month/day for ja_JP and ko_KR and day-month-name otherwise.
            String datePattern = "";
            final Locale localeX = Locale.getDefault();
            if (localeX.toString().contains(Locale.JAPAN.toString())) {
                SimpleDateFormat sdf = new SimpleDateFormat("M/d E ", Locale.getDefault());
                datePattern = sdf.format(alarmTime);
            } else if (localeX.toString().contains(Locale.KOREA.toString())) {
                SimpleDateFormat sdf = new SimpleDateFormat("M. d. E ", Locale.getDefault());
                datePattern = sdf.format(alarmTime);
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("d MMM E ", Locale.getDefault());
                datePattern = sdf.format(alarmTime);
            }


            String string = datePattern + text + AMPM;
            String resultString = context.getString(R.string.alarm_notify_text, string);

            // Tapping the notification brings SmartAlarmActivity forward without stacking a second
            // copy.
            Intent notify = new Intent(context.getApplicationContext(),
                    SmartAlarmActivity.class);
            notify.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, notify,
                    PendingIntent.FLAG_IMMUTABLE));

            builder.setSmallIcon(2131231085);
            // 通知バーのタイトル
            builder.setContentTitle(title);
            // 通知バーのテキスト
            builder.setContentText(resultString);
            // An ongoing notification cannot be swiped away by the user; it stays until the else
            // branch cancels it.
            builder.setOngoing(true);
            // 通知を実行
            int NOTIFICATION_ID = 100000;
            manager.notify(NOTIFICATION_ID, builder.build());

        } else {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(100000);
        }

        // -1 marks "no alarm" in the snapshot, so a reader after reboot can tell that nothing is
        // pending.
        long rebootTime = -1L;

        if (nexttime > 0 && nexttime != Long.MAX_VALUE) {
            rebootTime = nexttime;
        } else {
            rebootTime = -1L;
        }

        // Device-protected storage can be read before the user unlocks after a reboot, so the next
        // time and its sound settings are copied there.
        if (SettingsUtils.isDeviceProtectedStorageSupported()) {
            // The volume becomes a percentage clamped to 0–100 in steps of 5. For example, volume
            // 10 gives 50 and 25 gives 125, which is capped at 100.
            int v = nextvolume * 5;
            if (v < 0) {
                v = 0;
            }
            int volumePercent = 100;
            int clamped = v > 100 ? 100 : v;
            // 5% 刻み丸め
            try {
                volumePercent = clamped / 5 * 5;
            } catch (Throwable th) {
            }

            // Manner values outside 0–4, unparsable text or null become "3". Vibrate values
            // outside 0–5 keep the initial "3".
            String mannerSound;
            String vibrate = "3";  // 初期値

            // マナー（0..4 のみ許可）
            if (nextmanner != null) {
                try {
                    int mi = Integer.parseInt(nextmanner);
                    if (mi >= 0 && mi <= 4) {
                        mannerSound = String.valueOf(mi);
                    } else {
                        mannerSound = "3";
                    }
                } catch (NumberFormatException ne) {
                    mannerSound = "3";
                }
            } else {
                mannerSound = "3";
            }

            // バイブ（0..5 のみ許可）
            if (nextvibrate != null) {
                try {
                    int vi = Integer.parseInt(nextvibrate);
                    if (vi >= 0 && vi <= 5) {
                        vibrate = String.valueOf(vi);
                    }
                } catch (NumberFormatException ne) {
                }
            }

            Log.d("RebootDpStore", "volPercent = " + volumePercent + " manner = " + mannerSound + " vibrate = " + vibrate);
            Context de = context.createDeviceProtectedStorageContext();
            SharedPreferences sp = de.getSharedPreferences("reboot_alarm_dp", Context.MODE_PRIVATE);
            sp.edit()
                    .putLong("first_trigger_at", rebootTime)
                    .putInt("alarm_volume_percent", volumePercent)
                    .putString("manner_sound", mannerSound)
                    .putString("vibrate_mode", vibrate)
                    .apply();
        }

        // ブロードキャストを送る
        Intent intent4 = new Intent(context.getApplicationContext(), NextAlarmPinkIconWidget.class);
        intent4.putExtra("newalarmtime", nexttime);
        intent4.putExtra("nextalarmname", nextalarmname);
        intent4.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        SettingsUtils.cancelWidgetUpdates(context, NextAlarmPinkIconWidget.class, 0);
        context.getApplicationContext().sendBroadcast(intent4);
        Intent intent5 = new Intent(context.getApplicationContext(), NextAlarmBlueIconWidget.class);
        intent5.putExtra("newalarmtime", nexttime);
        intent5.putExtra("nextalarmname", nextalarmname);
        intent5.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        SettingsUtils.cancelWidgetUpdates(context, NextAlarmBlueIconWidget.class, 0);
        context.getApplicationContext().sendBroadcast(intent5);
        Intent intent6 = new Intent(context.getApplicationContext(), NextAlarmSingleWidget.class);
        intent6.putExtra("newalarmtime", nexttime);
        intent6.putExtra("nextalarmname", nextalarmname);
        intent6.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        SettingsUtils.cancelWidgetUpdates(context, NextAlarmSingleWidget.class, 0);
        context.getApplicationContext().sendBroadcast(intent6);
        Intent intent7 = new Intent(context.getApplicationContext(), NextAlarmSinglePinkIconWidget.class);
        intent7.putExtra("newalarmtime", nexttime);
        intent7.putExtra("nextalarmname", nextalarmname);
        intent7.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        SettingsUtils.cancelWidgetUpdates(context, NextAlarmSinglePinkIconWidget.class, 0);
        context.getApplicationContext().sendBroadcast(intent7);
        Intent intent8 = new Intent(context.getApplicationContext(), NextAlarmSkipDisableWidget.class);
        intent8.putExtra("newalarmtime", nexttime);
        intent8.putExtra("nextalarmname", nextalarmname);
        intent8.putExtra("nextalarmid", changeNextAlarmid);
        intent8.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        SettingsUtils.cancelWidgetUpdates(context, NextAlarmSkipDisableWidget.class, 0);
        context.getApplicationContext().sendBroadcast(intent8);
        Intent intent9 = new Intent(context.getApplicationContext(), OneTapTimerWidget.class);
        intent9.putExtra("newalarmtime", nexttime);
        intent9.putExtra("nextalarmname", nextalarmname);
        intent9.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        SettingsUtils.cancelWidgetUpdates(context, OneTapTimerWidget.class, 0);
        context.getApplicationContext().sendBroadcast(intent9);
    }

    /**
     * Called after an alarm is dealt with. A one-shot alarm, with no repeat of any kind, is turned
     * off via Alarm.updateperf with source "USER", its snooze is cancelled, the views are
     * refreshed, and it is deleted if "delete after dismiss" is set. A repeating alarm has its
     * yearly date rolled forward if needed and is rescheduled.
     */
    public static void checkandsetNextAlert(Context context, String id) {
        Alarm alarm = new Alarm(context, id);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (LayoutHelper.getIntForIdText(0, prefs, "keyRepeat", id) == 0
                && !alarm.specifyEveryYearDay
                && !alarm.onlySpecifiedDays
                && !alarm.onlySpecifiedDays2
                && !alarm.onlySpecifiedDays3
                && !alarm.onlySpecifiedDays4
                && !alarm.onlySpecifiedDays5
                && !alarm.onlySpecifiedDays6
                && !alarm.onlySpecifiedDays7
                && !alarm.onlySpecifiedDays8
                && !alarm.onlySpecifiedDays9
                && !alarm.onlySpecifiedDays10
                && alarm.everyNDays == 0
                && alarm.nthDaysRepeat == 0
                && alarm.nthWeekdayRepeat == 0
                && !alarm.repeatPatternEnabled) {
            Alarm.updateperf(context, false, id, true, prefs, "USER");
            disableSnooze(context, id, "USER");
            checkAlarmsforStatusBarIcon(context);
            if (alarm.deleteAfterDismiss) {
                alarm.deleteAlarm(id);
            }
            return;
        }
        // Same yearly roll-forward as in updateAlarmDiagnostics: a yearly date whose time has
        // passed moves one year on, and the write is committed before setNextAlert recalculates.
        if (alarm.specifyEveryYearDay && alarm.specifyDay != 0) {
            Calendar getAlarmCal = Calendar.getInstance();
            getAlarmCal.setTimeInMillis(alarm.specifyDay);
            getAlarmCal.set(Calendar.HOUR_OF_DAY, prefs.getInt("keyHour" + id,
                    Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
            getAlarmCal.set(Calendar.MINUTE, prefs.getInt(ViewHelpers.concatTwo("keyMinutes", id),
                    Calendar.getInstance().get(Calendar.MINUTE)));
            if (getAlarmCal.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
                getAlarmCal.setTimeInMillis(alarm.specifyDay);
                getAlarmCal.add(Calendar.YEAR, 1);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong(ViewHelpers.concatTwo("keyspecifyday", id), getAlarmCal.getTimeInMillis());
                editor.commit();
            }
        }
        setNextAlert(alarm.alarmId, context, "SYSTEM", "USER");
    }

    /**
     * Show intent for setAlarmClock entries, opening the alarm list in SmartAlarmActivity. The
     * local named requestCode actually holds PendingIntent flags; the request code passed is 0.
     */
    public static PendingIntent createAlarmShowIntent(Context context) {
        Intent intent = new Intent(
                context.getApplicationContext(), SmartAlarmActivity.class);
        intent.setAction("android.intent.action.SHOW_ALARMS");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        int requestCode = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        return PendingIntent.getActivity(context.getApplicationContext(), 0, intent, requestCode);
    }

    /**
     * Cancels the alarm's registrations, notification and stored time before the alarm's data is
     * removed.
     */
    public static void deleteAlarm(Context context, String alarmID, String reason) {
        Alarm alarm = new Alarm(context);
        disableAlert(Integer.parseInt(alarmID), context, reason);
        alarm.deleteAlarm(alarmID);
    }

    /**
     * Turns off every enabled alarm. Quick timers are deleted outright. Regular alarms have their
     * main and snooze broadcasts cancelled and their notification, snooze flag, snooze count and
     * stored time removed, while their settings are kept. The edits are committed once at the end,
     * and the views are refreshed only afterwards, so getNextTime no longer sees the removed
     * "keyenable" flags.
     */
    public static void desableAllalarms(Context context, String reason) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        for (Integer i = 1; i <= 510; i = LayoutHelper.nextId(i, 1)) {
            if (ViewHelpers.getBooleanForKey("keyenable", i, prefs, false)) {
                editor.remove("keyenable" + i);
                Alarm.enableskipalarm(false, String.valueOf(i), context);
                if (isQuickTimerId(i)) {
                    deleteAlarm(context, String.valueOf(i), reason);
                } else {
                    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    // PendingIntent matching ignores extras, so this bare intent with request code
                    // i matches the one registered with extras in enableAlertDesableSnooze, and i
                    // + 1000 matches the snooze registration.
                    PendingIntent intentSender = PendingIntent.getBroadcast(
                            context.getApplicationContext(),
                            i, new Intent(context.getApplicationContext(),
                                    AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    PendingIntent intentSender2 = PendingIntent.getBroadcast(
                            context.getApplicationContext(),
                            i + 1000, new Intent(context.getApplicationContext(),
                                    AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    am.cancel(intentSender);
                    am.cancel(intentSender2);
                    AlarmHistoryRecorder.cancelled(i, context, "ALL", reason);
                    ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(i);

                    editor.remove("keysnoozeflug" + i);
                    editor.remove("snoozetimes" + i);
                    editor.remove("keyTime" + i);
                }
            }
        }
        editor.commit();

        checkAlarmsforStatusBarIcon(context);
    }

    /**
     * Disables the enabled regular alarms of one group and returns how many were turned off. With
     * includeTimers, the range reaches 510 and quick timers that exist and are enabled are
     * deleted, but only when Group is 0. Without it, ids 503–510 are out of range and ids 101–102
     * are passed over.
     */
    private static int desableGroupAlarms(Context context, int Group, boolean includeTimers) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        final SharedPreferences.Editor editor = prefs.edit();
        int disabled = 0;

        final int lastGroupAlarmId = includeTimers ? 510 : 502;
        for (Integer i = 1; i <= lastGroupAlarmId; i = LayoutHelper.nextId(i, 1)) {
            if (isQuickTimerId(i)) {
                if (includeTimers
                        && Group == 0
                        && isQuickTimerId(i)
                        && !prefs.getString("keyID" + i, "").isEmpty()
                        && ViewHelpers.getBooleanForKey("keyenable", i, prefs, false)) {
                    disabled++;
                    Alarm.enableskipalarm(false, String.valueOf(i), context);
                    deleteAlarm(context, String.valueOf(i), "USER");
                }
                continue;
            }
            // A regular alarm qualifies only if it exists (non-empty "keyID") and its "keygroup"
            // value parses to Group; a non-numeric group value would make Integer.parseInt throw.
            if (isExistingRegularAlarmInGroup(prefs, i, Group)
                    && ViewHelpers.getBooleanForKey("keyenable", i, prefs, false)) {
                disabled++;
                editor.remove("keyenable" + i);
                Alarm.enableskipalarm(false, String.valueOf(i), context);
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                PendingIntent intentSender = PendingIntent.getBroadcast(
                        context.getApplicationContext(),
                        i, new Intent(context.getApplicationContext(),
                                AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                PendingIntent intentSender2 = PendingIntent.getBroadcast(
                        context.getApplicationContext(),
                        i + 1000, new Intent(context.getApplicationContext(),
                                AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                am.cancel(intentSender);
                am.cancel(intentSender2);
                AlarmHistoryRecorder.cancelled(i, context, "ALL", "USER");
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(i);

                editor.remove("keysnoozeflug" + i);
                editor.remove("snoozetimes" + i);
                editor.remove("keyTime" + i);
            }
        }

        editor.commit();

        checkAlarmsforStatusBarIcon(context);
        return disabled;
    }

    /**
     * Cancels both the main (id) and the snooze (id + 1000) broadcasts, records the cancellation,
     * removes the alarm's notification, clears the snooze flag and resets the stored time. The
     * "keyenable" flag is left as it is.
     */
    private static void disableAlert(int id, Context context, String reason) {
        AlarmManager am = (AlarmManager) context.getSystemService(
                Context.ALARM_SERVICE);

        PendingIntent intentSender = PendingIntent.getBroadcast(
                context.getApplicationContext(), id, new Intent(
                        context.getApplicationContext(), AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent intentSender2 = PendingIntent.getBroadcast(
                context.getApplicationContext(),
                id + 1000, new Intent(
                        context.getApplicationContext(), AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        am.cancel(intentSender);
        am.cancel(intentSender2);
        AlarmHistoryRecorder.cancelled(id, context, "ALL", reason);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.cancel(id);
        Alarm alarm = new Alarm(context, String.valueOf(id));
        alarm.enableSnoozeFlag(context, false, alarm.alarmId);
        alarm.resetTime(id);
        SettingsUtils.appendLogToFile(context, "alarmID:" + alarm.alarmId);
    }

    /**
     * Cancels only the snooze broadcast at id + 1000, not the main alarm, then clears the snooze
     * flag and resets the stored time.
     */
    private static void disableSnooze(Context context, String i, String reason) {
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        PendingIntent intentSender = PendingIntent.getBroadcast(
                context.getApplicationContext(),
                Integer.parseInt(i) + 1000, new Intent(
                        context.getApplicationContext(), AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        am.cancel(intentSender);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        AlarmHistoryRecorder.cancelled(Integer.parseInt(i), context, "SNOOZE", reason);
        notificationManager.cancel(Integer.parseInt(i));
        Alarm alarm = new Alarm(context, i);
        alarm.enableSnoozeFlag(context, false, alarm.alarmId);
        alarm.resetTime(alarm.alarmId);
        SettingsUtils.appendLogToFile(context, "alarmID:" + alarm.alarmId);
    }

    public static void enableAlarm(Context context, int id, boolean enable, String reason) {
        if (enable) {
            setNextAlert(id, context, reason);
        } else {
            disableAlert(id, context, reason);
        }
    }

    /**
     * Registers the stored "keyTime" with AlarmManager. calculateNextAlert or saveTime must have
     * written it first, because this method reads the preference rather than computing anything. A
     * valid time replaces the main broadcast, cancels any snooze, clears the notification and sets
     * up the skip alarm. A missing time disables the alarm with reason "NO_NEXT_SCHEDULE", except
     * that quick timers keep the caller's reason.
     */
    private static void enableAlertDesableSnooze(int id, Context context, String reason, String source) {
        SharedPreferences prefs = AlarmIdPreferences.forAlarm(
                PreferenceManager.getDefaultSharedPreferences(context),
                String.valueOf(id));
        final long atTimeInMillis = prefs.getLong("keyTime" + id, 0);
        if (atTimeInMillis > 0 && atTimeInMillis != Long.MAX_VALUE) {

            AlarmManager am = (AlarmManager) context.getSystemService(
                    Context.ALARM_SERVICE);
            Intent intent = new Intent(
                    context.getApplicationContext(), AlarmReceiver.class);
            intent.putExtra("alarmid", String.valueOf(id));
            AlarmHistoryRecorder.prepare(intent, id, "REGULAR", null);
            // History extras are best-effort: a failure to add the scheduled time does not stop
            // the registration.
            try {
                intent.putExtra("alarm_history_scheduled", atTimeInMillis);
            } catch (RuntimeException | LinkageError ignored) {
            }

            PendingIntent intentSender = PendingIntent.getBroadcast(
                    context.getApplicationContext(), id,
                    intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            PendingIntent intentSender2 = PendingIntent.getBroadcast(
                    context.getApplicationContext(),
                    id + 1000, new Intent(
                            context.getApplicationContext(), AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            am.cancel(intentSender2);
            AlarmHistoryRecorder.cancelled(id, context, "SNOOZE", source);
            // Below API 23, setExact is used; from API 23, setAlarmClock registers a user-visible
            // alarm clock entry that opens the alarm list.
            if (android.os.Build.VERSION.SDK_INT < 23) {
                am.setExact(AlarmManager.RTC_WAKEUP, atTimeInMillis, intentSender);
            } else {
                am.setAlarmClock(new AlarmManager.AlarmClockInfo(atTimeInMillis,
                        createAlarmShowIntent(context)), intentSender);

            }
            AlarmHistoryRecorder.registered(context, intent, id, atTimeInMillis, "SYSTEM", reason);
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(id);

            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(atTimeInMillis);
            registerSkipAlarm(id, context, reason);
            SettingsUtils.appendLogToFile(context, c.getTime().toString()
                    + "\talarmID:" + id);
        } else {
            disableAlert(id, context, isQuickTimerId(id) ? reason
                    : "NO_NEXT_SCHEDULE");
            registerSkipAlarm(id, context, reason);
        }

    }

    /**
     * Enables every existing regular alarm that is currently off. Each one has its skip and snooze
     * state cleared, its next time calculated and saved, and its broadcast registered. "keyenable"
     * is staged in the editor and committed after the loop, and the views are refreshed only after
     * that commit.
     */
    public static void enableAllAlarms(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        for (Integer i = 1; i <= 502; i = LayoutHelper.nextId(i, 1)) {
            if (!isQuickTimerId(i)
                    && !"".equals(prefs.getString("keyID" + i, ""))
                    && !ViewHelpers.getBooleanForKey("keyenable", i, prefs, false)) {
                editor.putBoolean("keyenable" + i, true);
                Alarm.enableskipalarm(false, String.valueOf(i), context);

                editor.remove("keysnoozeflug" + i);
                editor.remove("snoozetimes" + i);

                Alarm alarm = new Alarm(context, String.valueOf(i));
                alarm.time = calculateAlarm(context, alarm, alarm.skipAlarm);
                alarm.saveTime(i, alarm.time);

                enableAlertDesableSnooze(i, context, "UNKNOWN", "SYSTEM");
            }
        }
        editor.commit();

        checkAlarmsforStatusBarIcon(context);
    }

    /**
     * Same as enableAllAlarms, but limited to existing regular alarms of the given group; returns
     * how many were switched on.
     */
    public static int enableGroupAlarms(Context context, int Group) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        int enabled = 0;

        for (Integer i = 1; i <= 502; i = LayoutHelper.nextId(i, 1)) {
            if (!isQuickTimerId(i)
                    && isExistingRegularAlarmInGroup(prefs, i, Group)
                    && !ViewHelpers.getBooleanForKey("keyenable", i, prefs, false)) {
                enabled++;
                editor.putBoolean("keyenable" + i, true);
                Alarm.enableskipalarm(false, String.valueOf(i), context);

                editor.remove("keysnoozeflug" + i);
                editor.remove("snoozetimes" + i);

                Alarm alarm = new Alarm(context, String.valueOf(i));
                alarm.time = calculateAlarm(context, alarm, alarm.skipAlarm);
                alarm.saveTime(i, alarm.time);

                enableAlertDesableSnooze(i, context, "UNKNOWN", "SYSTEM");
            }
        }
        editor.commit();

        checkAlarmsforStatusBarIcon(context);
        return enabled;
    }

    /**
     * A null calendar gives an empty string; otherwise the result looks like "7:05 AM" on 12-hour
     * devices or "7:05" on 24-hour ones.
     */
    public static String formatTime(Context context, Calendar calendar) {
        String pattern = getTimeOnlyPattern(context);
        if (!DateFormat.is24HourFormat(context)) {
            pattern += " aa";
        }

        if (calendar == null) {
            return "";
        }
        return (String) DateFormat.format(pattern, calendar);
    }

    /**
     * Formats an hour and minute by setting them on today's calendar, leaving seconds as they are,
     * since only hour and minute are printed.
     */
    public static String formatTimeforTimeSetting(Context context, int hour, int mins) {
        final Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, mins);
        return formatTime(context, c);
    }

    /**
     * Returns only the AM/PM marker on 12-hour devices and an empty string on 24-hour ones.
     */
    public static String formatTimeonlyampm(Context context, Calendar c) {
        boolean show24Hour = DateFormat.is24HourFormat(context);
        return (String) DateFormat.format(show24Hour ? "" : "aa", c);
    }

    public static String formatTimeonlytime(Context context, Calendar calendar) {
        final String pattern = getTimeOnlyPattern(context);
        return (String) DateFormat.format(pattern, calendar);
    }

    /**
     * Scans every album row and compares its _ID text with the given id; the last match wins. A
     * failed query, for example one lacking storage permission, is logged, and the result falls
     * back to the "unknown" string.
     */
    public static String getAlbumName(Context context, Long album) {
        String launchName = null;
        String[] selectAlbum = {MediaStore.Audio.Albums.ALBUM,
                MediaStore.Audio.Albums._ID};
        try {
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, selectAlbum, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String result = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums._ID));
                        if (String.valueOf(album).equals(result)) {
                            launchName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM));
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            SettingsUtils.appendLogToFile(context, e.toString() + " NoPermission");
        }
        if (launchName == null) {
            launchName = context.getString(R.string.unknown);
        }
        return launchName;
    }

    /**
     * Collects content URIs of all tracks whose ALBUM_ID equals the URI's text and picks one
     * through selectShuffleUri. When nothing is found, the given uri itself is returned.
     */
    public static Uri getAlbumSong(Context context, Uri uri, HashSet<Uri> hs, Uri pre) {
        String[] cols = {MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ALBUM_ID};
        ArrayList<Uri> testlist = new ArrayList<Uri>();

        try {
            // Execute the query
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols, MediaStore.Audio.Media.ALBUM_ID + "=" + uri.toString(), null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        Uri ulist = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
                        testlist.add(ulist);

                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            SettingsUtils.appendLogToFile(context, e.toString() + " NoPermission");
        }
        return selectShuffleUri(testlist, hs, pre, uri);
    }

    /**
     * Same lookup as getAlbumName, over the artists table.
     */
    public static String getArtistName(Context context, Long artist) {
        String launchName = null;
        String[] selectArtist = {MediaStore.Audio.Artists.ARTIST,
                MediaStore.Audio.Artists._ID};
        try {
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, selectArtist, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String result = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Artists._ID));
                        if (String.valueOf(artist).equals(result)) {
                            launchName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST));
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            SettingsUtils.appendLogToFile(context, e.toString() + " NoPermission");
        }
        if (launchName == null) {
            launchName = context.getString(R.string.unknown);
        }
        return launchName;
    }

    /**
     * Matches the given URI against each track's content URI built from its _ID and returns that
     * track's artist, or an empty string when none matches.
     */
    public static String getArtistNameForKlaxon(Context context, Uri uri) {
        String launchName = null;
        String[] selectPlaylist = {MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA};
        try {
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, selectPlaylist, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        Uri result = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
                        if (String.valueOf(uri).equals(result.toString())) {
                            launchName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            SettingsUtils.appendLogToFile(context, e.toString() + " NoPermission");
        }
        if (launchName == null) {
            launchName = "";
        }
        return launchName;
    }

    /**
     * Same as getAlbumSong, keyed on ARTIST_ID.
     */
    public static Uri getArtistSong(Context context, Uri uri, HashSet<Uri> hs, Uri pre) {
        String[] cols = {MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ARTIST_ID};
        ArrayList<Uri> testlist = new ArrayList<Uri>();

        try {
            // Execute the query
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols, MediaStore.Audio.Media.ARTIST_ID + "=" + uri.toString(), null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        Uri ulist = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
                        testlist.add(ulist);

                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            SettingsUtils.appendLogToFile(context, e.toString() + " NoPermission");
        }
        return selectShuffleUri(testlist, hs, pre, uri);
    }

    // Get alarm sound uri
    public static Uri getDirectSong(Context context, Uri uri) {
        // Converts a file path into a content URI by matching the DATA column; the first match
        // stops the scan. Without a match, the input is returned unchanged.
        String[] columns = new String[]{MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA};
        Uri launchUri = uri;

        try {
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        if (String.valueOf(uri).equals(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)))) {
                            launchUri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
                            break;
                        }

                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            SettingsUtils.appendLogToFile(context, e.toString() + " NoPermission");
        }
        return launchUri;
    }

    /**
     * Returns the text from the last '/' onward. For example, "/a/b/c.mp3" gives "/c.mp3". With no
     * slash, substring(-1) throws and the caught exception leaves "", and a null input also gives
     * "".
     */
    public static String getFolderName(String full) {
        String cut = "";
        try {
            cut = full.substring(full.lastIndexOf("/"));
        } catch (Exception e) {

        }
        return cut;
    }

    /**
     * "all_rundom" selects every track. Any other value is a folder path, and tracks in that
     * folder or below it qualify. For example, "/music" matches "/music/a.mp3" and
     * "/music/x/b.mp3" but not "/musicx/c.mp3", because of the "/" check.
     */
    public static Uri getFolderSong(Context context, Uri uri, HashSet<Uri> hs, Uri pre) {
        String[] cols = {MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA};
        ArrayList<Uri> testlist = new ArrayList<Uri>();

        try {
            // Execute the query
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    boolean folderRandomFlag = false;
                    String eachfolder = uri.toString();
                    if ("all_rundom".equals(eachfolder)) {
                        folderRandomFlag = true;
                    }
                    int col1 = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                    int col2 = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);

                    do {
                        String id = cursor.getString(col1);
                        Uri ulist;
                        if (folderRandomFlag) {
                            ulist = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                    id);
                            testlist.add(ulist);
                        } else {
                            String data = cursor.getString(col2);
                            if (data != null) {
                                try {

                                    final int ix = data.lastIndexOf("/");
                                    if (ix != -1) {

                                        final String folder = data.substring(0, ix);
                                        final String chosen = uri.toString();
                                        if (folder.equals(chosen) || folder.startsWith(chosen + "/")) {
                                            ulist = Uri.withAppendedPath(
                                                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                                    id);

                                            testlist.add(ulist);
                                        }
                                    }
                                } catch (Exception e) {
                                    SettingsUtils.appendLogToFile(context, e.toString() + "\t" + data);
                                }
                            }
                        }

                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            SettingsUtils.appendLogToFile(context, e.toString() + " NoPermission");
        }
        return selectShuffleUri(testlist, hs, pre, uri);
    }

    /**
     * Returns the title of the track whose DATA path equals the URI's text; the last match wins,
     * and "unknown" is used when none matches.
     */
    public static String getMusicName(Context context, Uri uri) {
        String launchName = null;
        String[] columns = new String[]{MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA};
        try {
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        if (String.valueOf(uri).equals(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)))) {
                            launchName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                        }

                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            SettingsUtils.appendLogToFile(context, e.toString() + " NoPermission");
        }
        if (launchName == null) {
            launchName = context.getString(R.string.unknown);
        }
        return launchName;
    }

    /**
     * Finds the earliest stored time among enabled alarms, ignoring 0 and Long.MAX_VALUE; on a tie
     * the lower id is kept. With futureOnly, times at most 6 seconds ahead are skipped and the
     * returned id stays 0, because the id is recorded only when futureOnly is false. With no
     * match, the result is {Long.MAX_VALUE, 0}.
     */
    public static long[] getNextTime(Context context, boolean futureOnly) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Long nexttime = Long.MAX_VALUE;
        int nextid = 0;
        for (Integer i = 1; i <= 510; i = LayoutHelper.nextId(i, 1)) {
            boolean enabled = prefs.getBoolean("keyenable" + i.toString(), false);
            prefs.getBoolean("skipalarm" + i, false);
            if (enabled) {
                long time = prefs.getLong("keyTime" + i, 0);
                if (time > 0 && time != Long.MAX_VALUE) {
                    if (!futureOnly) {
                        if (nexttime <= time) {
                            continue;
                        }
                        nextid = i;
                    } else if (time - 6000 <= System.currentTimeMillis() || nexttime <= time) {
                        continue;
                    }
                    nexttime = time;
                }
            }
        }
        return new long[]{nexttime, nextid};
    }

    /**
     * Compares the first column (_ID) with the given id and returns the matching playlist name, or
     * "unknown".
     */
    public static String getPlaylistName(Context context, int id) {
        String launchName = null;
        String[] selectPlaylist = {MediaStore.Audio.Playlists._ID,
                MediaStore.Audio.Playlists.NAME};
        try {
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, selectPlaylist, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        int plid = cursor.getInt(0);
                        if (id == plid) {
                            launchName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME));
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            SettingsUtils.appendLogToFile(context, e.toString() + " NoPermission");
        }
        if (launchName == null) {
            launchName = context.getString(R.string.unknown);
        }
        return launchName;
    }

    /**
     * The URI's text is a playlist id. The members of that playlist that are music are collected
     * and one is picked through selectShuffleUri. Non-numeric text makes parseInt throw inside the
     * try, so the list stays empty and the given uri is returned.
     */
    public static Uri getPlaylistSong(Context context, Uri uri, HashSet<Uri> hs, Uri pre) {
        String[] selectPlaylist = {MediaStore.Audio.Playlists._ID,
                MediaStore.Audio.Playlists.NAME};
        ArrayList<Uri> testlist = new ArrayList<Uri>();
        try {
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, selectPlaylist, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        int plid = Integer.parseInt(uri.toString());
                        int check = cursor.getInt(0);
                        if (plid == check) {
                            long plIdLong = cursor.getLong(0);

                            Cursor cursor2 = null;
                            if (plIdLong > 0) {
                                String[] selectPlaylistCol = {MediaStore.Audio.Playlists.Members.AUDIO_ID, MediaStore.Audio.Playlists.Members.ARTIST,
                                        MediaStore.Audio.Playlists.Members.TITLE, MediaStore.Audio.Playlists.Members._ID};
                                Uri cursorUri = MediaStore.Audio.Playlists.Members.getContentUri("external", plIdLong);
                                cursor2 = context.getContentResolver().query(cursorUri, selectPlaylistCol, MediaStore.Audio.Media.IS_MUSIC + " != 0 ", null, null);
                            }

                            if (cursor2 != null) {
                                if (cursor2.moveToFirst()) {
                                    do {

                                        Uri ulist = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor2.getString(cursor2.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID)));
                                        testlist.add(ulist);

                                    } while (cursor2.moveToNext());
                                }
                                cursor2.close();
                            }
                        }
                    } while (cursor.moveToNext());

                }
                cursor.close();
            }
        } catch (Exception e) {
            SettingsUtils.appendLogToFile(context, e.toString() + " NoPermission");
        }
        return selectShuffleUri(testlist, hs, pre, uri);
    }

    /**
     * Slots 1 and 2 have their own strings, higher slots use a numbered string, and a non-timer id
     * is logged and returns null.
     */
    public static String getQuickTimerDefaultLabel(Context context, int id) {
        int quickTimerSlot = getQuickTimerSlot(id);
        if (quickTimerSlot == 1) {
            return context.getString(R.string.timer_1);
        }
        if (quickTimerSlot == 2) {
            return context.getString(R.string.timer_2);
        }
        if (quickTimerSlot > 0) {
            return context.getString(R.string.timer_number, Integer.valueOf(quickTimerSlot));
        }
        Logger.log(LayoutHelper.concatInt("Not a quick timer ID: ", id));
        return null;
    }

    /**
     * Slots 1–2 map to ids 101–102 and slots 3–10 to 503–510. For example, slot 4 gives 504; an
     * out-of-range slot gives 0.
     */
    public static int getQuickTimerId(int slot) {
        if (slot < 1 || slot > 10) {
            Logger.log(LayoutHelper.concatInt("Quick timer slot out of range: ", slot));
            return 0;
        }
        return slot <= 2 ? 100 + slot : 500 + slot;
    }

    /**
     * Inverse of getQuickTimerId, so getQuickTimerSlot(getQuickTimerId(s)) == s for slots 1–10;
     * any other id gives 0.
     */
    public static int getQuickTimerSlot(int id) {
        if (isLegacyQuickTimerId(id)) {
            return id - 100;
        }
        if (id >= 503 && id <= 510) {
            return id - 500;
        }
        return 0;
    }

    /**
     * Returns a valid stored int mode from 0 to 2. If the key is missing, holds another type or is
     * out of range, the mode is derived from the older boolean setting (true gives 1, false gives
     * 0) and written back, so later calls read the int directly.
     */
    public static int getSnoozeTimeChangeMode(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs.contains("keysnoozetimechangemode")) {
            try {
                int mode = prefs.getInt("keysnoozetimechangemode", 0);
                if (mode >= 0 && mode <= 2) {
                    return mode;
                }
            } catch (ClassCastException ignored) {
            }
        }
        int mode = prefs.getBoolean("keysnoozetimechange", false) ? 1 : 0;
        prefs.edit().putInt("keysnoozetimechangemode", mode).apply();
        return mode;
    }

    /**
     * 24-hour devices get "H:mm". Otherwise "K:mm" (hours 0–11) is used when the locale's best
     * "hma" pattern contains 'K', and "h:mm" (hours 1–12) when it does not.
     */
    public static String getTimeOnlyPattern(Context context) {
        if (DateFormat.is24HourFormat(context)) {
            return "H:mm";
        }
        Locale locale = Build.VERSION.SDK_INT >= 24
                ? androidx.emoji2.text.b0.k(context.getResources().getConfiguration().getLocales())
                : context.getResources().getConfiguration().locale;
        if (DateFormat.getBestDateTimePattern(locale, "hma").indexOf('K') >= 0) {
            return "K:mm";
        }
        return "h:mm";
    }

    /**
     * True only for a regular id that has a non-empty "keyID" and whose "keygroup" (default "0")
     * parses to group; a non-numeric group string throws NumberFormatException.
     */
    public static boolean isExistingRegularAlarmInGroup(SharedPreferences prefs, int id, int group) {
        return isRegularAlarmId(id)
                && !prefs.getString("keyID" + id, "").isEmpty()
                && group == Integer.parseInt(prefs.getString("keygroup" + id, "0"));
    }

    /**
     * A skip time counts only if it is set, is not the Long.MAX_VALUE sentinel and is still after
     * now.
     */
    public static boolean isFutureSkipTime(long skipTime, long now) {
        return skipTime > 0 && skipTime != Long.MAX_VALUE && skipTime > now;
    }

    public static boolean isLegacyQuickTimerId(int id) {
        return id > 100 && id <= 102;
    }

    public static boolean isQuickTimerId(int id) {
        return isLegacyQuickTimerId(id) || id >= 503 && id <= 510;
    }

    /**
     * Regular alarms are ids 1–100 and 103–502, since ids 101–102 and 503–510 are quick timers.
     */
    public static boolean isRegularAlarmId(int id) {
        return id >= 1 && id <= 502 && !isQuickTimerId(id);
    }

    /**
     * Registers the SkipAlarmReceiver broadcast at the stored skip time, only for alarms whose
     * skip flag is on. It uses request code alarmid, but its different receiver class keeps it
     * apart from the main alarm's PendingIntent.
     */
    private static void registerSkipAlarm(int alarmid, Context context, String trigger) {
        SharedPreferences prefs = AlarmIdPreferences.forAlarm(PreferenceManager.getDefaultSharedPreferences(context),
                String.valueOf(alarmid));
        if (!LayoutHelper.getBooleanForId("skipalarm", alarmid, prefs, false)) {
            return;
        }

        long skipTime = prefs.getLong("keySkipTime" + alarmid, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context.getApplicationContext(), SkipAlarmReceiver.class);
        intent.putExtra("alarmid", String.valueOf(alarmid));
        PendingIntent intentSender = PendingIntent.getBroadcast(
                context.getApplicationContext(),
                alarmid, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // A skip time that is no longer ahead ends the skip and reschedules. That call comes back
        // here, but it returns at once because the skip flag is now off.
        if (!isFutureSkipTime(skipTime, System.currentTimeMillis())) {
            Alarm.enableskipalarm(false, String.valueOf(alarmid), context);
            setNextAlertNoCheckIcon(alarmid, context, trigger);
            return;
        }

        // Below API 23, setExact; later, setExact only when battery optimizations are ignored for
        // the app, and AlarmScheduler.scheduleCompat otherwise.
        if (android.os.Build.VERSION.SDK_INT < 23) {
            am.setExact(AlarmManager.RTC_WAKEUP, skipTime, intentSender);
        } else {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            boolean isIgnoreBatt = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
            if (isIgnoreBatt) {
                am.setExact(AlarmManager.RTC_WAKEUP, skipTime, intentSender);
            } else {
                AlarmScheduler.scheduleCompat(am, skipTime, intentSender);
            }
        }
    }

    // Picks a random song not yet played; once all were played, starts over while avoiding the previous one.
    private static Uri selectShuffleUri(ArrayList<Uri> songs, Set<Uri> played, Uri previous, Uri fallback) {
        // With no tracks found, the fallback (the URI the caller searched with) is returned and
        // the played set is left unchanged.
        if (songs.isEmpty()) {
            return fallback;
        }
        ArrayList<Uri> candidates = new ArrayList<>();
        for (Uri song : songs) {
            if (played != null && played.contains(song)) {
                continue;
            }
            candidates.add(song);
        }
        // Once every track has been played, the history is cleared and the previous track is left
        // out of the next draw, unless it is the only track. For example, with A, B and C all
        // played and C previous, the draw is between A and B.
        if (candidates.isEmpty() && played != null) {
            played.clear();
            for (Uri song : songs) {
                if (songs.size() != 1 && previous != null && previous.equals(song)) {
                    continue;
                }
                candidates.add(song);
            }
        }
        if (candidates.isEmpty()) {
            candidates.addAll(songs);
        }
        Uri selected = candidates.get(random.nextInt(candidates.size()));
        // The chosen track is recorded, so later calls avoid it until the whole list has been
        // played.
        if (played != null) {
            played.add(selected);
        }
        return selected;
    }

    /**
     * Enabling covers regular alarms only; disabling also deletes quick timers when groupNumber is
     * 0.
     */
    public static int setGroupCardAlarmsEnabled(Context context, int groupNumber, boolean enable) {
        return enable ? enableGroupAlarms(context, groupNumber)
                : desableGroupAlarms(context, groupNumber, true);
    }

    /**
     * Sets or clears the skip for the group's alarms that AlarmGroupMenuTargets lists for the
     * action, and reschedules each with "SCHEDULE_CHANGED". An alarm is counted only when its
     * stored "skipalarm" flag afterwards equals the request, so a skip that the rescheduling
     * switched back off is not counted.
     */
    public static int setGroupCardAlarmsSkipped(SmartAlarmActivity activity, int groupNumber, boolean skip) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        AlarmGroupMenuTargets.Action action = skip ? AlarmGroupMenuTargets.Action.SKIP
                : AlarmGroupMenuTargets.Action.CANCEL_SKIP;
        int changed = 0;

        for (Integer alarmId : AlarmGroupMenuTargets.read(prefs, groupNumber).alarmIds(action)) {
            int id = alarmId;
            Alarm.enableskipalarm(skip, String.valueOf(id), activity);
            setNextAlertNoCheckIcon(id, activity, "SCHEDULE_CHANGED");
            if (LayoutHelper.getBooleanForId("skipalarm", id, prefs, false) == skip) {
                changed++;
            }
        }

        checkAlarmsforStatusBarIcon(activity);
        return changed;
    }

    /**
     * Quick timers are not recalculated: their already stored time is registered as is. A regular
     * alarm with no next time is disabled, and any skip alarm is still handled. The views are
     * refreshed in every case.
     */
    static private void setNextAlert(int alarmid, Context context, String trigger, String source) {
        Alarm alarm;
        if (!isQuickTimerId(alarmid)) {
            alarm = calculateNextAlert(context, alarmid);
        } else {
            alarm = new Alarm(context, String.valueOf(alarmid));
        }

        if (alarm != null) {
            enableAlertDesableSnooze(alarmid, context, trigger, source);
            alarm.enableSnoozeFlag(context, false, alarmid);
        } else {
            disableAlert(alarmid, context, "NO_NEXT_SCHEDULE");
            registerSkipAlarm(alarmid, context, trigger);
        }

        checkAlarmsforStatusBarIcon(context);
    }

    /**
     * Same as setNextAlert but without refreshing the views, so loops can reschedule many alarms
     * and refresh once. The history source is "SCHEDULE_CHANGED" when that is the trigger and
     * "SYSTEM" otherwise.
     */
    static private void setNextAlertNoCheckIcon(int alarmid, Context context,
                                                String trigger) {
        Alarm alarm;
        if (!isQuickTimerId(alarmid)) {
            alarm = calculateNextAlert(context, alarmid);
        } else {
            alarm = new Alarm(context, String.valueOf(alarmid));
        }

        if (alarm != null) {
            enableAlertDesableSnooze(alarmid, context, trigger,
                    "SCHEDULE_CHANGED".equals(trigger) ? trigger : "SYSTEM");
            alarm.enableSnoozeFlag(context, false, alarmid);
        } else {
            disableAlert(alarmid, context, "NO_NEXT_SCHEDULE");
            registerSkipAlarm(alarmid, context, trigger);
        }
    }

    /**
     * path is the trigger time in epoch milliseconds. Enabling registers an alarm clock entry with
     * an ALARM_CHANGED broadcast under request code 0; disabling cancels that same PendingIntent.
     */
    public static void setStatusBarIcon(Context context, boolean enabled,
                                        Long path) {

        Intent alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
        AlarmManager am = (AlarmManager) context.getSystemService(
                Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                alarmChanged, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        if (enabled) {

            am.setAlarmClock(new AlarmManager.AlarmClockInfo(path,
                    createAlarmShowIntent(context)), pendingIntent);
        } else {
            am.cancel(pendingIntent);
        }
    }

    /**
     * Schedules the next "alarmreset" broadcast to BootCompletedReceiver three hours ahead under
     * request code -1000, which replaces any earlier one. It then imports holidays for the
     * configured region and tidies past specified days for all ten lists.
     */
    static public void startAllResetTimer(Context context) {

        AlarmManager am;
        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(
                context.getApplicationContext(),
                BootCompletedReceiver.class);
        intent.setAction("alarmreset");
        PendingIntent intentSender = PendingIntent.getBroadcast(
                context.getApplicationContext(),
                -1000,
                intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        final int SMART_ALARM_DELAY_HOURS = 3;
        calendar.add(Calendar.HOUR, SMART_ALARM_DELAY_HOURS);

        if (android.os.Build.VERSION.SDK_INT < 23) {
            am.setExact(AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(), intentSender);
        } else {
            PowerManager powerManager = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
            boolean isIgnoreBatt = powerManager
                    .isIgnoringBatteryOptimizations(context.getPackageName());
            if (isIgnoreBatt) {
                am.setExact(AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(), intentSender);
            } else {
                AlarmScheduler.scheduleCompat(am,
                        calendar.getTimeInMillis(), intentSender);


            }

        }

        // 設定された祝日を取得

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Region2 region = SettingsUtils.getHolidayRegion(context);
        int lastcheck = SettingsUtils.getTodayDateKey();
        SettingsUtils.importHolidaysForRegion(prefs, region, lastcheck,
                new ServiceParams(context), false);

        SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(context);

        // リセットの日付です。もし特定の日が過ぎたら削除するようにします。
        for (Integer i = 1; i <= 10; i = LayoutHelper.nextId(i, 1)) {
            if (i == 1) {
                // Checks the 14 days before today, from yesterday back. A yearly entry is moved to
                // the same calendar day one year later and keeps its name; a one-off entry is
                // removed.
                for (Integer i2 = 1; i2 <= 14; i2 = LayoutHelper.nextId(i2, 1)) {

                    final Calendar nowCal = Calendar.getInstance();
                    nowCal.setTimeInMillis(System.currentTimeMillis());
                    nowCal.add(Calendar.DAY_OF_YEAR, -i2);
                    Date eachyesterday = nowCal.getTime();

                    String eachdayformat = "yyyy/M/d";
                    Locale loc = Locale.getDefault();
                    // Dates are keyed as yyyy/M/d in the default locale, the same format
                    // calculateAlarm's matcher uses.
                    SimpleDateFormat eachsdf = new SimpleDateFormat(eachdayformat, loc);
                    String yesterday = eachsdf.format(eachyesterday);

                    if (LayoutHelper.getBooleanForIdText("SpecifiedDayEveryYears", yesterday, prefs2,
                            false)) {
                        // 毎年指定日のアラームで、それが昨日以前のものであればその日から来年の同じ日に変える

                        String monthname = LayoutHelper.getStringForKey("SpecifiedDayName", yesterday, prefs2, "");
                        nowCal.add(Calendar.YEAR, 1);

                        Date newDate = nowCal.getTime();

                        String yesterday2 = eachsdf.format(newDate);
                        SharedPreferences.Editor editor2 = prefs2.edit();
                        editor2.remove("SpecifiedDayName" + yesterday);
                        editor2.remove("SpecifiedDay" + yesterday);
                        editor2.remove("SpecifiedDayEveryYears" + yesterday);

                        editor2.putString("SpecifiedDayName" + yesterday2, monthname);
                        editor2.putBoolean(
                                ViewHelpers.putBooleanAndConcat(editor2,
                                        "SpecifiedDay" + yesterday2, true,
                                        "SpecifiedDayEveryYears", yesterday2),
                                true);

                        editor2.commit();
                    } else if (LayoutHelper.getBooleanForIdText("SpecifiedDay", yesterday, prefs2, false)) {
                        SharedPreferences.Editor editor2 = prefs2.edit();
                        editor2.remove("SpecifiedDayName" + yesterday);
                        editor2.remove("SpecifiedDay" + yesterday);
                        editor2.commit();
                    }
                }

            } else {

                for (Integer i2 = 1; i2 <= 14; i2 = LayoutHelper.nextId(i2, 1)) {

                    final Calendar nowCal = Calendar.getInstance();
                    nowCal.setTimeInMillis(System.currentTimeMillis());
                    nowCal.add(Calendar.DAY_OF_YEAR, -i2);
                    Date eachyesterday = nowCal.getTime();

                    String eachdayformat = "yyyy/M/d";
                    Locale loc = Locale.getDefault();
                    SimpleDateFormat eachsdf = new SimpleDateFormat(eachdayformat, loc);
                    String yesterday = eachsdf.format(eachyesterday);

                    if (prefs2.getBoolean("SpecifiedDayEveryYears" + i + yesterday, false)) {
                        // 毎年指定日のアラームで、それが昨日以前のものであればその日から来年の同じ日に変える

                        String monthname = prefs2.getString("SpecifiedDayName" + i + yesterday, "");
                        nowCal.add(Calendar.YEAR, 1);
                        Date newDate = nowCal.getTime();

                        String yesterday2 = eachsdf.format(newDate);
                        SharedPreferences.Editor editor2 = prefs2.edit();
                        editor2.remove("SpecifiedDayName" + i + yesterday);
                        editor2.remove("SpecifiedDay" + i + yesterday);
                        editor2.remove("SpecifiedDayEveryYears" + i + yesterday);

                        editor2.putString("SpecifiedDayName" + i + yesterday2, monthname);
                        editor2.putBoolean("SpecifiedDay" + i + yesterday2, true);
                        editor2.putBoolean("SpecifiedDayEveryYears" + i + yesterday2, true);
                        editor2.commit();

                    } else if (prefs2.getBoolean("SpecifiedDay" + i + yesterday, false)) {
                        SharedPreferences.Editor editor2 = prefs2.edit();
                        editor2.remove("SpecifiedDayName" + i + yesterday);
                        editor2.remove("SpecifiedDay" + i + yesterday);
                        editor2.commit();
                    }
                }
            }
        }
    }

    /**
     * Runs AlarmUpdateAllTask under the diagnostics object with an AlarmErrorHandler and returns
     * whatever text the task appended to msg. The package version is recorded in the diagnostics
     * and falls back to "unknown" when it cannot be read.
     */
    static public String updateAllalarms(Context context, int mod, ArrayList<String> alarmIDs, ArrayList<Long> Times,
                                         AlarmUpdateDiagnostics$Trigger source) {
        Pattern failurePattern = AlarmUpdateFailureLog.recordPattern;
        long startedAt = System.currentTimeMillis();
        String packageVersion = "unknown";
        try {
            packageVersion = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException ignored) {
        }
        AlarmUpdateDiagnostics diagnostics = new AlarmUpdateDiagnostics(mod, source,
                packageVersion, startedAt);
        StringBuilder msg = new StringBuilder();
        diagnostics.execute(
                new AlarmUpdateAllTask(context, mod, diagnostics, source, alarmIDs, Times, msg),
                new AlarmErrorHandler(context));

        return msg.toString();
    }

    /**
     * Public entry point: "SCHEDULE_CHANGED" is kept as the history source, and every other
     * trigger is recorded as "SYSTEM".
     */
    static public void setNextAlert(int alarmid, Context context, String trigger) {
        setNextAlert(alarmid, context, trigger, "SCHEDULE_CHANGED".equals(trigger) ? trigger : "SYSTEM");
    }

    /**
     * Public variant that leaves quick timers alone.
     */
    public static int desableGroupAlarms(Context context, int Group) {
        return desableGroupAlarms(context, Group, false);
    }

    /**
     * Calculates relative to the current time; see the private overload for the search order and
     * the return of 0 when nothing is found.
     */
    public static long calculateAlarm(Context context, Alarm alarm, boolean isSkipAlarm) {
        return calculateAlarm(context, alarm, isSkipAlarm, Calendar.getInstance());
    }
}
