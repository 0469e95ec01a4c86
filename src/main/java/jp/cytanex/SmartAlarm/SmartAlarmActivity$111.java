/*
 * Runs the "remove alarms up to a picked time" step. It reads the hour and minute from the picker
 * and refuses a time that is not in the future. Otherwise it walks alarm slots 1 to 510 in the
 * default SharedPreferences. Each enabled, non-snoozing slot whose stored time is set and falls at
 * or before the picked time today is handled. Slots with any repeat setting are moved to their
 * next occurrence through Alarm and Alarms, and one-shot slots are switched off, deleted or
 * cancelled. Preference removals are gathered in one editor and written once after the loop, and
 * then the status bar icon, the list and a confirmation message are refreshed.
 */
package jp.cytanex.SmartAlarm;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TimePicker;
import android.widget.Toast;

import java.security.SecureRandom;
import java.util.Calendar;

import app.alarm.ui2.ToastHelper;
import app.alarm.ui2.ViewHelpers;

final class SmartAlarmActivity$111 implements Runnable
{

    public final SmartAlarmActivity activity;

    /**
     * Captures the picker, the calendar to fill, the string array whose first element supplies the
     * time text for the final message, and the owning activity.
     */
    public SmartAlarmActivity$111(SmartAlarmActivity smartalarmactivity,TimePicker t,Calendar calendar,String as[])
    {

        timePicker=t;
        this.calendar=calendar;
        timeHolder=as;
        activity=smartalarmactivity;

    }

    public final void run()
    {
        final TimePicker t = timePicker;
        final Calendar calendar = this.calendar;
        final String tempTime[] = timeHolder;
        t.clearFocus();
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(System.currentTimeMillis());
        // Calendar field 11 is HOUR_OF_DAY and 12 is MINUTE; seconds and milliseconds keep
        // whatever the passed calendar already held, so the comparison below works on that mix.
        calendar.set(11, t.getCurrentHour());
        calendar.set(12, t.getCurrentMinute().intValue());
        // A picked time equal to or earlier than now is refused: a long toast (duration 1 is
        // LENGTH_LONG) is shown, the picker dialog is opened again, and no preference is touched.
        if(calendar1.getTimeInMillis() >= calendar.getTimeInMillis())
        {
            Toast toast = Toast.makeText(activity, R.string.cannot_set_before_time, 1);
            ToastHelper.showToast(toast);
            toast.show();
            activity.showTimePickerDialogdeletesinglealarmuntiltime();
            return;
        }
        int i = t.getCurrentHour();
        int j = t.getCurrentMinute();
            SecureRandom random = Alarms.random;
            SharedPreferences sharedpreferences1 = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = sharedpreferences1.edit();
            // Slots run from 1 through 510 inclusive; the counter advances at the end of the body,
            // so every slot is visited even when it is skipped.
            for(Integer i1 = Integer.valueOf(1);i1.intValue() <= 510;)
            {
            Calendar calendar2 = Calendar.getInstance();
            long l = sharedpreferences1.getLong((new StringBuilder()).append("keyTime").append(Integer.toString(i1.intValue())).toString(), 0L);
            calendar2.setTimeInMillis(l);
            // Built fresh on each pass as today's date at the picked hour and minute, with seconds
            // (13) and milliseconds (14) zeroed; this is the cut-off that every stored time is
            // compared with.
            Calendar calendar3 = Calendar.getInstance();
            calendar3.setTimeInMillis(System.currentTimeMillis());
            calendar3.set(11, i);
            calendar3.set(12, j);
            calendar3.set(13, 0);
            calendar3.set(14, 0);
            long l1 = calendar2.getTimeInMillis();
            long l2 = calendar3.getTimeInMillis();
            // A keyTime of 0 marks an empty slot and is skipped; stored times on any earlier date
            // also pass. Example: with 07:30 picked, a slot stored for 07:15 today gives l1 <= l2
            // and is handled, while one stored for 07:45 is left alone.
            if(l1 > 0L && l1 <= l2)
            {
                int k = sharedpreferences1.getInt((new StringBuilder()).append("keyRepeat").append(i1).toString(), 0);
                boolean typet1 = ViewHelpers.getBooleanForKey("keyonlyspecifieddays", i1.intValue(), sharedpreferences1, false);
                boolean typet2 = ViewHelpers.getBooleanForKey("keyonlyspecifieddays2-", i1.intValue(), sharedpreferences1, false);
                boolean typet3 = ViewHelpers.getBooleanForKey("keyonlyspecifieddays3-", i1.intValue(), sharedpreferences1, false);
                boolean typet4 = ViewHelpers.getBooleanForKey("keyonlyspecifieddays4-", i1.intValue(), sharedpreferences1, false);
                boolean typet5 = ViewHelpers.getBooleanForKey("keyonlyspecifieddays5-", i1.intValue(), sharedpreferences1, false);
                boolean typet6 = ViewHelpers.getBooleanForKey("keyonlyspecifieddays6-", i1.intValue(), sharedpreferences1, false);
                boolean typet7 = ViewHelpers.getBooleanForKey("keyonlyspecifieddays7-", i1.intValue(), sharedpreferences1, false);
                boolean typet8 = ViewHelpers.getBooleanForKey("keyonlyspecifieddays8-", i1.intValue(), sharedpreferences1, false);
                boolean typet9 = ViewHelpers.getBooleanForKey("keyonlyspecifieddays9-", i1.intValue(), sharedpreferences1, false);
                boolean typet10 = ViewHelpers.getBooleanForKey("keyonlyspecifieddays10-", i1.intValue(), sharedpreferences1, false);
                long lEveryNDays = sharedpreferences1.getLong((new StringBuilder()).append("keyeveryNdays").append(i1).toString(), 0L);
                long lNthDaysRepeat = sharedpreferences1.getInt((new StringBuilder()).append("keyNthdaysrepeat").append(i1).toString(), 0);
                int nNthWeekdayRepeat = sharedpreferences1.getInt((new StringBuilder()).append("keyNthweekdayrepeat").append(i1).toString(), 0);
                                boolean typetepatternenabled = ViewHelpers.getBooleanForKey("keyRepeatPatternEnabled", i1.intValue(), sharedpreferences1, false);
                boolean typeenabledalarm = ViewHelpers.getBooleanForKey("keyenable", i1.intValue(), sharedpreferences1, false);
                boolean typesnoozecheck = ViewHelpers.getBooleanForKey("keysnoozeflug", i1.intValue(), sharedpreferences1, false);
                // The non-short-circuit | makes the alarm count as repeating when any one setting
                // is present: a positive keyRepeat, any of the ten specified-days flags, a
                // positive every-N-days or Nth-day value, a positive Nth-weekday value, or the
                // repeat pattern flag.
                boolean hasTypet = (k > 0 | typet1 | typet2 | typet3 | typet4 | typet5 | typet6 | typet7 | typet8 | typet9 | typet10 | (lEveryNDays > 0L) | (lNthDaysRepeat > 0L) | (nNthWeekdayRepeat > 0) | typetepatternenabled);
                // Snoozing alarms and disabled alarms fall through both branches untouched.
                if(hasTypet && typeenabledalarm && !typesnoozecheck)
                {
                    // repeating alarm: move it on to its next occurrence
                    Alarm.enableskipalarm(true, String.valueOf(i1), activity);
                    Alarms.setNextAlert(i1.intValue(), activity, "SCHEDULE_CHANGED");
                } else
                if(typeenabledalarm && !typesnoozecheck)
                {
                    // One-shot branch: this removal stays pending in the editor until the commit
                    // after the loop, so Alarm.enableskipalarm(false, ...) below runs while the
                    // stored flag is still present.
                    editor.remove((new StringBuilder()).append("keyenable").append(Integer.toString(i1.intValue())).toString());
                    Alarm.enableskipalarm(false, String.valueOf(i1), activity);
                    // Quick-timer ids are handed entirely to Alarms.deleteAlarm; every other id is
                    // cancelled and cleared here.
                    if(Alarms.isQuickTimerId(i1.intValue()))
                    {
                        Alarms.deleteAlarm(activity, String.valueOf(i1), "SCHEDULE_CHANGED");
                    } else
                    {
                    AlarmManager alarmmanager = (AlarmManager)activity.getSystemService("alarm");
                    // Two broadcasts are cancelled, with request codes id and 1000 + id;
                    // AlarmManager.cancel only removes an alarm whose PendingIntent has the same
                    // request code and an equal Intent. The flags 201326592 are
                    // FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE.
                    PendingIntent pendingintent = PendingIntent.getBroadcast(activity.getApplicationContext(), i1.intValue(), new Intent(activity.getApplicationContext(), AlarmReceiver.class), 201326592);
                    PendingIntent pendingintent1 = PendingIntent.getBroadcast(activity.getApplicationContext(), 1000 + i1.intValue(), new Intent(activity.getApplicationContext(), AlarmReceiver.class), 201326592);
                    alarmmanager.cancel(pendingintent);
                    alarmmanager.cancel(pendingintent1);
                                        // Logs the cancellation for this id with scope "ALL" and
                                        // reason "SCHEDULE_CHANGED", then dismisses the
                                        // notification posted under the same id.
                                        AlarmHistoryRecorder.cancelled(i1, activity,  "ALL",  "SCHEDULE_CHANGED");
                    ((NotificationManager)activity.getSystemService("notification")).cancel(i1.intValue());
                    // Dropping the snooze flag, snooze count and stored time means a later scan
                    // reads keyTime as 0 and treats the slot as empty.
                    editor.remove((new StringBuilder()).append("keysnoozeflug").append(i1).toString());
                    editor.remove((new StringBuilder()).append("snoozetimes").append(i1).toString());
                    editor.remove((new StringBuilder()).append("keyTime").append(Integer.toString(i1.intValue())).toString());
                    }
                }
            }
            i1 = Integer.valueOf(1 + i1.intValue());
        }
        // commit writes all pending removals at once and synchronously, so the icon check, list
        // refresh and message below run after the data is stored.
        editor.commit();
        Alarms.checkAlarmsforStatusBarIcon(activity);
        activity.updateList(activity.getApplicationContext());
        // The message names the picked time using the first element of the string array given to
        // the constructor.
        activity.showAlarmActionMessage(activity.getString(R.string.done_delete_alarm_until_time_message, new Object[] {
            tempTime[0]
        }));
        return;
    }

	public final TimePicker timePicker;
	public final Calendar calendar;
	public final String[] timeHolder;
}
