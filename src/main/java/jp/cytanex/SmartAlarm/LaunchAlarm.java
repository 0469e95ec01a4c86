/*
 * Decides whether the alarm named by the start intent's "alarmid" extra should ring now, and
 * presents it if so. On API 26 and later onCreate tries to put the service in the foreground and
 * records the result in foregroundStarted. onStart reads that flag and opens the alarm screen
 * directly when it is false. Otherwise onStart reads per-alarm preferences keyed by the id. It
 * then does one of three things: reschedules the alarm as a snooze when another alarm is already
 * ringing, starts the klaxon and shows the alarm through a full-screen notification or a direct
 * activity launch, or refreshes all schedules when the alarm is outside its launch window. On the
 * notification route, autoStopTimer schedules the broadcast that later stops the ringing.
 */
package jp.cytanex.SmartAlarm;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import java.util.Calendar;

import notification.NotificationChannelHelper;
import app.alarm.ui2.SettingsUtils;

public class LaunchAlarm extends Service {

	/**
	 * Set only on the ringing path in onStart. autoStopTimer reads it, so it must be assigned
	 * before that helper runs.
	 */
	public Alarm alarm;
    /**
     * Assigned in onStart before any per-alarm lookup. autoStopTimer reuses it instead of fetching
     * the preferences again.
     */
    public SharedPreferences preferences;
    private final static String TAG = "LaunchAlarm";
    public Intent klaxonIntent;
    /**
     * Kept so the helpers can pass the history extras on through AlarmHistoryRecorder.copy. It is
     * stored before validation, so it may be null on an invalid start.
     */
    public Intent startIntent;
    /**
     * Starts true so that devices below API 26, which skip the foreground step, never take the
     * fallback path. Only a failure inside onCreate sets it to false.
     */
    public boolean foregroundStarted = true;

	@Override
	public final IBinder onBind(Intent intent) {
		// Binding is not supported, so the service can only be used by starting it.
		return null;
	}

    @Override
    public final void onCreate(){
        super.onCreate();
        // Registers the running channel with the manager before building the notification on the
        // "RUNNING_NOTIFICATION" id. The ongoing notification then keeps the service in the
        // foreground while onStart works.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationManager manager = (NotificationManager)getSystemService(
                        Context.NOTIFICATION_SERVICE);
                String ch = getString(R.string.running_noti);
                NotificationChannelHelper.prepareChannels();
                NotificationChannel channel = NotificationChannelHelper.createRunningChannel(ch);
                NotificationChannelHelper.applyCommonSettings(channel);
                manager.createNotificationChannel(channel);
                androidx.core.app.NotificationCompat.Builder notiBuilder = new androidx.core.app.NotificationCompat.Builder(this, "RUNNING_NOTIFICATION");
                notiBuilder.setSmallIcon(R.drawable.status_icon);
                notiBuilder.setContentTitle(ch);
                // 11323 is the id of the foreground notification and is separate from the ids the
                // alarm and snooze notifications use below.
                startForeground(11323, notiBuilder.build());
            }catch(Exception e){
                // Any exception here, including one thrown while building the channel, counts as
                // failing to enter the foreground.
                foregroundStarted = false;
                android.util.Log.e(TAG, "Unable to enter foreground", e);
            }
            // The service asks to stop at once. onStart checks the same flag and only opens the
            // fallback screen.
            if(!foregroundStarted){
                stopSelf();
            }
        }
    }

	@Override
	public final void onStart(Intent intent, int startId) {
        this.startIntent = intent;
        String alarmID;
        // A null intent, missing extras (getExtras returning null), a non-String extra
        // (ClassCastException) and a null id all land in the catch below. Each of them ends only
        // this start.
        try {
            if (intent == null)
                throw new IllegalArgumentException("LaunchAlarm intent is null");

            alarmID = (String)intent.getExtras().get("alarmid");

            if (alarmID == null)
                throw new IllegalArgumentException("LaunchAlarm alarm ID is missing");
        } catch (Exception e) {
            android.util.Log.e(TAG, "Invalid start intent", e);
            // stopSelf with the start id stops the service only if no later start has arrived
            // since.
            stopSelf(startId);
            return;
        }

        // Without a foreground state the alarm is not checked against its window or settings; the
        // alarm activity is opened directly instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(!foregroundStarted){
                showFallbackAlarmUi(alarmID);
                stopSelf(startId);
                return;
            }
        }

        // Per-alarm keys are built as prefix plus id. For id "3" the reads below are "keyenable3",
        // "skipalarm3", "keyTime3" and "keysnoozeflug3", while "keyprioritynoti" is global.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SettingsUtils.appendLogToFile(this,"LaunchAlarm"+"\t"+"alarmID:"+alarmID);
		Context context =  getApplicationContext();
        // The defaults mean a missing entry is treated as disabled, not skipped, time 0 and not
        // snoozing.
        boolean isenable = preferences.getBoolean("keyenable"+alarmID, false);
        boolean skipalarm = preferences.getBoolean("skipalarm"+alarmID,false);
        long alltime = preferences.getLong("keyTime"+ alarmID, 0);
        boolean snoozeflug = preferences.getBoolean("keysnoozeflug"+ alarmID, false);
        boolean priority = preferences.getBoolean("keyprioritynoti", false);
        // When the alarm was marked to be skipped, Alarm.enableskipalarm is called with false for
        // it before the launch check runs.
        if(skipalarm){
            Alarm.enableskipalarm(false, alarmID, context);
        }
        // nowtime is used only to print the current time in the not-launched log line.
        Calendar nowtime = Calendar.getInstance();
        long now = System.currentTimeMillis();
        nowtime.setTimeInMillis(now);
        SettingsUtils.appendLogToFile(context, "LaunchAlarm"+"\t"+"alarmID:"+alarmID);
        // An enabled alarm launches from 600000 ms (10 minutes) before its stored time to 6000000
        // ms (100 minutes) after it, or at any time while its snooze flag is set. Example: stored
        // 07:00 accepts 06:50 through 08:40. With the default time of 0, only the snooze flag can
        // let it through.
        if (((now >= alltime-600000 && now <= alltime+6000000) || snoozeflug) && isenable) {

            // The static AlarmGoing.isAlarmGoing holds the id of the alarm currently ringing, and
            // null when none is.
            String currentName = AlarmGoing.isAlarmGoing;
            if (currentName != null) {
                // Another alarm is already ringing: optionally snooze this one instead
                SettingsUtils.appendLogToFile(context,"CannotLaunchAlarmorSameTime"+"\t"+"alarmID:"+alarmID);
                // When this setting is off, the overlapping alarm is not presented at all and the
                // service just stops.
                if(preferences.getBoolean("keyautostopsametimealarm", false))
                {
                    Alarm snoozeAlarm = new Alarm(this, alarmID);
                    if(snoozeAlarm.snooze){
                        // A snoozeTimes value of "0" means unlimited. Any other value is a limit
                        // compared with the count used so far. Example: with limit "3" and 3
                        // snoozes used, no snooze is set.
                        if("0".equals(snoozeAlarm.snoozeTimes) || Integer.parseInt(snoozeAlarm.snoozeTimes) > snoozeAlarm.getSnoozeTimes(snoozeAlarm.alarmId)){
                            snoozeAlarm.addSnoozeTimes(snoozeAlarm.alarmId);
                            snoozeAlarm.enableSnoozeFlag(this,true, snoozeAlarm.alarmId);
                            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
                            Intent snoozeReceiver = new Intent(getApplicationContext(), AlarmReceiver.class);
                            snoozeReceiver.putExtra("alarmid", alarmID);
                            // The request code is the id plus 1000 (id 5 gives 1005). This keeps
                            // the PendingIntent apart from the cancel-snooze one below, which uses
                            // the bare id.
                            PendingIntent snoozeSender = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(alarmID) + 1000, snoozeReceiver, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            Calendar snoozeTime = Calendar.getInstance();
                            // The snooze is counted from the alarm's stored time, not from now.
                            snoozeTime.setTimeInMillis(snoozeAlarm.time);

                            // Quick-timer ids keep their seconds. All other alarms are rounded
                            // down to the whole minute before the interval is added.
                            if (!Alarms.isQuickTimerId(Integer.parseInt(alarmID))) {
                                snoozeTime.set(Calendar.SECOND, 0);
                                snoozeTime.set(Calendar.MILLISECOND, 0);
                            }
                            // An interval of -2 selects the custom interval, which is given in
                            // seconds and turned into minutes by integer division. Example: 150 s
                            // gives 2 minutes. Any other value is already in minutes.
                            if (Integer.parseInt(snoozeAlarm.snoozeInterval) != -2) {
                                snoozeTime.add(Calendar.MINUTE, Integer.parseInt(snoozeAlarm.snoozeInterval));
                            }else{
                                snoozeTime.add(Calendar.MINUTE, Integer.parseInt(snoozeAlarm.customSnoozeInterval) / 60);

                            }

                            // setAlarmClock exists from API 23, and its show intent makes the
                            // snooze a user-visible alarm clock. Earlier versions use setExact
                            // with RTC_WAKEUP.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                am.setExact(AlarmManager.RTC_WAKEUP, snoozeTime.getTimeInMillis(), snoozeSender);
                            } else {
                                AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(snoozeTime.getTimeInMillis(), Alarms.createAlarmShowIntent(this));
                                am.setAlarmClock(ac, snoozeSender);
                            }

                            Toast.makeText(this, getString(R.string.alarm_alert_snooze_set_first,
                                    Alarms.formatTimeonlytime(this, snoozeTime)
                                    + Alarms.formatTimeonlyampm(this, snoozeTime)) , Toast.LENGTH_LONG).show();

                            String label =  preferences.getString("keylabel" + alarmID,"");
                            // An empty or missing label falls back to the generic alarm text in
                            // both the title and the ticker.
                            if (label == null || label.length() == 0) {label = getString(R.string.alarm_alarm_text);}

                            String snoozetext = getString(R.string.alarm_notify_snooze_label, label);
                            Intent cancelSnooze = new Intent(getApplicationContext(), SnoozeNotificationReceiver.class);
                            cancelSnooze.setAction("cancel_snooze");
                            cancelSnooze.putExtra("alarm_id", alarmID);
                            // Tapping the snooze notification sends the "cancel_snooze" broadcast
                            // for this id.
                            PendingIntent snoozesender = PendingIntent.getBroadcast(getApplicationContext(),Integer.parseInt(alarmID), cancelSnooze, PendingIntent.FLAG_IMMUTABLE);
                            // The text variant depends on whether the scheduled snooze can be
                            // changed, which also decides auto-cancel below.
                            String nextalarm = (Alarms.canChangeScheduledSnooze(this)) ? getString(R.string.alarm_notify_snooze_text_change, Alarms.formatTime(this, snoozeTime)) : getString(R.string.alarm_notify_snooze_text, Alarms.formatTime(this, snoozeTime));
                            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            androidx.core.app.NotificationCompat.Builder builder = null;

                            // From API 26 the category channel is registered before the builder is
                            // posted on the "NOTIFICATION" id. Earlier versions use no channel.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                String ch = getString(R.string.notificaton_category);
                                NotificationChannel channel = NotificationChannelHelper.createCategoryChannel(ch);
                                NotificationChannelHelper.applyCommonSettings(channel);
                                nm.createNotificationChannel(channel);
                                builder = new androidx.core.app.NotificationCompat.Builder(this, "NOTIFICATION");
                            } else {
                                builder = new androidx.core.app.NotificationCompat.Builder(this, (String) null);
                            }
                            builder.setContentIntent(snoozesender);
                            builder.setTicker(snoozetext);
                            builder.setSmallIcon(R.drawable.status_icon);
                            builder.setContentTitle(snoozetext);
                            builder.setContentText(nextalarm);


                            builder.setOngoing(true);
                            // Auto-cancel is set only for the stop-button values "0", "14" or "21"
                            // (a missing value reads as "0"), and only when the scheduled snooze
                            // cannot be changed.
                            if ("0".equals(preferences.getString("keystopbutton" + alarmID,"0")) || "14".equals(preferences.getString("keystopbutton" + alarmID,"0")) || "21".equals(preferences.getString("keystopbutton" + alarmID,"0"))) {
                                if(!Alarms.canChangeScheduledSnooze(this)) builder.setAutoCancel(true);
                            }
                            // The snooze notification uses the bare alarm id, which is the same id
                            // the ringing path cancels once it has presented an alarm.
                            nm.notify(Integer.parseInt(alarmID), builder.build());
                            SettingsUtils.appendLogToFile(this,"OverlapSnoozeSet"+"\t"+snoozeTime.getTime().toString()+"\t"+"alarmID:"+alarmID);
                            long snoozetimenumber = snoozeTime.getTimeInMillis();
                            // Persists the computed snooze time under this id.
                            snoozeAlarm.saveTime(Integer.parseInt(alarmID), snoozetimenumber);
                        }
                    }
                }
			} else {
                // Claims the ringing slot before the klaxon starts, so a launch that overlaps this
                // one takes the snooze branch above.
                AlarmGoing.isAlarmGoing = alarmID;
				alarm = new Alarm(this, alarmID);
                AlarmSupport.capture(this, startIntent, alarm, "LAUNCH");

				klaxonIntent = new Intent(getApplicationContext(), AlarmKlaxon.class);
                AlarmHistoryRecorder.copy(startIntent, klaxonIntent);
                klaxonIntent.putExtra("alarmid",alarmID);
                // tryStart returns a session id that is passed to every intent below, or null when
                // the klaxon could not be started.
                String klaxonSessionId = AlarmKlaxonStopGuard.tryStart(this, klaxonIntent);
                if (klaxonSessionId == null) {
                    // The claim is released only if it still names this alarm and the guard holds
                    // no session for it, so a session that is running is not cleared. The activity
                    // is then opened without the klaxon.
                    if (alarmID.equals(AlarmGoing.isAlarmGoing)
                            && AlarmKlaxonStopGuard.state.sessionForAlarm(alarmID) == null) {
                        AlarmGoing.isAlarmGoing = null;
                    }
                    showFallbackAlarmUi(alarmID);
                    stopSelf(startId);
                    return;
                }
                try{
                    KeyguardManager kgMgr = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                    boolean overlayAllowed = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this);
                    // Below API 29 the "keyprioritynoti" preference alone decides between the
                    // notification route and the direct activity launch.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // Without overlay permission the alarm screen can only be shown through a notification
                        boolean fullScreenRequested = priority || !overlayAllowed;
                        priority = fullScreenRequested;
                    }
                    // A missing KeyguardManager counts as unlocked. isDeviceLocked exists from API
                    // 22, and earlier versions use isKeyguardLocked instead.
                    boolean lock = (kgMgr != null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 ? kgMgr.isDeviceLocked() : kgMgr.isKeyguardLocked());
                    NotificationManager preflightManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                    // The alarm channel is rebuilt and registered before every notification-route
                    // launch, so the channel exists when the builder posts on
                    // "ALARM_NOTIFICATION".
                    if (priority && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        String title = getString(R.string.alarm_alarm_text);
                        NotificationChannelHelper.prepareChannels();
                        NotificationChannel alarmChannel = NotificationChannelHelper.createAlarmChannel(title);
                        NotificationChannelHelper.applyCommonSettings(alarmChannel);
                        NotificationChannelHelper.setUpAlarmChannel(alarmChannel);
                        NotificationChannelHelper.adjustAlarmChannel(alarmChannel);
                        NotificationChannelHelper.completeAlarmChannel(alarmChannel);
                        preflightManager.createNotificationChannel(alarmChannel);
                    }
                    // 4 is the value of NotificationManager.IMPORTANCE_HIGH. It is used when there
                    // is no channel, either below API 26 or when none is found. It is only
                    // recorded and logged.
                    int ac_importance = 4;
                    boolean notificationsEnabled = Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                            || preflightManager.areNotificationsEnabled();
                    NotificationChannel alarmChannel = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? NotificationChannelHelper.getAlarmChannel(preflightManager) : null;
                    if (alarmChannel != null) {
                        ac_importance = alarmChannel.getImportance();
                    }
                    // canUseFullScreenIntent exists from API 34, so earlier versions count as
                    // allowed.
                    boolean fullScreenAllowed = Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                            || preflightManager.canUseFullScreenIntent();
                    // The route and the preflight values are diagnostics only. The branch below
                    // depends on priority alone.
                    String route = priority ? "notification" : "direct_activity";
                    AlarmSupport.recordAttempt(context, alarmID, alltime, route,
                            overlayAllowed, notificationsEnabled, ac_importance,
                            fullScreenAllowed, lock);
                    SettingsUtils.appendLogToFile(context, "AlarmPresentation" + "\t"
                            + "alarmID:" + alarmID
                            + "\t" + "route:" + route
                            + "\t" + "notificationEnabled:" + notificationsEnabled
                            + "\t" + "alarmChannelImportance:" + ac_importance
                            + "\t" + "fullScreenAllowed:" + fullScreenAllowed
                            + "\t" + "overlayAllowed:" + overlayAllowed
                            + "\t" + "deviceLocked:" + lock);

                    if(priority){

                        Intent viewAlarm = new Intent(this, AlarmActivity.class);
                        AlarmHistoryRecorder.copy(startIntent, viewAlarm);
                        viewAlarm.putExtra("alarmid", alarmID);
                        viewAlarm.putExtra("alarm_klaxon_session_id", klaxonSessionId);
                        viewAlarm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The activity, snooze and stop PendingIntents all use the alarm id as
                        // request code. They still stay distinct because they differ in type or in
                        // target component.
                        PendingIntent pending = PendingIntent.getActivity(this,
                                Integer.parseInt(alarmID),
                                viewAlarm,  PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                        Intent snooze = new Intent(this, AlarmDirectSnoozeReceiver.class);
                        AlarmHistoryRecorder.copy(startIntent, snooze);
                        snooze.putExtra("alarmid", alarmID);
                        snooze.putExtra("alarm_klaxon_session_id",klaxonSessionId);
                        PendingIntent snooaction = PendingIntent.getBroadcast(this,
                                Integer.parseInt(alarmID), snooze, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                        Intent quit = new Intent(this, AlarmDirectStopReceiver.class);
                        AlarmHistoryRecorder.copy(startIntent, quit);
                        quit.putExtra("alarmid", alarmID);
                        quit.putExtra("alarm_klaxon_session_id", klaxonSessionId);
                        PendingIntent sender = PendingIntent.getBroadcast(this,
                                Integer.parseInt(alarmID), quit, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                        androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(this, "ALARM_NOTIFICATION");
                        builder.setSmallIcon(R.drawable.status_icon);
                        builder.setContentTitle(alarm.getLabelOrDefault(this, alarmID));
                        builder.setContentText(getString(R.string.show_Alarm_screen));
                        // Maximum priority and the "alarm" category cover devices without
                        // channels. Visibility 1 is VISIBILITY_PUBLIC, so the content shows on the
                        // lock screen.
                        builder.setPriority(Notification.PRIORITY_MAX);
                        builder.setCategory("alarm");
                        builder.setVisibility(1);
                        builder.setOngoing(true);
                        builder.setAutoCancel(false);
                        builder.setContentIntent(pending);
                        // A full-screen intent with high priority lets the system launch the alarm
                        // activity directly when the device is locked or the screen is off, and
                        // otherwise show a heads-up.
                        builder.setFullScreenIntent(pending, true);


                        // Offer snooze only while the snooze limit has not been reached
                        if(alarm.snooze){
                            if("0".equals(alarm.snoozeTimes)|| Integer.parseInt(alarm.snoozeTimes) > alarm.getSnoozeTimes(alarm.alarmId)){
                                builder.addAction(0, getString(R.string.alarm_snooze_text), snooaction);
                                builder.addAction(  0, getString(R.string.alarm_stop_text), sender);
                            }else{
                                builder.addAction( 0, getString(R.string.alarm_stop_text), sender);
                            }
                        }else{
                            builder.addAction( 0, getString(R.string.alarm_stop_text), sender);
                        }

                        // Attaches a "headsup" value of 2 as an extra on the notification.
                        int headsuppos = 2;
                        Bundle keybundle = new Bundle();
                        keybundle.putInt("headsup",headsuppos);
                        builder.setExtras(keybundle);

                        NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                        // The id is 10000000 plus the alarm id (id 5 gives 10000005). This keeps
                        // it apart from the snooze notification, which uses the bare id and is
                        // cancelled at the end of this path.
                        nm.notify( (10000000) + Integer.parseInt(alarmID), builder.build());
                        AlarmSupport.markNotificationRequestCompleted(context, alarmID);
                        SettingsUtils.appendLogToFile(context, "AlarmNotificationRequestCompleted" + "\t"
                                + "alarmID:" + alarmID);

                        // The copy sent for a smartwatch reuses the same activity, snooze and stop
                        // intents. Its fixed id 12467 means a newer alarm replaces the copy of an
                        // earlier one.
                        if(preferences.getBoolean("keysmartwatchnoti",false)) {
                            String alarmlabel =alarm.getLabelOrDefault(context, alarmID);
                            String ch = getString(R.string.notificaton_smartwatch);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                NotificationChannelHelper.prepareChannels();
                                NotificationChannel channel = NotificationChannelHelper.createSmartwatchChannel(ch);
                                NotificationChannelHelper.applyCommonSettings(channel);
                                nm.createNotificationChannel(channel);
                                builder = new androidx.core.app.NotificationCompat.Builder(this, "SMARTWATCH_NOTIFICATION");
                            } else {
                                builder = new androidx.core.app.NotificationCompat.Builder(this, (String) null);
                            }
                            builder.setContentIntent(pending);
                            builder.setSmallIcon(R.drawable.status_icon);
                            builder.setContentText(alarmlabel);
                            if(alarm.snooze) {

                                if ("0".equals(alarm.snoozeTimes) || Integer.parseInt(alarm.snoozeTimes) > alarm.getSnoozeTimes(alarm.alarmId)) {
                                    builder.addAction(0, getString(R.string.alarm_snooze_text), snooaction);
                                    builder.addAction(0, getString(R.string.alarm_stop_text), sender);
                                } else {
                                    builder.addAction(0, getString(R.string.alarm_stop_text), sender);
                                }
                            }else{
                                builder.addAction( 0, getString(R.string.alarm_stop_text), sender);
                            }
                            nm.notify( (12467), builder.build());


                        }
                        // Only the notification route schedules the automatic stop here.
                        autoStopTimer(context, klaxonSessionId);
                    }else{
                        // The direct route starts the activity from the application context, which
                        // requires FLAG_ACTIVITY_NEW_TASK.
                        Intent anInte = new Intent(context, AlarmActivity.class);
                        AlarmHistoryRecorder.copy(startIntent, anInte);
                        anInte.putExtra("alarmid", alarmID);
                        anInte.putExtra("alarm_klaxon_session_id", klaxonSessionId);
                        anInte.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(anInte);
                        AlarmSupport.markActivityStarted(context, alarmID);
                        SettingsUtils.appendLogToFile(context, "AlarmActivityStartRequested" + "\t"
                                + "alarmID:" + alarmID);

                    }
                }catch (Exception e){
                    // The failure text is written only when the diagnostics store already holds
                    // this alarm's id, so it is not attached to another alarm's record. Example
                    // text: "SecurityException: message".
                    SharedPreferences diag = context.getApplicationContext()
                            .getSharedPreferences("alarm_presentation_diagnostics",
                                    Context.MODE_PRIVATE);
                    if (alarmID.equals(diag.getString("alarm_id", null))) {
                        String fail = e.getClass().getSimpleName();
                        if (e.getMessage() != null && !e.getMessage().isEmpty()) {
                            fail = fail + ": " + e.getMessage();
                        }
                        diag.edit().putString("failure", fail).apply();
                    }
                    SettingsUtils.appendLogToFile(context, "AlarmPresentationFailed" + "\t"
                            + "alarmID:" + alarmID + "\t"
                            + "exception:" + e.getClass().getSimpleName());
                    android.util.Log.e(TAG, "Unable to present alarm UI", e);
                }
                // Remove any snooze notification left for this alarm
                ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE))
                        .cancel(Integer.parseInt(alarmID));

			}


		} else {
			// An alarm outside its window, or disabled, is not presented; instead every alarm's
			// schedule is recalculated.
			Alarms.updateAllalarms(context,0,null,null, AlarmUpdateDiagnostics$Trigger.ALARM_NOT_LAUNCHED);
            Calendar originaltime = Calendar.getInstance();
            originaltime.setTimeInMillis(alltime);
            SettingsUtils.appendLogToFile(context,"NotLaunchAlarm"+"\t"+"alarmID:"+alarmID+"\t"+"Now: " + nowtime.getTime().toString()+"\t"+"OrgAlarmTime: " + originaltime.getTime().toString());
		}
        // Reached by every path that did not return early, including the overlap branch when it
        // sets no snooze.
        stopSelf(startId);
	}
    /**
     * Does nothing, so AlarmGoing.isAlarmGoing is not cleared when the service is destroyed.
     */
    @Override
    public final void onDestroy (){

    }
    /**
     * Picks the earliest of up to three stop times: the ringing duration, five seconds before the
     * snooze interval ends, and five seconds before the next alarm. It then schedules one
     * AlarmTimerReceiver broadcast carrying that time's reason in "alarmtimerid" (0, 2 or 3). A
     * later candidate replaces the current one only when no time is set yet or it is earlier.
     */
    private void autoStopTimer(Context context, String klaxonSessionId){
        // Stop times are counted from the alarm's stored time, not from the moment it started
        // ringing.
        long alltime = preferences.getLong("keyTime"+ alarm.alarmId, 0);
        AlarmManager acm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent amrecei = new Intent(context.getApplicationContext(), AlarmTimerReceiver.class);
        AlarmHistoryRecorder.copy(startIntent, amrecei);
        amrecei.putExtra("alarmid", String.valueOf(alarm.alarmId));
        amrecei.putExtra("alarm_klaxon_session_id", klaxonSessionId);
        // A time of 0 means no candidate yet, and ok records whether any candidate was chosen.
        Long time = 0L;
        Boolean ok = false;
        // A duration of "0" schedules no duration stop, "-2" uses customDuration, and any other
        // value except "-1" is seconds. Example: "300" stops at the stored time plus 300000 ms.
        if(!"0".equals(alarm.duration)){
            if(!"-1".equals(alarm.duration)){

                if(!"-2".equals(alarm.duration)){
                    ok = true;
                    time = alltime + (Integer.parseInt(alarm.duration))*1000;
                    amrecei.putExtra("alarmtimerid", 0);
                }else{
                    if(!"0".equals(alarm.customDuration)){
                        ok = true;
                        time = alltime + (Integer.parseInt(alarm.customDuration))*1000;
                        amrecei.putExtra("alarmtimerid", 0);
                    }

                }
            }else{
                // For "-1" a separate broadcast with reason 1 is scheduled at time 0, which is in
                // the past, so AlarmManager delivers it right away. Its request code is the id
                // plus 2000000, which keeps it from replacing the stop scheduled below.
                amrecei.putExtra("alarmtimerid", 1);
                PendingIntent amsende = PendingIntent.getBroadcast(context.getApplicationContext(), alarm.alarmId + 2000000, amrecei, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    acm.setExact(AlarmManager.RTC_WAKEUP, 0, amsende);
                }else {
                    AlarmManager.AlarmClockInfo aacm = new AlarmManager.AlarmClockInfo(0, Alarms.createAlarmShowIntent(this));
                    acm.setAlarmClock(aacm, amsende);
                }
            }
        }
        // With "keysnoozelaunchtiming" set to "1" and a snooze still available, the stop comes
        // five seconds before the snooze interval would end. Example: interval "10" gives the
        // stored time plus 600000 − 5000 ms. A custom interval of -2 is read in seconds instead of
        // minutes.
        if(("1").equals(preferences.getString("keysnoozelaunchtiming","0"))){
            if(alarm.snooze) {
                if ("0".equals(alarm.snoozeTimes) || Integer.parseInt(alarm.snoozeTimes) > alarm.getSnoozeTimes(alarm.alarmId)) {
                    if((Integer.parseInt(alarm.snoozeInterval)) != -2) {
                        if (time == 0 || (time > 0 && time > (alltime + (Integer.parseInt(alarm.snoozeInterval)) * 60000) - 5000)) {
                            ok = true;
                            time = (alltime + (Integer.parseInt(alarm.snoozeInterval)) * 60000) - 5000;
                            amrecei.putExtra("alarmtimerid", 2);
                        }
                    }else{
                        if (time == 0 || (time > 0 && time > (alltime + (Integer.parseInt(alarm.customSnoozeInterval)) * 1000) - 5000)) {
                            ok = true;
                            time = (alltime + (Integer.parseInt(alarm.customSnoozeInterval)) * 1000) - 5000;
                            amrecei.putExtra("alarmtimerid", 2);
                        }

                    }
                }
            }
        }
        // Stop shortly before the next scheduled alarm goes off
        long time2 = Alarms.getNextTime(context, true)[0];
        // Long.MAX_VALUE from getNextTime means no next alarm. The candidate is used only when the
        // next alarm is more than 6 s away. Example: a next alarm at 07:30:00 gives a stop at
        // 07:29:55.
        if(time2 != Long.MAX_VALUE){
            Long nowmillisec = System.currentTimeMillis();
            if((Long)(time2 - nowmillisec) > 6000L) {

                if (time == 0 || (time > 0 && time > time2 - 5000)) {
                    ok = true;
                    time = time2 -5000;
                    amrecei.putExtra("alarmtimerid", 3);
                }
            }
        }
        if(ok){
            // The request code is the id plus 1000000, and FLAG_UPDATE_CURRENT means a new stop
            // for the same alarm replaces the previous one.
            PendingIntent amsende = PendingIntent.getBroadcast(
                    context.getApplicationContext(), alarm.alarmId + 1000000, amrecei, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                acm.setExact(AlarmManager.RTC_WAKEUP, time, amsende);
            }else {
                AlarmManager.AlarmClockInfo aacm = new AlarmManager.AlarmClockInfo(time, Alarms.createAlarmShowIntent(this));
                acm.setAlarmClock(aacm, amsende);
            }
        }
    }

    /**
     * Opens the alarm activity with "fgs_fallback" set and no klaxon session. SINGLE_TOP with
     * CLEAR_TOP reuses an instance that is already open instead of stacking a second one. If the
     * launch throws, the failure is logged and the start is recorded as failed.
     */
    private void showFallbackAlarmUi(String alarmID){
        try{
            Intent viewAlarm = new Intent(getApplicationContext(), AlarmActivity.class);
            AlarmHistoryRecorder.copy(startIntent, viewAlarm);
            viewAlarm.putExtra("alarmid", alarmID);
            viewAlarm.putExtra("fgs_fallback", true);
            viewAlarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getApplicationContext().startActivity(viewAlarm);
        }catch(Exception e){
            android.util.Log.e(TAG, "Unable to open fallback alarm UI", e);
            AlarmHistoryRecorder.startFailed(this, startIntent);
        }
    }
}
