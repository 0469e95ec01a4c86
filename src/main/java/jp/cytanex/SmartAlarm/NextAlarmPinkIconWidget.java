/*
 * Runs a home-screen widget with three display modes, and a tap on its icon moves to the next one:
 * the next alarm's clock time and date, the time left until that alarm, and a quick-timer readout.
 * Every broadcast rebuilds the whole view set from default shared preferences, reads the persisted
 * mode index, picks the alarm or timer to show, and pushes the result through
 * WidgetViewUpdater.updateWidget. Static fields hold the screen on/off receivers and a
 * java.util.Timer, so a later broadcast can find and release what an earlier one started. The
 * countdown mode arms a self-addressed APPWIDGET_UPDATE broadcast with request code 999997, which
 * the other modes and onDisabled cancel.
 */
package jp.cytanex.SmartAlarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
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

/**
 * The receivers and the countdown Timer are static so that any later broadcast to this provider
 * can release them, whichever call created them.
 */
public class NextAlarmPinkIconWidget extends AppWidgetProvider {
    /**
     * Set by onDisabled; onReceive checks it before arming the countdown refresh in mode 1 and
     * before starting a running-timer display in mode 2.
     */
    public boolean widgetDisabled = false;
    public WidgetViewUpdater remoteViews;
    /**
     * A null value means no receiver is registered. Both receivers are registered only before
     * Nougat while the chosen timer is in state 2, and both are cleared in every other case.
     */
    public static WidgetResetReceiver screenOnReceiver;
    public static WidgetResetReceiver screenOffReceiver;
    /**
     * Always built as an explicit APPWIDGET_UPDATE intent to this class, so the refresh alarm
     * lands back in onReceive.
     */
    public Intent updateIntent;
    /**
     * Uses request code 999997 with FLAG_UPDATE_CURRENT, so each rebuild matches the same
     * PendingIntent that AlarmManager.cancel and SettingsUtils.cancelWidgetUpdates are given.
     */
    public PendingIntent updatePendingIntent;
    public AlarmManager alarmManager;
    /**
     * Epoch milliseconds of the alarm being shown; Long.MAX_VALUE means there is no upcoming
     * alarm, and modes 0 and 1 then show the "none" text instead of a time.
     */
    public long nextAlarmTime;
    public ComponentName componentName;

    /**
     * Drives the once-per-second WidgetUpdateTask used before Nougat. Every branch that does not
     * need it cancels it, purges it and nulls it first, so at most one such Timer runs at a time.
     */
    public static Timer refreshTimer;

    /**
     * Starts as an empty string so the whitespace collapse and the empty check in onReceive never
     * see null when the extras path is skipped.
     */
    public String nextAlarmName = "";

    /**
     * Reads "keylabel" plus the timer id. A missing key and a stored empty string both yield "",
     * and both fall back to Alarms.getQuickTimerDefaultLabel for the same id.
     */
    public static String getTimerLabel(int id, Context context, android.content.SharedPreferences sharedPref) {
        String value = sharedPref.getString("keylabel" + id, "");
        return value.length() == 0 ? Alarms.getQuickTimerDefaultLabel(context, id) : value;
    }

    /**
     * Built on the application context and aimed explicitly at this provider, so both the
     * icon-toggle broadcast and the refresh broadcast reach onReceive.
     */
    public static Intent createWidgetIntent(Context context) {
        return new Intent(context.getApplicationContext(), NextAlarmPinkIconWidget.class);
    }

    @Override
    public final void onDisabled(Context context) {
        super.onDisabled(context);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        widgetDisabled =true;
        sp.edit().putInt("WIDGET_BUTTON_INDEX_PINK", 0).apply();
        Context appContext = context.getApplicationContext();
        // The static slot is cleared before the unregister call, so no stale reference remains
        // even when the receiver was never registered and the call throws
        // IllegalArgumentException, which is ignored.
        WidgetResetReceiver receiver = screenOnReceiver;
        screenOnReceiver = null;
        if(receiver != null) {
            try {
                appContext.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {}
        }
        WidgetResetReceiver offReceiver = screenOffReceiver;
        screenOffReceiver = null;
        if(offReceiver != null) {
            try {
                appContext.unregisterReceiver(offReceiver);
            } catch (IllegalArgumentException ignored) {}
        }
        // Stops the pre-Nougat per-second task so that it no longer pushes views for a widget that
        // has been removed.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }
        // Passes the same class and request code 999997 that onReceive uses for its refresh
        // PendingIntent.
        SettingsUtils.cancelWidgetUpdates(context, NextAlarmPinkIconWidget.class, 999997);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        // Calling super first lets AppWidgetProvider route standard widget actions, such as the
        // one that triggers onDisabled, before the views are rebuilt.
        super.onReceive(context, intent);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String action = intent.getAction();
        // Reads the background setting with bounds 1 and 9. That value, the text-colour flag, four
        // layouts (normal, black text, wide, wide black text), the root view id and two size
        // figures decide which RemoteViews wrapper is created.
        int insetsTheme = SettingsUtils.getIntPreferenceLimited(1, 9,
                sp, "keywidgetbackground");
        boolean isBlackText = SettingsUtils.isBlackWidgetText(sp);
        remoteViews = SettingsUtils.createWidgetViews(context, sp, insetsTheme,
                R.layout.nextalarmiconwidget_layout1, R.layout.nextalarmiconwidget_layout_black_text, R.layout.nextalarmiconwidget_layout_wide, R.layout.nextalarmiconwidget_layout_wide_black_text, R.id.nextalarmiconwidget1, 110f, 180f);
        remoteViews.setVisibility(R.id.alarmText, View.VISIBLE);

        // All five text views are recoloured on every call, so no view keeps the colour of a
        // previously chosen theme.
        if (isBlackText) {
            remoteViews.setTextColor(R.id.alarmText, Color.BLACK);
            remoteViews.setTextColor(R.id.timeDisplay, Color.BLACK);
            remoteViews.setTextColor(R.id.timertext, Color.BLACK);
            remoteViews.setTextColor(R.id.am_pm, Color.BLACK);
            remoteViews.setTextColor(R.id.day, Color.BLACK);
        } else {
            remoteViews.setTextColor(R.id.alarmText, Color.WHITE);
            remoteViews.setTextColor(R.id.timeDisplay, Color.WHITE);
            remoteViews.setTextColor(R.id.timertext, Color.WHITE);
            remoteViews.setTextColor(R.id.am_pm, Color.WHITE);
            remoteViews.setTextColor(R.id.day, Color.WHITE);
        }

        // Only the stored string "1" selects the smaller set of text sizes. The default "0", and
        // any other value, gives the larger sizes, for example 20 instead of 16 for timeDisplay.
        if ("1".equals(sp.getString("keywidgettextsize", "0"))) {
            SettingsUtils.setWidgetTextSize(context, remoteViews, R.id.alarmText, 12f);
            SettingsUtils.setWidgetTextSize(context, remoteViews, R.id.timeDisplay, 16f);
            SettingsUtils.setWidgetTextSize(context, remoteViews, R.id.timertext, 16f);
            SettingsUtils.setWidgetTextSize(context, remoteViews, R.id.am_pm, 8f);
            SettingsUtils.setWidgetTextSize(context, remoteViews, R.id.day, 10f);
        } else {
            SettingsUtils.setWidgetTextSize(context, remoteViews, R.id.alarmText, 15f);
            SettingsUtils.setWidgetTextSize(context, remoteViews, R.id.timeDisplay, 20f);
            SettingsUtils.setWidgetTextSize(context, remoteViews, R.id.timertext, 20f);
            SettingsUtils.setWidgetTextSize(context, remoteViews, R.id.am_pm, 10f);
            SettingsUtils.setWidgetTextSize(context, remoteViews, R.id.day, 12f);
        }
        String mPref = sp.getString("keywidgeticon", "");
        // R.drawable.timeralarm is passed as the fallback icon for the "keywidgeticon" choice.
        remoteViews.setIcon(WidgetHelper.getWidgetIconId(mPref,R.drawable.timeralarm));

        // An icon tap moves the mode forward 0 to 1, 1 to 2, and 2 back to 0. The stored value is
        // read within 0 to 2 with default 0, and any value other than 0 or 1 wraps round to 0.
        if ("UPDATE_BUTTON_INDEX_PINK".equals(action)) {
            int id = SettingsUtils.getIntPreferenceInRange(sp, "WIDGET_BUTTON_INDEX_PINK", 0, 0, 2);
            int next = 0;
            if(id == 0) {
                next = 1;
            } else if (id == 1) {
                next = 2;
            }
            // apply() updates the in-memory preferences at once, so the read of the mode index
            // just below already sees the new mode.
            sp.edit().putInt("WIDGET_BUTTON_INDEX_PINK", next).apply();
        }
        // 0 shows the next alarm's time and date, 1 shows a countdown to it, and 2 shows the quick
        // timer.
        int buttonIndex = SettingsUtils.getIntPreferenceInRange(sp, "WIDGET_BUTTON_INDEX_PINK", 0, 0, 2);
        // Only mode 2 fills this value. In modes 0 and 1 it stays null, so the receiver logic
        // below always takes the branch that unregisters.
        AlarmItem updatedTimer = null;
        if(buttonIndex == 2) {
            AlarmItem firedTimer = null;
            // Among items in state 2 it keeps the one with the smallest endTime. Among items in
            // state 3 it keeps the one with the smallest remainingMillis. A state-2 item wins over
            // a state-3 item: for endTimes 5000 and 3000 plus a state-3 item, the item ending at
            // 3000 is chosen.
            for (AlarmItem item : (List<AlarmItem>) new AlarmHistoryStore(context, 0).getAllTimerStates()) {
                if (item.state == 2) {
                    if (updatedTimer == null || item.endTime < updatedTimer.endTime) {
                        updatedTimer = item;
                    }
                } else if (item.state == 3) {
                    if (firedTimer == null || item.remainingMillis < firedTimer.remainingMillis) {
                        firedTimer = item;
                    }
                }
            }
            if (updatedTimer == null) {
                updatedTimer = firedTimer;
            }
        }
        // Before Nougat, a running timer (state 2) needs screen-on and screen-off receivers
        // registered on the application context so they outlive this broadcast. Each slot is
        // filled only when empty, which avoids double registration.
        if (!WidgetHelper.isNougatOrLater() && updatedTimer != null && updatedTimer.state == 2) {
            Context appContext = context.getApplicationContext();
            if (screenOnReceiver == null) {
                WidgetResetReceiver wakeReceiver = new WidgetResetReceiver(3);
                try {
                    IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
                    appContext.registerReceiver(wakeReceiver, filter);
                    screenOnReceiver = wakeReceiver;
                } catch (RuntimeException e) {
                    screenOnReceiver = null;
                }
            }
            if (screenOffReceiver == null) {
                WidgetResetReceiver sleepReceiver = new WidgetResetReceiver(2);
                try {
                    IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
                    appContext.registerReceiver(sleepReceiver, screenFilter);
                    screenOffReceiver = sleepReceiver;
                } catch (RuntimeException e) {
                    screenOffReceiver = null;
                }
            }
        } else {
            // Releases both receivers, using the same clear-then-unregister pattern as onDisabled.
            Context appContext = context.getApplicationContext();
            WidgetResetReceiver wakeReceiver = screenOnReceiver;
            screenOnReceiver = null;
            if (wakeReceiver != null) {
                try {
                    appContext.unregisterReceiver(wakeReceiver);
                } catch (IllegalArgumentException ignored) {
                }
            }
            WidgetResetReceiver sleepReceiver = screenOffReceiver;
            screenOffReceiver = null;
            if (sleepReceiver != null) {
                try {
                    appContext.unregisterReceiver(sleepReceiver);
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
        Bundle bundle = intent.getExtras();
        // Both "newalarmtime" and "nextalarmname" must be present for the extras to override the
        // stored schedule; if either is missing, the next alarm is looked up instead.
        if(bundle != null && bundle.get("newalarmtime") != null && bundle.get("nextalarmname") != null){
            nextAlarmTime = (Long) bundle.get("newalarmtime");
            nextAlarmName = (String) bundle.get("nextalarmname");
        }else{
            // Alarms.getNextTime returns the alarm time at index 0 and the alarm id at index 1.
            // The id, turned into a string, scopes the per-alarm preferences read through
            // AlarmIdPreferences.forAlarm.
            long[] nextAlarm = Alarms.getNextTime(context, false);
            nextAlarmTime = nextAlarm[0];
            String id = String.valueOf(nextAlarm[1]);
            SharedPreferences sharedPref = AlarmIdPreferences.forAlarm(PreferenceManager.getDefaultSharedPreferences(context), id);
            // The label string that LayoutHelper reads from the per-alarm preferences becomes the
            // displayed name once the lookup finishes.
            String strName = LayoutHelper.finishReadString(LayoutHelper.readBooleanThenKey(sharedPref, "keyenable", id, "keylabel", false), id, sharedPref, "");
            sharedPref.getString("keygroup" + id, "0");
            Uri uri = Uri.parse(sharedPref.getString("keyalarm" + id,"default"));
            AlarmSupport.getSavedName(LayoutHelper.readInt(0, sharedPref, "keyalarmsoundid", id), sharedPref, id, uri.toString());
            sharedPref.getLong(LayoutHelper.readBooleanNextKey(sharedPref,
                    LayoutHelper.readBooleanNextKey(sharedPref,
                    LayoutHelper.readBooleanNextKey(sharedPref,
                    LayoutHelper.readBooleanNextKey(sharedPref,
                    LayoutHelper.readBooleanNextKey(sharedPref,
                    LayoutHelper.readBooleanNextKey(sharedPref,
                    LayoutHelper.readBooleanNextKey(sharedPref,
                    LayoutHelper.readBooleanNextKey(sharedPref,
                    LayoutHelper.readBooleanNextKey(sharedPref,
                    LayoutHelper.readBooleanNextKey(sharedPref,
                    ViewHelpers.getIntAndConcat(sharedPref,
                    ViewHelpers.getIntAndConcat(sharedPref,
                    ViewHelpers.readIntAndConcat(12, sharedPref, ViewHelpers.readIntAndConcat(11, sharedPref, ViewHelpers.concatTwo("keyHour", id), "keyMinutes", id),
                    "keyRepeat", id), 0, "keyExcludedWeekdays", id), 0, "keySpecified", id), "keySpecified2-", id,
                    false), "keySpecified3-", id, false), "keySpecified4-", id, false), "keySpecified5-", id, false),
                    "keySpecified6-", id, false), "keySpecified7-", id, false), "keySpecified8-", id, false),
                    "keySpecified9-", id, false), "keySpecified10-", id, false), "keyeveryNdays", id, false), 0L);
            sharedPref.getLong(LayoutHelper.appendReadInt(LayoutHelper.appendReadInt(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(LayoutHelper.appendReadInt(LayoutHelper.appendReadInt(LayoutHelper.appendReadInt(new StringBuilder("keyeveryNdaysrepeat"),
                    id, sharedPref, 0, "keyNthdaysrepeat"), id, sharedPref, 0, "keyNthweekdayrepeat"), id,
                    sharedPref, 0, "keyDeleteAfterDismiss"), id, sharedPref, false, "keyRepeatPatternEnabled"), id,
                    sharedPref, false, "keyRepeatPatternDays"), id, sharedPref, 0, "keyRepeatPatternLength"), id,
                    sharedPref, 0, "keyRepeatPatternStart").append(id).toString(), 0L);
            sharedPref.getLong(LayoutHelper.appendReadInt(LayoutHelper.appendReadInt(LayoutHelper.appendReadInt(LayoutHelper.appendReadUriString(LayoutHelper.appendReadUriString(LayoutHelper.appendReadUriString(ViewHelpers.appendAndGetBoolean(LayoutHelper.appendReadString(LayoutHelper.appendReadString(LayoutHelper.appendReadString(ViewHelpers.appendAndGetBoolean(LayoutHelper.appendReadString(LayoutHelper.appendReadString(LayoutHelper.appendReadString(LayoutHelper.appendReadString(LayoutHelper.appendReadString(LayoutHelper.appendReadString(LayoutHelper.appendReadString(LayoutHelper.appendReadString(LayoutHelper.appendReadString(ViewHelpers.appendAndGetBoolean(LayoutHelper.readIntThenKey(10,
                    sharedPref, "keyVolume", id, "keyfadein"), id, sharedPref, false, "keyfadeinspeed"), id,
                    sharedPref, "0", "keyvibrate"), id, sharedPref, "1", "keyvibratemode"), id, sharedPref, "0",
                    "keymanner"), id, sharedPref, "1", "keyscreenlight"), id, sharedPref, "0", "keyduration"), id,
                    sharedPref, "0", "keycustomduration"), id, sharedPref, "0", "keystopbutton"), id, sharedPref,
                    "21", "keysnoozebutton"), id, sharedPref, "0", "keysnooze"), id, sharedPref, true,
                    "keysnoozeinter"), id, sharedPref, "5", "keycustomsnoozeinter"), id, sharedPref, "0",
                    "keysnoozetimes"), id, sharedPref, "0", "keysnoozealarmsound"), id, sharedPref, false,
                    "keysnoozealarmsound1-"), id, sharedPref, "default", "keysnoozealarmsound2-"), id, sharedPref,
                    "default", "keysnoozealarmsound3-"), id, sharedPref, "default", "keyalarmsoundid1-"), id,
                    sharedPref, 0, "keyalarmsoundid2-"), id, sharedPref, 0, "keyalarmsoundid3-"), id, sharedPref, 0,
                    "keyTime").append(id).toString(), 0L);
            sharedPref.getLong(ViewHelpers.appendAndGetBoolean(LayoutHelper.appendReadInt(LayoutHelper.readBooleanThenKey(sharedPref, "keysnoozeflug", id, "snoozetimes", false),
                    id, sharedPref, 0, "alarmonofflock"), id, sharedPref, false, "keyspecifyday").append(id)
                    .toString(), 0L);
            sharedPref.getBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(LayoutHelper.readBooleanThenKey(sharedPref,
                    "keyspecifyeveryyearday", id, "skipalarm", false), id, sharedPref, false, "keyonlyspecifieddays"),
                    id, sharedPref, false, "keyonlyspecifieddays2-"), id, sharedPref, false, "keyonlyspecifieddays3-"),
                    id, sharedPref, false, "keyonlyspecifieddays4-"), id, sharedPref, false, "keyonlyspecifieddays5-"),
                    id, sharedPref, false, "keyonlyspecifieddays6-"), id, sharedPref, false, "keyonlyspecifieddays7-"),
                    id, sharedPref, false, "keyonlyspecifieddays8-"), id, sharedPref, false, "keyonlyspecifieddays9-"),
                    id, sharedPref, false, "keyonlyspecifieddays10-").append(id).toString(), false);
            Integer.parseInt(id);
            nextAlarmName = strName;
        }
        
        // A name that is empty after SettingsUtils.collapseWhitespace is replaced by the generic
        // alarm text, so the label line is never blank.
        nextAlarmName = SettingsUtils.collapseWhitespace(nextAlarmName);
        if(nextAlarmName.equals("")){
            nextAlarmName = context.getString(R.string.alarm_alarm_text);
        }

        // Tapping the widget body in mode 2 opens SmartAlarmActivity with the
        // LAUNCH_QUICK_TIMER_PINK action. In the other modes it uses
        // SettingsUtils.createLauncherIntent, and the content description is chosen to match.
        Intent showCurrentAlarmIntent = new Intent(context.getApplicationContext(), SmartAlarmActivity.class);
        if(buttonIndex == 2) {
            showCurrentAlarmIntent.setAction("LAUNCH_QUICK_TIMER_PINK");
        } else {
            showCurrentAlarmIntent = SettingsUtils.createLauncherIntent(context);
        }
        PendingIntent pendingIntentShowCurrentAlarmIntent = PendingIntent.getActivity(context, 0, showCurrentAlarmIntent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setClickIntent(R.id.nextalarmiconwidget1, pendingIntentShowCurrentAlarmIntent);
        remoteViews.setDescription(context.getString(buttonIndex == 2 ? R.string.timer_screen_open : R.string.show_Alarm_screen), R.id.nextalarmiconwidget1);

        // The icon's PendingIntent sends UPDATE_BUTTON_INDEX_PINK back to this provider, which
        // drives the mode cycle handled above.
        Intent switchIntent = createWidgetIntent(context);
        switchIntent.setAction("UPDATE_BUTTON_INDEX_PINK");
        PendingIntent switchPendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, switchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setClickIntent(R.id.icon, switchPendingIntent);
        remoteViews.setDescription(context.getString(R.string.widget_accessibility_switch_display), R.id.icon);

        // The next-alarm view does not change on its own, so the refresh broadcast and any
        // countdown Timer are stopped and the timer display is cleared.
        if(buttonIndex == 0) {
            SettingsUtils.cancelWidgetUpdates(context, NextAlarmPinkIconWidget.class, 999997);
            if(refreshTimer!= null) {
                refreshTimer.cancel();
                refreshTimer.purge();
                refreshTimer = null;
            }
            remoteViews.clearTimer();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(nextAlarmTime);
            String month = "";
            String datetime = "";
            // With no alarm, the "none" text goes into timeDisplay and the day and am_pm views are
            // hidden (8 is View.GONE, 0 is View.VISIBLE). The label shows the generic alarm text
            // instead of nextAlarmName.
            if(nextAlarmTime == Long.MAX_VALUE){
                datetime = context.getString(R.string.none);
                remoteViews.setText(R.id.day, "");
                remoteViews.setVisibility(R.id.day, 8);
                remoteViews.setVisibility(R.id.timeDisplay, 0);
                remoteViews.setVisibility(R.id.am_pm, 8);
                remoteViews.setMaxLines(R.id.alarmText, 1);
                remoteViews.setText(R.id.alarmText, context.getString(R.string.alarm_alarm_text));
            }else{
                // Builds the day line as the locale's medium date followed by the " E" pattern,
                // which adds a space and the abbreviated weekday name, both using the locale from
                // SettingsUtils.getCurrentLocale.
                datetime = Alarms.formatTimeonlytime(context, calendar);
                month = Alarms.formatTimeonlyampm(context, calendar);
                Date date1 = calendar.getTime();
                Locale locale = SettingsUtils.getCurrentLocale(context);
                DateFormat formatter1 = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
                String dateStr1 = formatter1.format(date1);
                String strLang1 = " E";
                SimpleDateFormat min1 = new SimpleDateFormat(strLang1, locale);
                String minStr1 = min1.format(date1);
                dateStr1 = dateStr1 + minStr1;
                remoteViews.setText(R.id.day, dateStr1);
                remoteViews.setVisibility(R.id.timeDisplay, 0);
                remoteViews.setVisibility(R.id.am_pm, 0);
                remoteViews.setVisibility(R.id.day, 0);
                remoteViews.setMaxLines(R.id.alarmText, 1);
                remoteViews.setText(R.id.alarmText, nextAlarmName);
            }
            // Written after both branches. In the no-alarm case month stays "", so am_pm is
            // emptied as well as hidden.
            remoteViews.setText(R.id.timeDisplay, datetime);
            remoteViews.setText(R.id.am_pm, month);
            final ComponentName widget = new ComponentName(context, NextAlarmPinkIconWidget.class);
            remoteViews.updateWidget(context, widget);
        } else if (buttonIndex == 1) {
            if(refreshTimer!= null) {
                refreshTimer.cancel();
                refreshTimer.purge();
                refreshTimer = null;
            }
            remoteViews.clearTimer();
            remoteViews.setMaxLines(R.id.alarmText, 1);
            remoteViews.setMaxLines(R.id.timeDisplay, 1);
            if (nextAlarmTime == Long.MAX_VALUE) {
                String datetime = context.getString(R.string.none);
                remoteViews.setVisibility(R.id.timeDisplay, 0);
                remoteViews.setText(R.id.alarmText, nextAlarmName);
                remoteViews.setText(R.id.timeDisplay, datetime);
            } else {
                // The gap is clamped at 0 so an alarm time already in the past reads as "less than
                // one minute". Minutes come from integer division: 90,061,000 ms gives 1501
                // minutes, so hours is 25 and minute is 1.
                long diff = Math.max(0, nextAlarmTime - System.currentTimeMillis());

                long diffInMinute = diff / (60 * 1000);
                int hours = (int) (diffInMinute / 60);
                int minute = (int) (diffInMinute % 60);

                String timeStr;
                if (diffInMinute < 1) {
                    timeStr = context.getString(R.string.less_than_one_minute);
                } else if (hours == 0) {
                    timeStr = context.getString(R.string.custom_timer_time_minute, minute) + context.getString(R.string.after);
                } else if (hours >= 24) {
                    // With 25 hours, days is 1 and the second line uses 25 % 24 = 1 hour and 1
                    // minute. The "\n" is the reason timeDisplay is allowed two lines further
                    // down.
                    int days = (int) Math.floor(hours / 24);
                    timeStr = days + context.getString(R.string.and_days) + "\n" + context.getString(R.string.custom_timer_time, hours % 24, minute) + context.getString(R.string.after);
                } else {
                    timeStr = context.getString(R.string.custom_timer_time, hours, minute) + context.getString(R.string.after);
                }
                remoteViews.setVisibility(R.id.timeDisplay, 0);
                remoteViews.setText(R.id.alarmText, nextAlarmName);
                // widgetState can be null, so the timerActive flag is set only when it exists.
                WidgetTextLayoutUpdater textLayoutUpdater = remoteViews.widgetState;
                if (textLayoutUpdater != null) {
                    textLayoutUpdater.timerActive = true;
                }
                remoteViews.setText(R.id.timeDisplay, timeStr);
                remoteViews.setMaxLines(R.id.timeDisplay, 2);
            }
            remoteViews.setVisibility(R.id.day, 8);
            remoteViews.setVisibility(R.id.am_pm, 8);
            // Rebuilds the self-addressed refresh broadcast on every pass. It is armed through
            // WidgetHelper.scheduleExactAlarm only when there is an upcoming alarm and the widget
            // has not been disabled; otherwise the pending refresh is cancelled.
            updateIntent = createWidgetIntent(context);
            updateIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
            int requestCode = 999997;
            updatePendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), requestCode, updateIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if(nextAlarmTime != Long.MAX_VALUE &&
                    !widgetDisabled) {
                WidgetHelper.scheduleExactAlarm(alarmManager, updatePendingIntent);
            } else {
                alarmManager.cancel(updatePendingIntent);
            }
            componentName = new ComponentName(context, NextAlarmPinkIconWidget.class);
            remoteViews.updateWidget(context, componentName);
        } else {
            remoteViews.setMaxLines(R.id.alarmText, 1);

            updateIntent = createWidgetIntent(context);
            updateIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
            int requestCode = 999997;
            updatePendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), requestCode, updateIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // A running timer on Nougat or later gets its end time through setTimerEnd, and the
            // refresh broadcast is cancelled, so no periodic update is armed for it.
            if (updatedTimer != null && updatedTimer.state == 2 && !widgetDisabled) {
                if(refreshTimer!= null) {
                    refreshTimer.cancel();
                    refreshTimer.purge();
                    refreshTimer = null;
                }
                if(WidgetHelper.isNougatOrLater()) {
                    alarmManager.cancel(updatePendingIntent);
                    remoteViews.setTimerEnd(updatedTimer.endTime);
                    nextAlarmName = getTimerLabel(updatedTimer.alarmId, context, sp);
                    remoteViews.setText(R.id.alarmText, nextAlarmName);
                } else {
                    // Before Nougat, a new Handler on the calling thread's Looper and a Timer run
                    // WidgetUpdateTask right away and then every 1000 ms.
                    final Handler handler = new Handler();
                    refreshTimer = new Timer();
                    WidgetUpdateTask task = new WidgetUpdateTask(this, handler, sp, updatedTimer, context, 1);
                    refreshTimer.scheduleAtFixedRate(task, 0, 1000L);
                }
            } else {
                if(refreshTimer!= null) {
                    refreshTimer.cancel();
                    refreshTimer.purge();
                    refreshTimer = null;
                }
                if(updatedTimer != null && updatedTimer.state == 3) {
                    // Remaining milliseconds become zero-padded H:M:S, clamped at 0: 3,725,000 ms
                    // is 3725 s, giving "01:02:05". Hours above 99 simply print more digits.
                    long totalSeconds = Math.max(0L, updatedTimer.remainingMillis / 1000L);
                    long hours = totalSeconds / 3600L;
                    long minutes = totalSeconds % 3600L / 60L;
                    long seconds = totalSeconds % 60L;
                    remoteViews.setTimerText((hours > 9L ? String.valueOf(hours) : "0" + hours) + ":" + (minutes > 9L ? String.valueOf(minutes) : "0" + minutes)
                            + ":" + (seconds > 9L ? String.valueOf(seconds) : "0" + seconds));
                    remoteViews.setText(R.id.alarmText, getTimerLabel(updatedTimer.alarmId, context, sp));
                } else {
                    // With no timer to show, a fixed placeholder and the generic timer text are
                    // displayed.
                    remoteViews.setTimerText("--:--:--");
                    remoteViews.setText(R.id.alarmText, context.getString(R.string.timer));
                }
                // Neither of these timer states is armed for refresh, so any pending refresh
                // broadcast is cancelled.
                alarmManager.cancel(updatePendingIntent);
            }

            // Hides the clock and date views and shows timertext, so the quick-timer layout is the
            // same in every timer state.
            remoteViews.setVisibility(R.id.day, 8);
            remoteViews.setVisibility(R.id.timertext, 0);
            remoteViews.setVisibility(R.id.timeDisplay, 8);
            remoteViews.setVisibility(R.id.am_pm, 8);
            componentName = new ComponentName(context, NextAlarmPinkIconWidget.class);
            remoteViews.updateWidget(context, componentName);
        }
    }

}
