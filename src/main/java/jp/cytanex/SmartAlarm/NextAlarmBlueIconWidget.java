/*
 * A home-screen widget that redraws itself on every broadcast it receives and shows one of three
 * displays, chosen by the stored index "WIDGET_BUTTON_INDEX_BLUE": 0 shows the next alarm's time
 * and date, 1 shows the time left until it, and 2 shows the soonest running quick timer or a
 * state-3 timer. Tapping the icon sends "UPDATE_BUTTON_INDEX_BLUE" back to this provider, which
 * moves the index one step along the cycle 0→1→2→0 and then redraws. The countdown Timer and the
 * screen on/off receivers are static, so whichever instance handles a later broadcast, or
 * onDisabled, can release them. In modes 1 and 2 a broadcast with request code 999996 is scheduled
 * or cancelled to drive later redraws.
 */
package jp.cytanex.SmartAlarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import app.layout.LayoutHelper;
import app.alarm.ui2.AlarmItem;
import app.alarm.ui2.SettingsUtils;
import app.alarm.ui2.ViewHelpers;
import app.alarm.ui2.WidgetHelper;
import app.alarm.ui2.WidgetResetReceiver;
import app.alarm.ui2.WidgetTextLayoutUpdater;
import app.alarm.ui2.WidgetUpdateTask;
import app.alarm.ui2.WidgetViewUpdater;

public class NextAlarmBlueIconWidget extends AppWidgetProvider {
	/**
	 * Period of the pre-Nougat Timer that refreshes a running quick timer once a second.
	 */
	private static final int UPDATE_TIMER_INTERVAL_MILLIS = 1000;
    /**
     * A timer whose state equals this value counts as running; the literal 2 is used with the same
     * meaning when the timers are scanned and when mode 2 picks its display.
     */
    private static final int BLUE_QUICK_TIMER_MODE = 2;
    /**
     * Static so it outlives the instance that started it; it is always cancelled, purged and set
     * to null before being replaced or dropped, so at most one runs.
     */
    public static Timer refreshTimer = null;
    /**
     * The instance fields below are overwritten on each onReceive and hold nothing across
     * broadcasts handled by different instances.
     */
    public AlarmManager alarmManager;
    public WidgetViewUpdater views;
    public ComponentName componentName;
    public long nextAlarmTime;
    public Intent updateIntent;
    public PendingIntent updatePendingIntent;
    public String nextAlarmName = "";
    public static WidgetResetReceiver screenOnReceiver = null;
    public static WidgetResetReceiver screenOffReceiver = null;
    /**
     * Set only by onDisabled; it stops modes 1 and 2 from scheduling more updates during the same
     * onReceive.
     */
    public boolean disabled = false;

    /**
     * Explicit intent aimed at this provider, built from the application context; modes 1 and 2
     * use it for the ACTION_APPWIDGET_UPDATE broadcast.
     */
    public static Intent buildWidgetIntent(Context context) {
    	return new Intent(context.getApplicationContext(), NextAlarmBlueIconWidget.class);
	}

    /**
     * Resets the display mode, releases the screen receivers and stops pending updates.
     */
    @Override
	public final void onDisabled(Context context) 
    {
        super.onDisabled(context);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        disabled = true;
    	// Resets the display to mode 0, so a widget added later starts on the next-alarm view.
    	prefs.edit().putInt("WIDGET_BUTTON_INDEX_BLUE", 0).apply();
    	
    	// unregister broadcast receiver now we don't require it
        Context app = context.getApplicationContext();
    	
    	// The static field is copied and cleared before unregistering, so it ends up null even if
    	// unregistering fails; IllegalArgumentException, thrown when the receiver is not
    	// registered, is ignored.
    	WidgetResetReceiver screenOnReceiverL = screenOnReceiver;
    	screenOnReceiver = null;
    	if (screenOnReceiverL != null) {
    	    try {
    	        app.unregisterReceiver(screenOnReceiverL);
    	    }
    	    catch (IllegalArgumentException e) {
    	        ;
    	    }
    	}

    	// Same pattern as for the screen-on receiver.
    	WidgetResetReceiver screenOffReceiverL = screenOffReceiver;
    	screenOffReceiver = null;
    	if (screenOffReceiverL != null) {
    	    try {
    	        app.unregisterReceiver(screenOffReceiverL);
    	    }
    	    catch (IllegalArgumentException e) {
    	        ;
    	    }
    	}

    	// cancel stops the Timer thread and purge drops its cancelled tasks; nulling the field
    	// lets a later broadcast start a fresh one.
    	if (refreshTimer != null) {
    		refreshTimer.cancel();
    		refreshTimer.purge();
    		refreshTimer = null;
    	}
    	// Cancels the update broadcast that modes 1 and 2 register with the same request code
    	// 999996.
    	SettingsUtils.cancelWidgetUpdates(context, NextAlarmBlueIconWidget.class, 999996);
    }
	    	
    /**
     * Rebuilds the entire widget on each broadcast in a fixed order: style from preferences,
     * optional index step, timer lookup, receiver bookkeeping, next-alarm time and name, click
     * intents, and finally the branch for the current mode. For ACTION_APPWIDGET_DISABLED,
     * super.onReceive calls onDisabled first, so disabled is already true when the branches below
     * decide whether to schedule updates.
     */
    @Override
    public final void onReceive(Context context, Intent intent) 
    {
        // AppWidgetProvider dispatches the standard widget actions (update, enable, disable,
        // delete) to their callbacks before this method redraws.
        super.onReceive(context, intent);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        String action = intent.getAction();
        // The background choice is limited to 1..9 and passed on to pick the layout.
        int userImage = SettingsUtils.getIntPreferenceLimited(1, 9, prefs, "keywidgetbackground");
        boolean isBlackText = SettingsUtils.isBlackWidgetText(prefs);
        
		// Four layout variants are offered (normal or wide, each with a light-text and a
		// black-text version); the view wrapper returned here is stored in the views field and
		// used by every step below.
		views = SettingsUtils.createWidgetViews(context, prefs, userImage, R.layout.nextalarmiconwidget_layout1,
    			R.layout.nextalarmiconwidget_layout_black_text, R.layout.nextalarmiconwidget_layout_wide,
    			R.layout.nextalarmiconwidget_layout_wide_black_text, R.id.nextalarmiconwidget1, 110f, 180f);
		views.setVisibility(R.id.alarmText, View.VISIBLE);
		
        // Opaque ARGB black or white, applied to each of the five text views so they stay readable
        // on the chosen background.
        if (isBlackText) {
            views.setTextColor(R.id.alarmText, 0xff000000);
            views.setTextColor(R.id.timeDisplay, 0xff000000);
            views.setTextColor(R.id.timertext, 0xff000000);
            views.setTextColor(R.id.am_pm, 0xff000000);
            views.setTextColor(R.id.day, 0xff000000);
        }
        else {
            views.setTextColor(R.id.alarmText, 0xffffffff);
            views.setTextColor(R.id.timeDisplay, 0xffffffff);
            views.setTextColor(R.id.timertext, 0xffffffff);
            views.setTextColor(R.id.am_pm, 0xffffffff);
            views.setTextColor(R.id.day, 0xffffffff);
        }
        // Only the value "1" selects the smaller sizes; the default "0" or any other value gets
        // the larger set.
        boolean smallWidgetText = "1".equals(prefs.getString("keywidgettextsize", "0"));
        if (smallWidgetText) {
    		SettingsUtils.setWidgetTextSize(context, views, R.id.alarmText, 12f);
    		SettingsUtils.setWidgetTextSize(context, views, R.id.timeDisplay, 16f);
    		SettingsUtils.setWidgetTextSize(context, views, R.id.timertext, 16f);
    		SettingsUtils.setWidgetTextSize(context, views, R.id.am_pm, 8f);
    		SettingsUtils.setWidgetTextSize(context, views, R.id.day, 10f);
        }
        else {
    		SettingsUtils.setWidgetTextSize(context, views, R.id.alarmText, 15f);
    		SettingsUtils.setWidgetTextSize(context, views, R.id.timeDisplay, 20f);
    		SettingsUtils.setWidgetTextSize(context, views, R.id.timertext, 20f);
    		SettingsUtils.setWidgetTextSize(context, views, R.id.am_pm, 10f);
    		SettingsUtils.setWidgetTextSize(context, views, R.id.day, 12f);
        }
        String chosenicon = prefs.getString("keywidgeticon", "");
        views.setIcon(WidgetHelper.getWidgetIconId(chosenicon, 2131230950));
        
        // Icon tap: advance the mode by one step, so 0 becomes 1, 1 becomes 2 and 2 becomes 0, and
        // store it at once.
        if ("UPDATE_BUTTON_INDEX_BLUE".equals(action)) {
        	int buttonIndex = SettingsUtils.getIntPreferenceInRange(prefs, "WIDGET_BUTTON_INDEX_BLUE", 0, 0, 2);
        	buttonIndex = buttonIndex == 0 ? 1 : buttonIndex == 1 ? 2 : 0;
    		prefs.edit().putInt("WIDGET_BUTTON_INDEX_BLUE", buttonIndex).apply();
       }
       // The index is read again so that a tap and any other broadcast both continue with the
       // stored value, kept within 0..2 with 0 as the default.
       int buttonIndex = SettingsUtils.getIntPreferenceInRange(prefs, "WIDGET_BUTTON_INDEX_BLUE", 0, 0, 2);
       AlarmItem t_alarm = null;
       AlarmItem q_timer = null;
       AlarmItem q_stopWatch = null;
       // Only mode 2 needs timer data. Among state-2 timers the one with the earliest endTime
       // wins, and among state-3 timers the one with the least remainingMillis. Any state-2 timer
       // beats every state-3 timer: with state-2 end times 5000 and 3000 and one state-3 timer,
       // the timer ending at 3000 is chosen.
       if (buttonIndex == 2) {
           AlarmHistoryStore history = new AlarmHistoryStore(context, 0);
           List<AlarmItem> all = history.getAllTimerStates();
            for (AlarmItem timer : all) {
                if (timer.state == 2) {
                    if (q_timer == null || timer.endTime < q_timer.endTime) {
                        q_timer = timer;
                    }
                }
                else if (timer.state == 3) {
                    if (q_stopWatch == null || timer.remainingMillis < q_stopWatch.remainingMillis) {
                        q_stopWatch = timer;
                    }
                }
            }
            t_alarm = q_timer == null ? q_stopWatch : q_timer;
       }

        // Listen for screen on/off while a quick timer is running on older devices
        if (!WidgetHelper.isNougatOrLater() && t_alarm != null &&
           t_alarm.state == BLUE_QUICK_TIMER_MODE) { 
            // Before Nougat, with a running quick timer, screen on/off receivers are registered
            // once on the application context, because they are kept in static fields after this
            // call returns. A field is set only after registration succeeds, so a failed attempt
            // is retried on the next broadcast.
            Context app = context.getApplicationContext();
        	if (screenOnReceiver == null) {
                WidgetResetReceiver screenOnReceiverL = new WidgetResetReceiver(1);
                try {
                    app.registerReceiver(screenOnReceiverL, new IntentFilter(Intent.ACTION_SCREEN_ON));
                    screenOnReceiver = screenOnReceiverL; // assign once registered
                }
                catch (RuntimeException e) {
                    screenOnReceiver = null; // registration failed
                }
        	}
        	if (screenOffReceiver == null) {
                WidgetResetReceiver screenOffReceiverL = new WidgetResetReceiver(0);
                try {
                    app.registerReceiver(screenOffReceiverL, new IntentFilter(Intent.ACTION_SCREEN_OFF));
                    screenOffReceiver = screenOffReceiverL; // assign once registered
                }
                catch (RuntimeException e) {
                    screenOffReceiver = null; // registration failed
                }
        	}
        }
        else {
            // In every other case both receivers are released, in the same way as in onDisabled.
            Context app = context.getApplicationContext();

            // unregister broadcast receiver now we don't require it
        	WidgetResetReceiver screenOnReceiverL = screenOnReceiver;
        	screenOnReceiver = null;
        	if (screenOnReceiverL != null) {
        	    try {
        	        app.unregisterReceiver(screenOnReceiverL);
        	    }
        	    catch (IllegalArgumentException e) {
        	        ;
        	    }
        	}
        	
        	WidgetResetReceiver screenOffReceiverL = screenOffReceiver;
        	screenOffReceiver = null;
        	if (screenOffReceiverL != null) {
        	    try {
        	        app.unregisterReceiver(screenOffReceiverL);
        	    }
        	    catch (IllegalArgumentException e) {
        	        ;
        	    }
        	}
        }

		// A broadcast that carries both extras supplies the time and name directly; the casts
		// require a Long and a String and throw ClassCastException for any other type.
		BaseBundle extras = intent.getExtras();
		if (extras != null && extras.get("newalarmtime") != null && extras.get("nextalarmname") != null){
			nextAlarmTime = (Long) extras.get("newalarmtime");
			nextAlarmName = (String) extras.get("nextalarmname");
		}else {
			// Otherwise getNextTime returns the next alarm's time in slot 0 and its id in slot 1;
			// a time of Long.MAX_VALUE is treated below as "no alarm".
			long[] times = Alarms.getNextTime(context,false);
			nextAlarmTime = times[0];
			String id = String.valueOf(times[1]);

			// Settings of that alarm are read through AlarmIdPreferences using the id as the key
			// suffix.
			SharedPreferences prefs2 = AlarmIdPreferences.forAlarm(PreferenceManager.getDefaultSharedPreferences(context), id);
			// This string, built from the alarm's "keylabel" entry, becomes the displayed name
			// further down.
			String isenableSpecify = LayoutHelper.finishAndGetString(LayoutHelper.readBooleanAndBuild(prefs2, "keyenable", id, "keylabel", false), id, prefs2, "");
			prefs2.getString("keygroup" + id, "0");
			Uri uri = Uri.parse(prefs2.getString("keyalarm" + id, "default"));
			AlarmSupport.getSavedName(LayoutHelper.getIntWithId(0, prefs2, "keyalarmsoundid", id), prefs2, id, uri.toString());

			// Read the remaining settings of the next alarm
			prefs2.getLong(LayoutHelper.readBooleanAndConcat(prefs2,
					LayoutHelper.readBooleanAndConcat(prefs2,
					LayoutHelper.readBooleanAndConcat(prefs2,
					LayoutHelper.readBooleanAndConcat(prefs2,
					LayoutHelper.readBooleanAndConcat(prefs2,
					LayoutHelper.readBooleanAndConcat(prefs2,
					LayoutHelper.readBooleanAndConcat(prefs2,
					LayoutHelper.readBooleanAndConcat(prefs2,
					LayoutHelper.readBooleanAndConcat(prefs2,
					LayoutHelper.readBooleanAndConcat(prefs2,
					ViewHelpers.getIntAndConcat(prefs2,
					ViewHelpers.getIntAndConcat(prefs2,
					ViewHelpers.readIntAndConcat(12, prefs2, ViewHelpers.readIntAndConcat(11, prefs2, ViewHelpers.concatTwo("keyHour", id), "keyMinutes", id),
					"keyRepeat", id), 0, "keyExcludedWeekdays", id), 0, "keySpecified", id), "keySpecified2-", id,
					false), "keySpecified3-", id, false), "keySpecified4-", id, false), "keySpecified5-", id, false),
					"keySpecified6-", id, false), "keySpecified7-", id, false), "keySpecified8-", id, false),
					"keySpecified9-", id, false), "keySpecified10-", id, false), "keyeveryNdays", id, false), 0L);

			prefs2.getLong(LayoutHelper.appendAndGetInt(LayoutHelper.appendAndGetInt(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(LayoutHelper.appendAndGetInt(LayoutHelper.appendAndGetInt(LayoutHelper.appendAndGetInt(new StringBuilder("keyeveryNdaysrepeat"),
					id, prefs2, 0, "keyNthdaysrepeat"), id, prefs2, 0, "keyNthweekdayrepeat"), id,
					prefs2, 0, "keyDeleteAfterDismiss"), id, prefs2, false, "keyRepeatPatternEnabled"), id,
					prefs2, false, "keyRepeatPatternDays"), id, prefs2, 0, "keyRepeatPatternLength"), id,
					prefs2, 0, "keyRepeatPatternStart").append(id).toString(), 0L);

			prefs2.getLong(LayoutHelper.appendAndGetInt(LayoutHelper.appendAndGetInt(LayoutHelper.appendAndGetInt(LayoutHelper.appendAndReadString(LayoutHelper.appendAndReadString(LayoutHelper.appendAndReadString(ViewHelpers.appendAndGetBoolean(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(ViewHelpers.appendAndGetBoolean(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(ViewHelpers.appendAndGetBoolean(LayoutHelper.readIntAndBuild(10,
					prefs2, "keyVolume", id, "keyfadein"), id, prefs2, false, "keyfadeinspeed"), id,
					prefs2, "0", "keyvibrate"), id, prefs2, "1", "keyvibratemode"), id, prefs2, "0",
					"keymanner"), id, prefs2, "1", "keyscreenlight"), id, prefs2, "0", "keyduration"), id,
					prefs2, "0", "keycustomduration"), id, prefs2, "0", "keystopbutton"), id, prefs2,
					"21", "keysnoozebutton"), id, prefs2, "0", "keysnooze"), id, prefs2, true,
					"keysnoozeinter"), id, prefs2, "5", "keycustomsnoozeinter"), id, prefs2, "0",
					"keysnoozetimes"), id, prefs2, "0", "keysnoozealarmsound"), id, prefs2, false,
					"keysnoozealarmsound1-"), id, prefs2, "default", "keysnoozealarmsound2-"), id, prefs2,
					"default", "keysnoozealarmsound3-"), id, prefs2, "default", "keyalarmsoundid1-"), id,
					prefs2, 0, "keyalarmsoundid2-"), id, prefs2, 0, "keyalarmsoundid3-"), id, prefs2, 0,
					"keyTime").append(id).toString(), 0L);

			prefs2.getLong(ViewHelpers.appendAndGetBoolean(LayoutHelper.appendAndGetInt(LayoutHelper.readBooleanAndBuild(prefs2, "keysnoozeflug", id, "snoozetimes", false),
					id, prefs2, 0, "alarmonofflock"), id, prefs2, false, "keyspecifyday").append(id)
					.toString(), 0L);

			prefs2.getBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(LayoutHelper.readBooleanAndBuild(prefs2,
					"keyspecifyeveryyearday", id, "skipalarm", false), id, prefs2, false, "keyonlyspecifieddays"),
					id, prefs2, false, "keyonlyspecifieddays2-"), id, prefs2, false, "keyonlyspecifieddays3-"),
					id, prefs2, false, "keyonlyspecifieddays4-"), id, prefs2, false, "keyonlyspecifieddays5-"),
					id, prefs2, false, "keyonlyspecifieddays6-"), id, prefs2, false, "keyonlyspecifieddays7-"),
					id, prefs2, false, "keyonlyspecifieddays8-"), id, prefs2, false, "keyonlyspecifieddays9-"),
					id, prefs2, false, "keyonlyspecifieddays10-").append(id).toString(), false);

			Integer.parseInt(id);
			nextAlarmName=isenableSpecify.toString();
		}
        // Whitespace is collapsed before the emptiness test, so a label with nothing left falls
        // back to the generic alarm text.
        nextAlarmName = SettingsUtils.collapseWhitespace(nextAlarmName);
        if (nextAlarmName.equals("")) {
            nextAlarmName = context.getString(R.string.alarm_alarm_text);
        }

        // Build the intent that opens the alarm screen or the quick timer screen.
        Intent alarmClockIntent = new Intent(context.getApplicationContext(), SmartAlarmActivity.class);
        if (buttonIndex == 2) {
            alarmClockIntent.setAction("LAUNCH_QUICK_TIMER_BLUE");
        }
        else {
    		alarmClockIntent = SettingsUtils.createLauncherIntent(context);
        }
        // Request code 0 without FLAG_UPDATE_CURRENT; the two tap targets differ by action, so
        // each gets its own PendingIntent.
        PendingIntent alarmClockPendingIntent = PendingIntent.getActivity(context, 0, alarmClockIntent, PendingIntent.FLAG_IMMUTABLE);

        // Assign the pending intent to the widget body.
        views.setClickIntent(R.id.nextalarmiconwidget1, alarmClockPendingIntent);
        // The accessibility description matches what a tap on the body opens in the current mode.
        views.setDescription(context.getString(
        		(buttonIndex == 2 ? R.string.timer_screen_open : R.string.show_Alarm_screen)), R.id.nextalarmiconwidget1);

    	// The icon sends an explicit broadcast back to this class, which the action check at the
    	// top handles to switch modes.
    	PendingIntent update = PendingIntent.getBroadcast(context.getApplicationContext(), 0,
    			new Intent("UPDATE_BUTTON_INDEX_BLUE", null, context.getApplicationContext(), NextAlarmBlueIconWidget.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Only the icon switches the mode; the body keeps the click set just above.
        views.setClickIntent(R.id.icon, update);
        views.setDescription(context.getString(R.string.widget_accessibility_switch_display), R.id.icon);
        
        // Mode 0 shows a fixed time, so the scheduled update broadcast and the refresh Timer are
        // both stopped.
        if (buttonIndex == 0) {	
        	SettingsUtils.cancelWidgetUpdates(context, NextAlarmBlueIconWidget.class, 999996);
        	
        	if (refreshTimer != null) {
        		refreshTimer.cancel();
        		refreshTimer.purge();
        		refreshTimer = null;
        	}
        	views.clearTimer();

	        // Set the next alarm fields appropriately.
	        Calendar cal = Calendar.getInstance();
	        cal.setTimeInMillis(nextAlarmTime);
	        String time = "";
	        String ampm = "";
	        // No upcoming alarm: "none" replaces the time, and the date and AM/PM views are
	        // emptied or hidden.
	        if (nextAlarmTime == Long.MAX_VALUE) {
	            time = context.getString(R.string.none);
	            views.setText(R.id.day, "");
	            views.setVisibility(R.id.day, View.GONE);
	            views.setVisibility(R.id.timeDisplay, View.VISIBLE);
	            views.setVisibility(R.id.am_pm, View.GONE);
		        views.setMaxLines(R.id.alarmText, 1);
	            views.setText(R.id.alarmText, context.getString(R.string.alarm_alarm_text));
	        }
	        else {
		        // Time and AM/PM come from separate formatters because they fill separate views.
		        time = Alarms.formatTimeonlytime(context, cal);
		        ampm = Alarms.formatTimeonlyampm(context, cal);
	            
	            Date date = cal.getTime();

	            Locale currentLocale = SettingsUtils.getCurrentLocale(context);
	            DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, currentLocale);	            
	            String dateText = df.format(date);
	            // The day line is the locale's medium date followed by a space and the abbreviated
	            // weekday name.
	            SimpleDateFormat simpf = new SimpleDateFormat(" E",currentLocale);
	            String dayText = simpf.format(date);		            
		        
	            views.setText(R.id.day, dateText + dayText);
	            views.setVisibility(R.id.timeDisplay, View.VISIBLE);
	            views.setVisibility(R.id.am_pm, View.VISIBLE);
	            views.setVisibility(R.id.day, View.VISIBLE);
		        views.setMaxLines(R.id.alarmText, 1);
	            views.setText(R.id.alarmText, nextAlarmName);
	        }

	        // Set after the branch so that both cases write the time and AM/PM views, with "none"
	        // and an empty string in the no-alarm case.
	        views.setText(R.id.timeDisplay, time);
	        views.setText(R.id.am_pm, ampm);

	        ComponentName name = new ComponentName(context, NextAlarmBlueIconWidget.class);
	        views.updateWidget(context, name);
        }
        else if(buttonIndex == 1) {
        	// Mode 1 refreshes through the scheduled broadcast, not the Timer, so any running
        	// Timer is stopped.
        	if (refreshTimer != null) {
        		refreshTimer.cancel();
        		refreshTimer.purge();
        		refreshTimer = null;
        	}
        	views.clearTimer();
	        views.setMaxLines(R.id.alarmText, 1);
	        views.setMaxLines(R.id.timeDisplay, 1);
	        
	        String timertext = "";
	        if (nextAlarmTime == Long.MAX_VALUE) {
	        	timertext = context.getString(R.string.none);
	        	views.setVisibility(R.id.timeDisplay, View.VISIBLE);
	        	views.setText(R.id.alarmText, nextAlarmName);
	        	views.setText(R.id.timeDisplay, timertext);
	        }
	        else {
	        	// Despite its name, seconds holds whole minutes left: the remaining milliseconds
	        	// divided by 60000, truncated, and set to 0 if the alarm time has passed. For
	        	// example 5,430,000 ms gives 90, so hours is 1 and minutes is 30.
	        	long seconds = Math.max(0, (nextAlarmTime - (System.currentTimeMillis()))) / 60000;
	        	int hours = (int) (seconds / 60);
	        	int minutes = (int) (seconds % 60);
	        	// A value of 0 means less than a full minute remains.
	        	if (seconds < 1) {
	        		timertext = context.getString(R.string.less_than_one_minute);
	        	}
	        	else if (hours == 0) {
	        		timertext = context.getString(R.string.custom_timer_time_minute, minutes) + context.getString(R.string.after);
	        	}
	        	else if (hours >= 24) {
	        		timertext = String.valueOf((int) Math.floor(hours/24)) + context.getString(R.string.and_days) + '\n';
	        		timertext = timertext + context.getString(R.string.custom_timer_time, hours%24, minutes) + context.getString(R.string.after);
	        	}
	        	else {
	        		timertext = context.getString(R.string.custom_timer_time, hours, minutes) + context.getString(R.string.after);
	        	}
	        	views.setVisibility(R.id.timeDisplay, View.VISIBLE);
	        	views.setText(R.id.alarmText, nextAlarmName);
	        	// When the view wrapper has a text-layout state, it is marked as showing a
	        	// countdown.
	        	WidgetTextLayoutUpdater textLayout = views.widgetState;
	        	if (textLayout != null) {
	        		textLayout.timerActive = true;
	        	}
	        	views.setText(R.id.timeDisplay, timertext);
	        	// Two lines leave room for the days line added from 24 hours on.
	        	views.setMaxLines(R.id.timeDisplay, 2);
	        }

	        views.setVisibility(R.id.day, View.GONE);
	        views.setVisibility(R.id.am_pm, View.GONE);

			updateIntent = buildWidgetIntent(context);
	        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
	        // Request code 999996 with FLAG_UPDATE_CURRENT; the same code is what
	        // cancelWidgetUpdates is given in mode 0 and onDisabled.
	        updatePendingIntent =
	                PendingIntent.getBroadcast(context.getApplicationContext(), 999996, 
	                        updateIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	
	        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	        // With no alarm, or once disabled, the pending update is cancelled. Otherwise an exact
	        // alarm fires ACTION_APPWIDGET_UPDATE, which lands in this method again and recomputes
	        // the countdown.
	        if (nextAlarmTime == Long.MAX_VALUE || disabled) {
	        	alarmManager.cancel(updatePendingIntent);
	        }
	        else {
	        	WidgetHelper.scheduleExactAlarm(alarmManager, updatePendingIntent);
	        }	        
	
	        // Tell the widget managers to update.
	        componentName = new ComponentName(context, NextAlarmBlueIconWidget.class);
	        views.updateWidget(context, componentName);
        }
        else {
	        views.setMaxLines(R.id.alarmText, 1);
			// Mode 2 builds the same update PendingIntent so that it can be cancelled here.
			updateIntent = buildWidgetIntent(context);
	        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
	        updatePendingIntent =
	                PendingIntent.getBroadcast(context.getApplicationContext(), 999996, 
	                        updateIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	
	        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	        
	        // A running timer is shown live unless the widget is being disabled; the old Timer is
	        // always stopped first so two never run together.
	        if (t_alarm != null && t_alarm.state == 2 && !disabled) {
	        	if (refreshTimer != null) {
	        		refreshTimer.cancel();
	        		refreshTimer.purge();
	        		refreshTimer = null;
	        	}
	        	// From Nougat on, the view wrapper is given the end time directly and no periodic
	        	// broadcast is needed, so the update alarm is cancelled.
	        	if (WidgetHelper.isNougatOrLater()) {
					alarmManager.cancel(updatePendingIntent);
                    views.setTimerEnd(t_alarm.endTime);
                    nextAlarmName = getQuickTimerLabel(t_alarm.alarmId, context, prefs);
                    views.setText(R.id.alarmText, nextAlarmName);
				}
				else {
				    long start = 0;
				    long interval = UPDATE_TIMER_INTERVAL_MILLIS;
                    // The Handler is bound to the thread running onReceive; the Timer starts at
                    // once and then runs every UPDATE_TIMER_INTERVAL_MILLIS, with the task given
                    // this widget, the timer and the context.
                    Handler handler = new Handler();
                    refreshTimer = new Timer();
                    WidgetUpdateTask dualTask = new WidgetUpdateTask(this, handler, prefs, t_alarm, context, 0);
                    refreshTimer.scheduleAtFixedRate(dualTask, start, interval);
		        }
	        }
	        else {
	        	if (refreshTimer != null) {
	        		refreshTimer.cancel();
	        		refreshTimer.purge();
	        		refreshTimer = null;
	        	}

                // A state-3 timer shows its remainingMillis as zero-padded H:M:S, with negative
                // values clamped to 0. For example 3,725,000 ms is 3725 s, which shows as
                // 01:02:05; hours above 99 print in full.
                if (t_alarm != null && t_alarm.state == 3) {
                    long sec = Math.max(0, t_alarm.remainingMillis/1000);
                    long hours = sec / 3600;
                    long minutes = (sec % 3600)/60;
                    long seconds = sec % 60;
                    String hourText = hours > 9 ? String.valueOf(hours) : "0" + hours;
                    String minuteText = minutes > 9 ? String.valueOf(minutes) : "0" + minutes;
                    String secondText = seconds > 9 ? String.valueOf(seconds) : "0" + seconds;
                    views.setTimerText(hourText + ":" + minuteText + ":" + secondText);
                    views.setText(R.id.alarmText, getQuickTimerLabel(t_alarm.alarmId, context, prefs));
                }
                else {
                    // With no timer, a placeholder and the generic timer label are shown.
                    views.setTimerText("--:--:--");
                    views.setText(R.id.alarmText, context.getString(R.string.timer));
                }
	        	// Neither case here counts down, so the periodic update is cancelled.
	        	alarmManager.cancel(updatePendingIntent);
	        }	        
	
	        // Mode 2 shows only the timer text, hiding the date, time and AM/PM views used by the
	        // other modes.
	        views.setVisibility(R.id.day, View.GONE);
	        views.setVisibility(R.id.timertext, View.VISIBLE);
	        views.setVisibility(R.id.timeDisplay, View.GONE);
	        views.setVisibility(R.id.am_pm, View.GONE);
	        
	        // Tell the widget managers to update.
	        componentName = new ComponentName(context, NextAlarmBlueIconWidget.class);
	        views.updateWidget(context, componentName);
        } 

    }
	/**
	 * Reads "keylabel" plus the id from the preferences passed in (the default preferences at both
	 * call sites) and falls back to the default quick-timer label when it is empty.
	 */
	public static String getQuickTimerLabel(int id, Context context, SharedPreferences prefs) {
	    String label = prefs.getString("keylabel" + id, "");
	    if (label.length() == 0) {
	        label = Alarms.getQuickTimerDefaultLabel(context, id);
	    }
	    return label;
	}
}
