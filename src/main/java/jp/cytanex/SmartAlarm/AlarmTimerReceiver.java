/*
 * Handles the timer broadcasts that end a ringing alarm: it either snoozes the alarm or stops it.
 * onReceive fills the shared fields (context, intent, alarmId, alarm, preferences) and then picks
 * a path by the "alarmtimerid" extra. chooseStopOrSnooze weighs the snooze limit and calls
 * snoozeAlarm or stopAlarm, and both of those end in finishSteps. Snoozing schedules an
 * AlarmReceiver broadcast, posts a snooze notification and sends a toast through the handler.
 * Stopping either reschedules a repeating alarm or turns a one-shot alarm off. Notification ids
 * and PendingIntent request codes are alarmId plus fixed offsets, so each purpose gets its own
 * slot.
 */
package jp.cytanex.SmartAlarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.backup.BackupManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import app.alarm.ui.SmartAlarmHelper;
import compat.NotificationChannelHelper;
import util.PathUtils;

public class AlarmTimerReceiver extends BroadcastReceiver {
    /**
     * onReceive sets these fields before any other method runs, and every later method reads them
     * instead of taking parameters. Nothing else may be called before onReceive has set them.
     */
    public Context context;

    public Intent intent;

    public String alarmId;
    public String klaxonSessionId;
    public Alarm alarm;

    public SharedPreferences preferences;

    /**
     * snoozeAlarm puts its toast text in a Message and sends it here instead of showing the toast
     * itself; snoozeAlarm can run on the Timer thread that onReceive starts. If getActivity()
     * returns null, no toast is shown.
     */
    public final Handler handler = new HandlerWithWeakRef(this) {
        @Override
        public void handleMessage(Message msg) {
            AlarmTimerReceiver receiver = (AlarmTimerReceiver) getActivity();
            if (receiver == null) {
                return;
            }

            Toast.makeText(receiver.context, (String) msg.obj, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Cancels a pending AlarmTimerReceiver broadcast that has this request code. With
     * FLAG_NO_CREATE, getBroadcast returns null when no matching PendingIntent exists, so the
     * method creates nothing and cancels only what is already registered. It returns silently on a
     * null context or manager.
     */
    public static void cancelScheduledTimer(Context context, AlarmManager alarmManager, int alarmId) {
        if (context == null || alarmManager == null) return;

        // If getApplicationContext() returns null, the caller's context is used.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }
        PendingIntent pendingAlarmTimer = PendingIntent.getBroadcast(context, alarmId,
                new Intent(context, AlarmTimerReceiver.class), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);

        if (pendingAlarmTimer != null)
            alarmManager.cancel(pendingAlarmTimer);
    }

    /**
     * Snoozes when snoozing is on and the limit allows it, and stops otherwise. b chooses the text
     * of the info notification: true for a timeout, false when a coming alarm ended this one.
     */
    final void chooseStopOrSnooze(Boolean b, String reason) {
        if (alarm.snooze) {
            // A snooze count of "0" places no limit on snoozing.
            if ("0".equals(alarm.snoozeTimes)) {
                snoozeAlarm(reason);
            } else if (Integer.parseInt(alarm.snoozeTimes)
                    > alarm.getSnoozeTimes(alarm.alarmId)) {
                snoozeAlarm(reason);
            } else {
                stopAlarm(reason);
            }
        } else {
            stopAlarm(reason);
        }

        // The info notification is posted after the stop or snooze call because both of them
        // cancel notification id alarmId+2000 first. If the order were reversed, the new
        // notification would be removed at once. The preference defaults to "1", so the
        // notification is shown unless turned off.
        if ("1".equals(preferences
                .getString("keyalarmautostopinfo", "1"))) {
            String contentTitle = context.getString(
                    R.string.alarm_notify_auto_stop, alarm.getLabelOrDefault(context, alarmId));
            Intent stopintent = new Intent(context.getApplicationContext(),
                    SnoozeNotificationReceiver.class);
            stopintent.setAction("timeover");

            // Request code alarmId+2000 matches the notification id below, which keeps this
            // PendingIntent apart from the snooze (+1000) and cancel-snooze (alarmId)
            // PendingIntents.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(),
                    Integer.parseInt(alarmId) + 2000, stopintent, PendingIntent.FLAG_IMMUTABLE);

            Calendar calendar = Calendar.getInstance();
            String contentText;
            if (b) {
                contentText = context.getString(R.string.alarm_notify_auto_stop_text,
                        Alarms.formatTime(context.getApplicationContext(), calendar));
            } else {
                contentText = context.getString(R.string.alarm_notify_auto_stop_text_for_next,
                        Alarms.formatTime(context.getApplicationContext(), calendar));
            }
            final androidx.core.app.NotificationCompat.Builder builder;
            NotificationManager nMgr = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = NotificationChannelHelper.createChannel(context.getString(R.string.notificaton_category));
                NotificationChannelHelper.configureChannel(mChannel);
                nMgr.createNotificationChannel(mChannel);

                builder = new androidx.core.app.NotificationCompat.Builder(context, "NOTIFICATION");
            } else {
                builder = new androidx.core.app.NotificationCompat.Builder(context, (String) null);
            }
            builder.setContentIntent(pendingIntent);
            builder.setTicker(contentTitle);
            builder.setSmallIcon(2131231085);
            builder.setContentTitle(contentTitle);
            builder.setContentText(contentText);
            builder.setAutoCancel(true);

            Notification n = builder.build();
            nMgr.notify(Integer.parseInt(alarmId) + 2000, n);
        }
    }

    /**
     * Counts one more snooze and sets the snooze flag. It then schedules an AlarmReceiver
     * broadcast with request code alarmId+1000 (FLAG_UPDATE_CURRENT replaces an earlier one),
     * shows a toast, records history and posts a snooze notification under id alarmId. Finally it
     * saves the new time, tells BackupManager that data changed and runs finishSteps.
     */
    private void snoozeAlarm(String reason) {
        String toastText;

        // Cancel notifications
        NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(Integer.parseInt(alarmId) + 2000);

        alarm.addSnoozeTimes(alarm.alarmId);

        alarm.enableSnoozeFlag(context, true, alarm.alarmId);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent broadcastIntent = new Intent(context.getApplicationContext(), AlarmReceiver.class);
        broadcastIntent.putExtra("alarmid", String.valueOf(alarmId));
        AlarmHistoryRecorder.prepare(broadcastIntent, Integer.parseInt(alarmId), "SNOOZE", this.intent);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(),
                Integer.parseInt(alarmId) + 1000, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Get the snooze time
        Calendar c = Calendar.getInstance();
        // Setting "0" (the default) counts the snooze from now. Any other value counts it from the
        // alarm's stored time.
        if ("0".equals(preferences
                .getString("keysnoozelaunchtiming", "0"))) {
            c.setTimeInMillis(System.currentTimeMillis());
            // Time is cut to the whole minute except for quick-timer ids, so for example 7:03:41
            // plus 5 minutes rings at 7:08:00.
            if (!Alarms.isQuickTimerId(Integer.parseInt(alarmId))) {
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
            }
            int minutes;
            // An interval of -2 means the custom value, divided by 60 with integer truncation; for
            // example, 150 gives 2 minutes.
            if (Integer.parseInt(alarm.snoozeInterval) != -2)
                minutes = Integer.parseInt(alarm.snoozeInterval);
            else
                minutes = Integer.parseInt(alarm.customSnoozeInterval) / 60;
            c.add(Calendar.MINUTE, minutes);
            // Below API 23 setExact is used. From API 23, setAlarmClock is used and gets a show
            // intent for the alarm clock info.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                am.setExact(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
            } else {
                am.setAlarmClock(new AlarmManager.AlarmClockInfo(c.getTimeInMillis(),
                        Alarms.createAlarmShowIntent(context)), pendingIntent);
            }


            if (minutes < 60) {
                toastText = context.getString(R.string.alarm_alert_snooze_set,
                        minutes);
            } else {
                // For 60 minutes or more the toast shows hours and minutes. For example, 90 gives
                // hour1=1 and min1=30 (the custom text), and 120 gives hour1=2 and min1=0 (the
                // hour-only text).
                int hour1 = (minutes >= 60) ? (int) Math.floor(minutes / 60) : 0;
                int min1 = (minutes >= 1) ? (int) Math.floor(minutes % 60) : 0;
                if (min1 == 0) {
                    toastText = context.getString(
                            R.string.alarm_alert_snooze_set_overhour,
                            hour1);
                } else {
                    toastText = context.getString(
                            R.string.alarm_alert_snooze_set_overhour_custom,
                            hour1, min1);
                }
            }
        } else {
            // In this path the toast shows the clock time of the snooze and not its length.
            c.setTimeInMillis(alarm.time);
            if (Integer.parseInt(alarm.snoozeInterval) != -2)
                c.add(Calendar.MINUTE, Integer.parseInt(alarm.snoozeInterval));
            else
                c.add(Calendar.MINUTE, Integer.parseInt(alarm.customSnoozeInterval) / 60);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                am.setExact(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
            } else {
                am.setAlarmClock(new AlarmManager.AlarmClockInfo(c.getTimeInMillis(),
                        Alarms.createAlarmShowIntent(context)), pendingIntent);
            }


            String timeStr1 = Alarms.formatTimeonlytime(context, c);
            String ampm1 = Alarms.formatTimeonlyampm(context, c);
            toastText = context.getString(R.string.alarm_alert_snooze_set_first,
                    PathUtils.concat(timeStr1, ampm1));
        }
        Message message = new Message();
        message.obj = toastText;
        // Message.obtain(message) sends a copy that holds the same toast string.
        handler.sendMessage(Message.obtain(message));

        String titleStr1 = alarm.getLabelOrDefault(context, alarmId);

        AlarmHistoryRecorder.registered(context, broadcastIntent, Integer.parseInt(alarmId),
                c.getTimeInMillis(), reason, "UNKNOWN");

        String contentTitle = context.getString(R.string.alarm_notify_snooze_label, titleStr1);
        Intent cancelintent = new Intent(context.getApplicationContext(), SnoozeNotificationReceiver.class);
        cancelintent.setAction("cancel_snooze");
        cancelintent.putExtra("alarm_id", (alarmId));

        // Request code alarmId, the same number as the notification id posted below, so the
        // cancel-snooze action is tied to this alarm's snooze notification.
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context.getApplicationContext(),
                Integer.parseInt(alarmId), cancelintent, PendingIntent.FLAG_IMMUTABLE);

        androidx.core.app.NotificationCompat.Builder builder;
        NotificationManager nMgr1 = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = NotificationChannelHelper.createChannel(context.getString(R.string.notificaton_category));
            NotificationChannelHelper.configureChannel(mChannel);
            nMgr1.createNotificationChannel(mChannel);

            builder = new androidx.core.app.NotificationCompat.Builder(context, "NOTIFICATION");
        } else {
            builder = new androidx.core.app.NotificationCompat.Builder(context, (String) null);
        }

        String contentText;

        // The text depends on whether a scheduled snooze may be changed.
        if (Alarms.canChangeScheduledSnooze(context)) {
            contentText = context.getString(R.string.alarm_notify_snooze_text_change,
                    Alarms.formatTime(context, c));
        } else {
            contentText = context.getString(R.string.alarm_notify_snooze_text,
                    Alarms.formatTime(context, c));
        }
        builder.setContentIntent(pendingIntent2);
        builder.setTicker(contentTitle);
        builder.setSmallIcon(2131231085);
        builder.setContentTitle(contentTitle);
        builder.setContentText(contentText);
        builder.setOngoing(true);
        // Each of the three reads defaults to "0", so an alarm with no stop-button setting also
        // meets this condition.
        if (("0".equals(preferences.getString("keystopbutton" + alarmId, "0")) ||
                "14".equals(preferences.getString("keystopbutton" + alarmId, "0")) ||
                "21".equals(preferences.getString("keystopbutton" + alarmId, "0"))
        ) && !Alarms.canChangeScheduledSnooze(context))
            builder.setAutoCancel(true);

        Notification n = builder.build();
        nMgr1.notify(Integer.parseInt(alarmId), n);

        SmartAlarmHelper.logDebugToFile(context, "SnoozeSet"
                + "\t" + c.getTime().toString()
                + "\t" + "alarmID:" + alarmId);

        // Saves the snooze moment as the alarm's time. The non-default launch-timing path builds
        // on this stored time, so snoozes add up from it.
        alarm.saveTime(Integer.parseInt(alarmId), c.getTimeInMillis());

        // The dataChanged call runs on a new thread, so it does not run on the calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // do background stuff here
                BackupManager mBackupManager = new BackupManager(context);
                mBackupManager.dataChanged();
            }
        }).start();

        finishSteps();
    }

    /**
     * Cleanup shared by the snooze and stop paths. It asks the klaxon session to stop, cancels
     * notification alarmId+10000000, cancels any pending timer broadcast with request code
     * alarmId+1000000 and notification 12467, and clears AlarmUtil.skippedAlarmId.
     */
    public final void finishSteps() {
        SmartAlarmHelper.logDebugToFile(context, "alarmID:" + alarmId);

        AlarmKlaxonStopGuard.requestStop(context, klaxonSessionId);

        NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(alarm.alarmId + 10000000);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        cancelScheduledTimer(context, am, alarm.alarmId + 1000000);

        nMgr.cancel(12467);
        AlarmGoing.isAlarmGoing = null;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The fields are stored before the checks so that all later methods see this broadcast's
        // intent and context.
        this.intent = intent;
        this.context = context;


        // Both extras are required. A broadcast missing either one is only logged.
        if (intent == null || !intent.hasExtra("alarmid") ||
                !intent.hasExtra("alarmtimerid")) {
            Log.w("AlarmTimerReceiver", "Ignoring alarm timer broadcast without required extras");
            return;
        }

        alarmId = intent.getStringExtra("alarmid");
        klaxonSessionId = intent.getStringExtra("alarm_klaxon_session_id");
        if (alarmId == null) {
            Log.w("AlarmTimerReceiver", "Ignoring alarm timer broadcast without an alarm ID");
            return;
        }

        // A missing "alarmtimerid" gives -1, which falls to default and does nothing.
        int timer = intent.getIntExtra("alarmtimerid", -1 /* defaultValue */);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        alarm = new Alarm(context, alarmId);
        switch (timer) {
            case 0:
                SmartAlarmHelper.logDebugToFile(this.context, "AutoStop" + "\t" + "alarmID:" + alarmId);

                chooseStopOrSnooze(true, "DURATION");
                break;
            case 1:
                SmartAlarmHelper.logDebugToFile(this.context, "MediaFinishStart" + "\t" + "alarmID:" + alarm.alarmId);

                // Polls once per second, starting at once. When the shared media player is null or
                // no longer playing, it cancels the timer and stops or snoozes once. This runs on
                // the Timer's thread after onReceive has returned.
                Timer timer2 = new Timer();
                timer2.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (AlarmKlaxon.activeController == null || AlarmKlaxon.activeController.player == null || !AlarmKlaxon.activeController.player.isPlaying()) {
                            timer2.cancel();
                            chooseStopOrSnooze(true, "MEDIA_FINISHED");
                        }
                    }
                }, 0, 1000);
                break;
            case 3:
                SmartAlarmHelper.logDebugToFile(this.context, "StopForNextAlarm" + "\t" + "alarmID:" + alarmId);

                chooseStopOrSnooze(false, "NEXT_ALARM");
                break;
            // Case 2 always snoozes and skips the snooze-limit check in chooseStopOrSnooze.
            case 2:
                SmartAlarmHelper.logDebugToFile(this.context, "StopForNextSnooze" + "\t" + "alarmID:" + alarmId);

                snoozeAlarm("NEXT_SNOOZE");
                break;

            default:
                break;
        }
    }

    /**
     * Turns the alarm off. Repeating alarms are rescheduled and one-shot alarms are disabled. It
     * then clears the snooze flag, runs finishSteps and records the reason in history last.
     */
    public final void stopAlarm(String reason) {
        SmartAlarmHelper.logDebugToFile(this.context, "StopAlarm" + "\t" + "alarmID:" + alarmId);

        NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(Integer.parseInt(alarmId) + 2000);

        // Any repeat setting keeps the alarm active.
        if (preferences.getInt("keyRepeat" + alarmId, 0) > 0 ||
                alarm.specifyEveryYearDay ||
                alarm.onlySpecifiedDays ||
                alarm.onlySpecifiedDays2 ||
                alarm.onlySpecifiedDays3 ||
                alarm.onlySpecifiedDays4 ||
                alarm.onlySpecifiedDays5 ||
                alarm.onlySpecifiedDays6 ||
                alarm.onlySpecifiedDays7 ||
                alarm.onlySpecifiedDays8 ||
                alarm.onlySpecifiedDays9 ||
                alarm.onlySpecifiedDays10 ||
                alarm.everyNDays > 0 ||
                alarm.nthDaysRepeat > 0 ||
                alarm.nthWeekdayRepeat > 0 ||
                alarm.repeatPatternEnabled) {
            // For a once-a-year alarm it puts the saved hour and minute on specifyDay. If that
            // moment has passed, it stores specifyDay plus one year. For example, a day of March 5
            // at 07:00, checked on March 6, is saved as March 5 of next year. Otherwise the stored
            // day is left as it is.
            if (alarm.specifyEveryYearDay && alarm.specifyDay != 0L) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(alarm.specifyDay);
                c.set(Calendar.HOUR_OF_DAY, preferences.getInt(
                        "keyHour" + alarmId,
                        Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
                c.set(Calendar.MINUTE, preferences.getInt(
                        "keyMinutes" + alarmId,
                        Calendar.getInstance().get(Calendar.MINUTE)));
                if (c.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
                    c.setTimeInMillis(alarm.specifyDay);
                    c.add(Calendar.YEAR, 1);
                    // commit() writes the new day at once, before setNextAlert reads the
                    // preferences.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putLong("keyspecifyday" + alarmId, c.getTimeInMillis());
                    editor.commit();
                }
            }
            Context ctx = context;
            Alarms.setNextAlert(Integer.parseInt(alarmId), ctx, "SYSTEM");
        } else {
            // For a one-shot alarm, a non-null command intent starts an activity after the alarm
            // has been disabled. The delete-after-dismiss choice applies only when there is no
            // such intent.
            Intent cmdIntent = AlarmHistoryStore.getTimerStartIntent(context, Integer.parseInt(alarmId));
            if (cmdIntent != null) {
                Alarm.updateperf(context, false, alarmId, true, preferences, "SYSTEM");
                alarm.resetTime(alarm.alarmId);

                context.startActivity(cmdIntent);
            } else {
                Alarm.updateperf(context, false, alarmId, true, preferences, "SYSTEM");
                alarm.resetTime(alarm.alarmId);

                if (alarm.deleteAfterDismiss) {
                    alarm.deleteAlarm(alarmId);
                }
            }
        }

        alarm.enableSnoozeFlag(context, false, alarm.alarmId);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // do background stuff here
                BackupManager mBackupManager = new BackupManager(context);
                mBackupManager.dataChanged();
            }
        }).start();

        finishSteps();

        AlarmHistoryRecorder.finished(context, this.intent, reason);
    }
}
