/*
 * Dispatches alarm actions by kind, casting the payload to the type each kind expects. Kind 0
 * performs the full stop of a ringing alarm for an AlarmDirectStopReceiver. It cancels the alarm's
 * notification, then either finishes a one-shot alarm or schedules the next occurrence of a
 * repeating one. It then clears snooze, records history on a new thread, stops the klaxon and
 * cancels the pending direct-stop broadcast. Kinds 2 to 7 forward stop or snooze to the test
 * activity, kind 8 discards a draft background photo, and kind 1 passes the SettingsActivity to
 * AlarmUtil.show. Any other kind starts calendar import.
 */
package jp.cytanex.SmartAlarm;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;

import app.alarm.ui.SmartAlarmHelper;

public final class AlarmActionRunnable implements Runnable {
    public final Object payload;
    public final int kind;

    public AlarmActionRunnable(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                AlarmDirectStopReceiver receiver = (AlarmDirectStopReceiver) payload;
                SmartAlarmHelper.logDebugToFile(receiver.context, "StopAlarm\talarmID:" + receiver.alarmId);
                NotificationManager notificationManager = (NotificationManager) receiver.context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The notification id is the alarm's numeric id plus 2000, so alarm 7 cancels
                // notification 2007. A non-numeric alarmId throws NumberFormatException here.
                notificationManager.cancel(Integer.parseInt(receiver.alarmId) + 2000);
                // A missing repeat count reads as 0, which counts as no repeat.
                int repeat_number = receiver.prefs.getInt("keyRepeat" + receiver.alarmId, 0);

                // One-shot alarm: no repeat count and no day, interval or pattern rule
                if (repeat_number <= 0
                        && receiver.alarm.specifyEveryYearDay == false && receiver.alarm.onlySpecifiedDays == false && receiver.alarm.onlySpecifiedDays2 == false && receiver.alarm.onlySpecifiedDays3 == false
                        && receiver.alarm.onlySpecifiedDays4 == false && receiver.alarm.onlySpecifiedDays5 == false && receiver.alarm.onlySpecifiedDays6 == false && receiver.alarm.onlySpecifiedDays7 == false
                        && receiver.alarm.onlySpecifiedDays8 == false && receiver.alarm.onlySpecifiedDays9 == false && receiver.alarm.onlySpecifiedDays10 == false
                        && receiver.alarm.everyNDays <= 0 && receiver.alarm.nthDaysRepeat <= 0 && receiver.alarm.nthWeekdayRepeat <= 0
                        && receiver.alarm.repeatPatternEnabled == false) {
                    Intent smartAlarmintent;
                    smartAlarmintent = AlarmHistoryStore.getTimerStartIntent(receiver.context, Integer.parseInt(receiver.alarmId));

                    // Both branches call updateperf and resetTime. When an alarm intent exists it
                    // is launched; otherwise the alarm is deleted only if deleteAfterDismiss is
                    // set.
                    if (smartAlarmintent != null) {
                        Alarm.updateperf(receiver.context, false, receiver.alarmId, true, receiver.prefs, "SYSTEM");
                        receiver.alarm.resetTime(receiver.alarm.alarmId);
                        receiver.context.startActivity(smartAlarmintent);
                    } else {
                        Alarm.updateperf(receiver.context, false, receiver.alarmId, true, receiver.prefs, "SYSTEM");
                        receiver.alarm.resetTime(receiver.alarm.alarmId);

                        if (receiver.alarm.deleteAfterDismiss) {
                            receiver.alarm.deleteAlarm(receiver.alarmId);
                        }
                    }
                } else {
                    // A yearly date alarm whose date, at its stored hour and minute, has already
                    // passed moves its stored day forward one year before rescheduling.
                    if (receiver.alarm.specifyEveryYearDay && receiver.alarm.specifyDay != 0) {
                        Calendar sc = Calendar.getInstance();
                        sc.setTimeInMillis(receiver.alarm.specifyDay);
                        // Hour and minute fall back to the current time when they are not stored.
                        sc.set(Calendar.HOUR_OF_DAY, receiver.prefs.getInt("keyHour" + receiver.alarmId, Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
                        sc.set(Calendar.MINUTE, receiver.prefs.getInt("keyMinutes" + receiver.alarmId, Calendar.getInstance().get(Calendar.MINUTE)));

                        if (sc.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
                            // The year is added to the stored day itself, not to the hour-adjusted
                            // value. A day stored for 1 March therefore becomes 1 March of the
                            // next year, keeping its original time of day.
                            sc.setTimeInMillis(receiver.alarm.specifyDay);
                            sc.add(Calendar.YEAR, 1);
                            SharedPreferences.Editor ed = receiver.prefs.edit();
                            ed.putLong("keyspecifyday" + receiver.alarmId, sc.getTimeInMillis());
                            // commit writes synchronously, before rescheduling starts.
                            ed.commit();
                        }
                    }

                    // Repeating alarms are always rescheduled here, whether or not the yearly date
                    // moved.
                    Alarms.setNextAlert(Integer.parseInt(receiver.alarmId), receiver.context, "SYSTEM");
                }

                // The steps from here run for both one-shot and repeating alarms.
                receiver.alarm.enableSnoozeFlag(receiver.context, false, receiver.alarm.alarmId);
                // All alarms are refreshed (DIRECT_STOP) on a separate thread, so this method does not wait.
                Thread addHistoryThread = new Thread(new SettingsActivity$30$2(2, receiver));
                addHistoryThread.start();
                SmartAlarmHelper.logDebugToFile(receiver.context, "alarmID:" + receiver.alarmId);
                AlarmKlaxonStopGuard.requestStop(receiver.context, receiver.klaxonSessionId);
                notificationManager = (NotificationManager) receiver.context.getSystemService(Context.NOTIFICATION_SERVICE);
                // This notification id is the alarm id plus 10000000, so alarm 7 cancels 10000007.
                notificationManager.cancel(receiver.alarm.alarmId + 10000000);
                AlarmManager am = (AlarmManager) receiver.context.getSystemService(Context.ALARM_SERVICE);
                // The request code is the alarm id plus 1000000, with an intent targeting
                // AlarmDirectStopReceiver. PendingIntent matching uses both, so cancel removes a
                // scheduled broadcast created with the same code and intent.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(receiver.context.getApplicationContext(), receiver.alarm.alarmId + 1000000, new Intent(receiver.context.getApplicationContext(), AlarmDirectStopReceiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                am.cancel(pendingIntent);
                notificationManager.cancel(12467);
                // The alarm-going marker is static and is cleared whichever alarm is being stopped.
                AlarmGoing.isAlarmGoing = null;
                // History is closed with USER as the finisher, while updateperf and setNextAlert
                // above are tagged SYSTEM.
                AlarmHistoryRecorder.finished(receiver.context, receiver.intent, "USER");
                break;
            }
            case 1: {
                AlarmSupport.show((SettingsActivity) payload);
                break;
            }
            case 2: {
                AlarmControlListener listener = (AlarmControlListener) payload;
                listener.activity.stopAlarm();
                break;
            }
            case 3: {
                ChallengeControlListener listener = (ChallengeControlListener) payload;
                listener.activity.stopAlarm();
                break;
            }
            case 4: {
                StepsControlListener listener = (StepsControlListener) payload;
                listener.activity.stopsteps();
                break;
            }
            case 5: {
                AlarmControlListener listener = (AlarmControlListener) payload;
                listener.activity.snoozeAlarm();
                break;
            }
            case 6: {
                ChallengeControlListener listener = (ChallengeControlListener) payload;
                listener.activity.snoozeAlarm();
                break;
            }
            case 7: {
                StepsControlListener listener = (StepsControlListener) payload;
                listener.activity.snoozesteps();
                break;
            }
            case 8: {
                // Deletes the draft photo file for the current path, then clears the path and
                // refreshes the summaries so they no longer show it.
                SetMultiAlarms alarms = (SetMultiAlarms) payload;
                int ringtoneSlotCode = SetMultiAlarms.ringtoneSlotCode;
                AlarmAdvancedSettings.deletePhoto(AlarmAdvancedSettings.draftPhotoFile(alarms, alarms.advancedBackgroundPath));
                alarms.advancedBackgroundPath = null;
                alarms.refreshSummaries();
                break;
            }
            default: {
                SmartAlarmActivity activity = ((SmartAlarmActivity.CalendarImportCallback) payload).activity;
                // Any kind above 8 or below 0 ends here, so the payload must be a
                // CalendarImportCallback. The import intent gets the argument 2, an empty string
                // and the first name from Alarm.getSPNameCharSeq.
                SmartAlarmActivity.startImportActivity(activity, DeviceCalendarImportActivity.createImportIntent(2, activity, "", Alarm.getSPNameCharSeq(activity)[0].toString()));
                break;
            }
        }
    }
}
