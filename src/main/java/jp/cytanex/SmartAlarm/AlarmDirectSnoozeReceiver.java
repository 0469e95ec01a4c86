/*
 * Reschedules a ringing alarm after its snooze interval. onReceive first stores the incoming
 * context, intent, preferences, alarm id and klaxon session in instance fields. When the auto-stop
 * setting is off, it starts a background scan that snoozes other alarms stored with the same
 * trigger time. It then cancels this alarm's pending timers and notifications and hands itself to
 * AlarmHistoryOperation. The static snoozeAlarm and snoozeOverlap read those fields through the
 * receiver passed to them, so onReceive must run first. Each snooze bumps the snooze count, sets
 * an AlarmManager broadcast to AlarmReceiver, sends a status text to handler, posts an ongoing
 * notification that taps through to SnoozeNotificationReceiver, logs the new time and saves it.
 */
package jp.cytanex.SmartAlarm;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import java.util.Calendar;

import app.alarm.ui2.SettingsUtils;
import app.listener.TaskRunnable;

public class AlarmDirectSnoozeReceiver extends BroadcastReceiver {
    /**
     * Filled by onReceive and read by the static methods through mainThisPointer, so these stay
     * null until a broadcast has been received.
     */
    public String alarmId;
    public String klaxonSessionId;
    public Alarm alarm;
    public Context context;
    public Intent intent;
    public SharedPreferences sharedPrefs;

    // Snoozes another alarm that was scheduled for the same time as the one being snoozed.
    public static void snoozeOverlap(AlarmDirectSnoozeReceiver mainThisPointer, Context context, String alarmId) {
        // Loads the other alarm's own settings; only sharedPrefs and handler come from
        // mainThisPointer.
        Alarm alarm = new Alarm(context, alarmId);
        // Snoozes only when snooze is on and either the limit string is "0", which skips the count
        // check, or the limit still exceeds the snoozes taken; a limit of 3 with 3 taken does
        // nothing, and a non-numeric limit throws NumberFormatException.
        if (alarm.snooze && ("0".equals(alarm.snoozeTimes) || Integer.parseInt(alarm.snoozeTimes) > alarm.getSnoozeTimes(alarm.alarmId))) {
            alarm.addSnoozeTimes(alarm.alarmId);
            alarm.enableSnoozeFlag(context, Boolean.TRUE, alarm.alarmId);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.putExtra("alarmid", alarmId);
            // Request code id+1000 with FLAG_UPDATE_CURRENT|FLAG_IMMUTABLE (201326592), so a
            // repeat snooze of the same id updates the same PendingIntent and AlarmManager
            // replaces the earlier trigger instead of adding a second one.
            PendingIntent broadcast = PendingIntent.getBroadcast(context, Integer.parseInt(alarmId) + 1000, intent, 201326592);
            Calendar instance = Calendar.getInstance();
            String text = "";
            // Launch timing "0" counts the interval from now; any other value counts it from the
            // alarm's stored time.
            if ("0".equals(mainThisPointer.sharedPrefs.getString("keysnoozelaunchtiming", "0"))) {
                instance.setTimeInMillis(System.currentTimeMillis());
                // Calendar fields 13 and 14 are SECOND and MILLISECOND; quick-timer ids keep them,
                // so their snooze lands exactly whole minutes after this moment.
                if (!Alarms.isQuickTimerId(Integer.parseInt(alarmId))) {
                    instance.set(13, 0);
                    instance.set(14, 0);
                }
                // An interval of -2 selects the custom interval, divided by 60 with integer
                // division, so 150 gives 2; field 12 below is MINUTE.
                int snoozeMinutes = Integer.parseInt(alarm.snoozeInterval) != -2 ? Integer.parseInt(alarm.snoozeInterval) : Integer.parseInt(alarm.customSnoozeInterval) / 60;
                instance.add(12, snoozeMinutes);
                // Below API 23 an exact RTC_WAKEUP alarm (type 0) is set; later versions use
                // setAlarmClock, whose info carries the intent shown for the upcoming alarm.
                if (Build.VERSION.SDK_INT < 23) {
                    alarmManager.setExact(0, instance.getTimeInMillis(), broadcast);
                } else {
                    alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(instance.getTimeInMillis(), Alarms.createAlarmShowIntent(context)), broadcast);
                }
                // Chooses the text form: 45 gives minutes only, 120 gives 2 hours, 90 gives 1 hour
                // and 30 minutes through getCDHour and getCDMinute.
                if (snoozeMinutes < 60) {
                    text = context.getString(R.string.alarm_alert_snooze_set, Integer.valueOf(snoozeMinutes));
                } else if (getCDMinute(snoozeMinutes) == 0) {
                    text = context.getString(R.string.alarm_alert_snooze_set_overhour, Integer.valueOf(getCDHour(snoozeMinutes)));
                } else {
                    text = context.getString(R.string.alarm_alert_snooze_set_overhour_custom, Integer.valueOf(getCDHour(snoozeMinutes)), Integer.valueOf(getCDMinute(snoozeMinutes)));
                }
            } else {
                // Adds the interval to the stored alarm time, so the text shows a clock time, not
                // a duration; a stored 7:00 with interval 10 gives 7:10.
                instance.setTimeInMillis(alarm.time);
                if (Integer.parseInt(alarm.snoozeInterval) != -2) {
                    instance.add(12, Integer.parseInt(alarm.snoozeInterval));
                } else {
                    instance.add(12, Integer.parseInt(alarm.customSnoozeInterval) / 60);
                }
                if (Build.VERSION.SDK_INT < 23) {
                    alarmManager.setExact(0, instance.getTimeInMillis(), broadcast);
                } else {
                    alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(instance.getTimeInMillis(), Alarms.createAlarmShowIntent(context)), broadcast);
                }
                String timeText = Alarms.formatTimeonlytime(context, instance);
                String ampmText = Alarms.formatTimeonlyampm(context, instance);
                text = context.getString(R.string.alarm_alert_snooze_set_first, timeText + ampmText);
            }

            // The text reaches handler as the message object; Message.obtain copies it into a
            // pooled message.
            Message message = new Message();
            message.obj = text;
            mainThisPointer.handler.sendMessage(Message.obtain(message));
            // An absent or empty label falls back to the generic alarm text.
            String label = mainThisPointer.sharedPrefs.getString("keylabel" + alarmId, "");
            if (label == null || label.length() == 0) {
                label = context.getString(R.string.alarm_alarm_text);
            }
            String snoozeLabel = context.getString(R.string.alarm_notify_snooze_label, label);
            Intent intent2 = new Intent(context, SnoozeNotificationReceiver.class);
            intent2.setAction("cancel_snooze");
            intent2.putExtra("alarm_id", alarmId);
            // Tapping the notification sends cancel_snooze with this id to
            // SnoozeNotificationReceiver; the request code is the bare id and the flag is
            // FLAG_IMMUTABLE alone.
            PendingIntent cancelSnoozeIntent = PendingIntent.getBroadcast(context, Integer.parseInt(alarmId), intent2, 67108864);
            // The wording depends on whether scheduled snoozes can be changed; both forms show the
            // full scheduled time.
            String snoozeText = Alarms.canChangeScheduledSnooze(context) ? context.getString(R.string.alarm_notify_snooze_text_change, Alarms.formatTime(context, instance)) : context.getString(R.string.alarm_notify_snooze_text, Alarms.formatTime(context, instance));
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            androidx.core.app.NotificationCompat.Builder builder;
            // From API 26 a channel is created before building on the "NOTIFICATION" channel id;
            // older versions pass a null channel id.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel channel = compat.NotificationChannelHelper.createChannel(context.getString(R.string.notificaton_category));
                compat.NotificationChannelHelper.configureChannel(channel);
                notificationManager.createNotificationChannel(channel);
                builder = new androidx.core.app.NotificationCompat.Builder(context, "NOTIFICATION");
            } else {
                builder = new androidx.core.app.NotificationCompat.Builder(context, (String) null);
            }
            builder.setContentIntent(cancelSnoozeIntent);
            builder.setTicker(snoozeLabel);
            builder.setSmallIcon(R.drawable.stat_notify_alarm);
            builder.setContentTitle(snoozeLabel);
            builder.setContentText(snoozeText);
            // Ongoing keeps the notification from being swiped away while the snooze is pending.
            builder.setOngoing(true);
            // Posts silently only when this alarm's stop-button setting is "0", "14" or "21" and
            // scheduled snoozes cannot be changed; every other combination alerts normally.
            if ((("0".equals(mainThisPointer.sharedPrefs.getString("keystopbutton" + alarmId, "0")) || "14".equals(mainThisPointer.sharedPrefs.getString("keystopbutton" + alarmId, "0"))) || "21".equals(mainThisPointer.sharedPrefs.getString("keystopbutton" + alarmId, "0"))) && !Alarms.canChangeScheduledSnooze(context)) {
                builder.setSilent(true);
            }
            // The notification id equals the alarm id, so a later snooze of the same alarm
            // replaces this notification.
            notificationManager.notify(Integer.parseInt(alarmId), builder.build());
            SettingsUtils.appendLogToFile(context, "OverlapSnoozeSet\t" + instance.getTime().toString() + "\talarmID:" + alarmId);
            // Saves the computed trigger time under this alarm id.
            alarm.saveTime(Integer.parseInt(alarmId), instance.getTimeInMillis());
        }

    }

    /**
     * Receives the status text built by snoozeAlarm and snoozeOverlap as Message.obj.
     */
    public final Handler handler = new AlarmTestActivity$1(1, this);

    /**
     * Whole hours in a minute count: 150 gives 2 and anything under 60 gives 0; minutes / 60 is
     * already integer division, so the floor changes nothing.
     */
    private static int getCDHour(int minutes) {
        if (minutes >= 60) {
            return (int) Math.floor((double) (minutes / 60));
        }
        return 0;
    }

    /**
     * Minutes left after whole hours: 150 gives 30; zero or negative input gives 0.
     */
    private static int getCDMinute(int minutes) {
        if (minutes >= 1) {
            return (int) Math.floor((double) (minutes % 60));
        }
        return 0;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Set first because the scan thread and the static snooze methods read these from this
        // instance.
        this.intent = intent;
        this.context = context;
        this.sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        // The alarmid extra must be a String holding a decimal integer, since later lines parse it
        // repeatedly; a missing extras bundle throws here.
        alarmId = (String) intent.getExtras().get("alarmid");
        klaxonSessionId = intent.getStringExtra("alarm_klaxon_session_id");
        alarm = new Alarm(this.context, alarmId);
        // The scan runs on a separate thread and may still be running after onReceive has
        // returned.
        if (!this.sharedPrefs.getBoolean("keyautostopsametimealarm", false)) {
            // Snooze every other alarm that rings at the same time as this one.
            new Thread(new Runnable() {
                public final void run() {
                    // Walks the other candidate ids, up to 510.
                    for (Integer otherId = 1; otherId.intValue() <= 510; otherId = app.layout.LayoutHelper.add(otherId, 1)) {
                        // Skips the whole scan when this id is 0, and skips this alarm's own id.
                        if (!(Integer.parseInt(AlarmDirectSnoozeReceiver.this.alarmId) == 0 || Integer.parseInt(AlarmDirectSnoozeReceiver.this.alarmId) == otherId.intValue())) {
                            long time = AlarmDirectSnoozeReceiver.this.alarm.time;
                            // Matches only a nonzero time of this alarm against the other id's
                            // stored "keyTime" entry, which defaults to 0.
                            if (time != 0 && time == AlarmDirectSnoozeReceiver.this.sharedPrefs.getLong("keyTime"+otherId,0)) {
                                AlarmDirectSnoozeReceiver.snoozeOverlap(AlarmDirectSnoozeReceiver.this,context,
                                        String.valueOf(otherId));
                            }
                        }
                    }
                }
            }).start();
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        // Cancels scheduled timers keyed at id+2000000 and id+1000000; id 5 cancels 2000005 and
        // 1000005.
        AlarmTimerReceiver.cancelScheduledTimer(context, alarmManager, Integer.parseInt(alarmId) + 2000000);
        AlarmTimerReceiver.cancelScheduledTimer(context, alarmManager, Integer.parseInt(alarmId) + 1000000);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        // Clears notification 100000 and the per-alarm notification at id+10000000, the same
        // offset snoozeAlarm clears again.
        notificationManager.cancel(100000);
        notificationManager.cancel(Integer.parseInt(alarmId) + 10000000);
        // Hands this receiver, with its fields now filled, to AlarmHistoryOperation under the
        // "NOTIFICATION" key.
        AlarmHistoryOperation.from("NOTIFICATION", new TaskRunnable(10, this));
    }

    /**
     * Snoozes the alarm held in mainThisPointer, whose fields onReceive must already have filled;
     * unlike snoozeOverlap, it checks neither the snooze switch nor the limit before adding to the
     * count.
     */
    public static void snoozeAlarm(AlarmDirectSnoozeReceiver mainThisPointer) {
        PendingIntent pendingIntent;
        NotificationManager notificationManager;
        NotificationManager alertNotificationManager;

        alertNotificationManager = (NotificationManager) mainThisPointer.context.getSystemService("notification");
        // Removes this alarm's notification at id+2000.
        alertNotificationManager.cancel(Integer.parseInt(mainThisPointer.alarmId) + 2000);
        mainThisPointer.alarm.addSnoozeTimes(mainThisPointer.alarm.alarmId);
        mainThisPointer.alarm.enableSnoozeFlag(mainThisPointer.context, Boolean.valueOf(true), mainThisPointer.alarm.alarmId);
        AlarmManager alarmManager = (AlarmManager) mainThisPointer.context.getSystemService("alarm");
        Intent intent = new Intent(mainThisPointer.context.getApplicationContext(), AlarmReceiver.class);
        intent.putExtra("alarmid", String.valueOf(mainThisPointer.alarmId));
        // Tags the AlarmReceiver intent for history as a snooze, passing the received intent
        // along; the same intent is later given to registered.
        AlarmHistoryRecorder.prepare(
                intent, Integer.parseInt(mainThisPointer.alarmId), "SNOOZE", mainThisPointer.intent);
        // Uses the same id+1000 request code and flags as snoozeOverlap, so whichever runs last
        // for an id sets the single pending snooze.
        PendingIntent broadcast = PendingIntent.getBroadcast(mainThisPointer.context.getApplicationContext(), (Integer.parseInt(mainThisPointer.alarmId) + 1000), intent, 201326592);
        Calendar instance = Calendar.getInstance();
        String text = "";
        // Same two timing modes as snoozeOverlap: "0" measures from now with seconds cleared
        // except for quick timers, and anything else measures from the alarm's stored time.
        if ("0".equals(mainThisPointer.sharedPrefs.getString("keysnoozelaunchtiming", "0"))) {
            instance.setTimeInMillis(System.currentTimeMillis());
            if (!Alarms.isQuickTimerId(Integer.parseInt(mainThisPointer.alarmId))) {
                instance.set(13, 0);
                instance.set(14, 0);
            }
            int snoozeMinutes = Integer.parseInt(mainThisPointer.alarm.snoozeInterval) != -2 ? Integer.parseInt(mainThisPointer.alarm.snoozeInterval) : Integer.parseInt(mainThisPointer.alarm.customSnoozeInterval) / 60;
            instance.add(12, snoozeMinutes);
            if (Build.VERSION.SDK_INT < 23) {
                alarmManager.setExact(0, instance.getTimeInMillis(), broadcast);
            } else {
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(instance.getTimeInMillis(), Alarms.createAlarmShowIntent(mainThisPointer.context)), broadcast);
            }
            // Same text choice as in snoozeOverlap: 45 gives minutes, 120 gives 2 hours, 90 gives
            // 1 hour 30 minutes.
            if (snoozeMinutes < 60) {
                text = mainThisPointer.context.getString(R.string.alarm_alert_snooze_set, Integer.valueOf(snoozeMinutes));
            } else if (getCDMinute(snoozeMinutes) == 0) {
                text = mainThisPointer.context.getString(R.string.alarm_alert_snooze_set_overhour, Integer.valueOf(getCDHour(snoozeMinutes)));
            } else {
                Context context = mainThisPointer.context;
                text = context.getString(R.string.alarm_alert_snooze_set_overhour_custom, Integer.valueOf(getCDHour(snoozeMinutes)), Integer.valueOf(getCDMinute(snoozeMinutes)));
            }
        } else {
            instance.setTimeInMillis(mainThisPointer.alarm.time);
            if (Integer.parseInt(mainThisPointer.alarm.snoozeInterval) != -2) {
                instance.add(12, Integer.parseInt(mainThisPointer.alarm.snoozeInterval));
            } else {
                instance.add(12, Integer.parseInt(mainThisPointer.alarm.customSnoozeInterval) / 60);
            }
            if (Build.VERSION.SDK_INT < 23) {
                alarmManager.setExact(0, instance.getTimeInMillis(), broadcast);
            } else {
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(instance.getTimeInMillis(), Alarms.createAlarmShowIntent(mainThisPointer.context)), broadcast);
            }
            String timeText = Alarms.formatTimeonlytime(mainThisPointer.context, instance);
            String ampmText = Alarms.formatTimeonlyampm(mainThisPointer.context, instance);

            text = mainThisPointer.context.getString(R.string.alarm_alert_snooze_set_first, timeText + ampmText);
        }
        // The status text is sent before text is reused below for the notification body, so this
        // order must stay.
        Message message = new Message();
        message.obj = text;
        mainThisPointer.handler.sendMessage(Message.obtain(message));
        String label = mainThisPointer.alarm.getLabelOrDefault(mainThisPointer.context, mainThisPointer.alarmId);

        // Records the snooze in history with the computed trigger time.
        AlarmHistoryRecorder.registered(mainThisPointer.context, intent, Integer.parseInt(mainThisPointer.alarmId), instance.getTimeInMillis(), "USER", "UNKNOWN");

        String snoozeLabel = mainThisPointer.context.getString(R.string.alarm_notify_snooze_label, label);
        Intent intent2 = new Intent(mainThisPointer.context.getApplicationContext(), SnoozeNotificationReceiver.class);
        intent2.setAction("cancel_snooze");
        intent2.putExtra("alarm_id", mainThisPointer.alarmId);
        PendingIntent cancelSnoozeIntent = PendingIntent.getBroadcast(mainThisPointer.context.getApplicationContext(), Integer.parseInt(mainThisPointer.alarmId), intent2, 67108864);
        // Overwrites text with the notification body; the status message has already been sent.
        if (Alarms.canChangeScheduledSnooze(mainThisPointer.context)) {
            text = mainThisPointer.context.getString(R.string.alarm_notify_snooze_text_change, Alarms.formatTime(mainThisPointer.context, instance));
        } else {
            text = mainThisPointer.context.getString(R.string.alarm_notify_snooze_text, Alarms.formatTime(mainThisPointer.context, instance));
        }
        NotificationManager snoozeNotificationManager = (NotificationManager) mainThisPointer.context.getSystemService("notification");
        // The branches differ only in channel setup and channel id; the notification, logging,
        // saveTime, widget refresh and cleanup repeat in both, so a change to one belongs in the
        // other too.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager = snoozeNotificationManager;

            NotificationChannel channel = compat.NotificationChannelHelper.createChannel(mainThisPointer.context.getString(R.string.notificaton_category));
            compat.NotificationChannelHelper.configureChannel(channel);
            notificationManager.createNotificationChannel(channel);
            pendingIntent = cancelSnoozeIntent;

            androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(mainThisPointer.context, "NOTIFICATION");
            builder.setContentIntent(pendingIntent);
            builder.setTicker(snoozeLabel);
            builder.setSmallIcon(R.drawable.stat_notify_alarm);
            builder.setContentTitle(snoozeLabel);
            builder.setContentText(text);
            builder.setOngoing(true);
            // Silent only for stop-button values "0", "14" or "21" when scheduled snoozes cannot
            // be changed.
            if ((("0".equals(mainThisPointer.sharedPrefs.getString("keystopbutton" + mainThisPointer.alarmId, "0")) || "14".equals(mainThisPointer.sharedPrefs.getString("keystopbutton" + mainThisPointer.alarmId, "0"))) || "21".equals(mainThisPointer.sharedPrefs.getString("keystopbutton" + mainThisPointer.alarmId, "0"))) && !Alarms.canChangeScheduledSnooze(mainThisPointer.context)) {
                builder.setSilent(true);
            }
            // Notification id equals the alarm id, replacing any earlier snooze notification for
            // it.
            notificationManager.notify(Integer.parseInt(mainThisPointer.alarmId), builder.build());
            SettingsUtils.appendLogToFile(mainThisPointer.context, "SnoozeSet\t" + instance.getTime().toString() + "\talarmID:" + mainThisPointer.alarmId);
            mainThisPointer.alarm.saveTime(Integer.parseInt(mainThisPointer.alarmId), instance.getTimeInMillis());
            final AlarmDirectSnoozeReceiver snoozeReceiver = mainThisPointer;
            // The widget refresh runs on its own thread, apart from the receiver's thread.
            new Thread(new Runnable() {
                public void run() {
                    new Widget().updateWidget(snoozeReceiver.context);
                }
            }).start();
            SettingsUtils.appendLogToFile(mainThisPointer.context, "alarmID:" + mainThisPointer.alarmId);
            // Asks the klaxon to stop, using the session id read from the received intent.
            AlarmKlaxonStopGuard.requestStop(mainThisPointer.context, mainThisPointer.klaxonSessionId);
            NotificationManager cleanupNotificationManager = (NotificationManager) mainThisPointer.context.getSystemService("notification");
            // alarm.alarmId is an int here, so this clears the numeric id+10000000 notification
            // that onReceive also cancels.
            cleanupNotificationManager.cancel(mainThisPointer.alarm.alarmId + 10000000);
            AlarmManager cleanupAlarmManager = (AlarmManager) mainThisPointer.context.getSystemService("alarm");
            // Rebuilds the id+1000000 PendingIntent aimed at this receiver so AlarmManager drops
            // any pending trigger that matches it.
            cleanupAlarmManager.cancel(PendingIntent.getBroadcast(mainThisPointer.context.getApplicationContext(), mainThisPointer.alarm.alarmId + 1000000, new Intent(mainThisPointer.context.getApplicationContext(), AlarmDirectSnoozeReceiver.class), 201326592));
            // Notification 12467 is cleared as well.
            cleanupNotificationManager.cancel(12467);
            // Clears the shared going flag after the stop request.
            AlarmGoing.isAlarmGoing = null;
        } else {
            // Pre-26 path: no channel and a null channel id; the rest mirrors the branch above.
            notificationManager = snoozeNotificationManager;
            pendingIntent = cancelSnoozeIntent;
            androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(mainThisPointer.context, (String) null);
            builder.setContentIntent(pendingIntent);
            builder.setTicker(snoozeLabel);
            builder.setSmallIcon(R.drawable.stat_notify_alarm);
            builder.setContentTitle(snoozeLabel);
            builder.setContentText(text);
            builder.setOngoing(true);
            // Same silent rule as the API 26 branch.
            if ((("0".equals(mainThisPointer.sharedPrefs.getString("keystopbutton" + mainThisPointer.alarmId, "0")) || "14".equals(mainThisPointer.sharedPrefs.getString("keystopbutton" + mainThisPointer.alarmId, "0"))) || "21".equals(mainThisPointer.sharedPrefs.getString("keystopbutton" + mainThisPointer.alarmId, "0"))) && !Alarms.canChangeScheduledSnooze(mainThisPointer.context)) {
                builder.setSilent(true);
            }
            notificationManager.notify(Integer.parseInt(mainThisPointer.alarmId), builder.build());
            SettingsUtils.appendLogToFile(mainThisPointer.context, "SnoozeSet\t" + instance.getTime().toString() + "\talarmID:" + mainThisPointer.alarmId);
            // Saves the computed trigger time under this alarm id.
            mainThisPointer.alarm.saveTime(Integer.parseInt(mainThisPointer.alarmId), instance.getTimeInMillis());
            final AlarmDirectSnoozeReceiver snoozeReceiver = mainThisPointer;
            new Thread(new Runnable() {
                public void run() {
                    new Widget().updateWidget(snoozeReceiver.context);
                }
            }).start();
            SettingsUtils.appendLogToFile(mainThisPointer.context, "alarmID:" + mainThisPointer.alarmId);
            // Stops the klaxon for the session from the received intent.
            AlarmKlaxonStopGuard.requestStop(mainThisPointer.context, mainThisPointer.klaxonSessionId);
            NotificationManager cleanupNotificationManager = (NotificationManager) mainThisPointer.context.getSystemService("notification");
            cleanupNotificationManager.cancel(mainThisPointer.alarm.alarmId + 10000000);
            ((AlarmManager) mainThisPointer.context.getSystemService("alarm")).cancel(PendingIntent.getBroadcast(mainThisPointer.context.getApplicationContext(), mainThisPointer.alarm.alarmId + 1000000, new Intent(mainThisPointer.context.getApplicationContext(), AlarmDirectSnoozeReceiver.class), 201326592));
            cleanupNotificationManager.cancel(12467);
            // Clears the shared going flag, as in the other branch.
            AlarmGoing.isAlarmGoing = null;
        }

    }
}
