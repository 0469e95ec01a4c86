/*
 * Builds and pushes the view of a home-screen widget on every broadcast it receives, choosing
 * among three display modes stored in default preferences: the next alarm's clock time and date, a
 * countdown to it, or the state of a running quick timer. In the alarm modes the time and name
 * come from the broadcast extras when both are present, otherwise from the next scheduled alarm
 * and its per-id settings. Countdown and timer modes keep themselves fresh either with an exact
 * AlarmManager broadcast back to this provider or, before Nougat, with a one-second Timer plus
 * screen on/off receivers. The Timer and both receivers are static, so one set is shared by every
 * provider instance and each path cancels or unregisters the old one before replacing it.
 * onDisabled tears all of this down when the widget goes away.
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
import android.os.BaseBundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import app.alarm.ui2.AlarmItem;
import app.alarm.ui2.WidgetHelper;
import ui.UiHelper;
import app.alarm.ui2.ViewHelpers;
import app.alarm.ui2.WidgetResetReceiver;
import app.alarm.ui2.WidgetUpdateTask;
import app.alarm.ui2.WidgetViewUpdater;
import app.layout.LayoutHelper;

/**
 * Instance fields hold only values for the current broadcast; anything that must survive between
 * broadcasts is kept in the static fields.
 */
public class NextAlarmSinglePinkIconWidget extends AppWidgetProvider {
	/**
	 * At most one refresh Timer exists at a time; every path that drops it calls cancel and then
	 * purge before setting it to null.
	 */
	public static Timer refreshTimer = null;
	/**
	 * Long.MAX_VALUE means there is no next alarm; modes 0 and 1 check for that value to show the
	 * empty state or cancel the scheduled refresh.
	 */
	public long nextAlarmTime = 0;
	public WidgetViewUpdater views = null;
	public Intent updateIntent = null;
	public PendingIntent updatePendingIntent = null;
	public AlarmManager alarmManager = null;
	public ComponentName componentName = null;
	/**
	 * Set by onDisabled, which super.onReceive dispatches inside the same onReceive call, so the
	 * rest of that call skips receiver registration and cancels the scheduled countdown refresh.
	 */
	public boolean disabled = false;
	/**
	 * The same request code is used to create and to cancel the update broadcast, so
	 * FLAG_UPDATE_CURRENT replaces the earlier PendingIntent and cancel matches it.
	 */
	private static final int WIDGET_UPDATE_REQUEST = 999999;
	public String nextAlarmName = "";
	public boolean showLabel = false;
	/**
	 * Registered on the application context, so they outlive this provider instance; keeping them
	 * here is what allows a later broadcast to unregister them.
	 */
	public static WidgetResetReceiver screenOnReceiver = null;
	public static WidgetResetReceiver screenOffReceiver = null;

	/**
	 * Explicit intent to this provider; with ACTION_APPWIDGET_UPDATE set by the callers, the
	 * scheduled broadcast comes back through onReceive and rebuilds the view.
	 */
	public static Intent createUpdateIntent(Context context) {
		return new Intent(context.getApplicationContext(), NextAlarmSinglePinkIconWidget.class);
	}

	@Override
	public final void onDisabled(Context context) {
		super.onDisabled(context);
		this.disabled = true;
		Context appContext = context.getApplicationContext();
		// Each receiver is copied to a local and the static is cleared before unregistering, so
		// the field is null even when unregisterReceiver throws IllegalArgumentException for a
		// receiver that is not registered.
		WidgetResetReceiver on = screenOnReceiver;
		screenOnReceiver = null;
		if (on != null) {
			try {
				appContext.unregisterReceiver(on);
			} catch (IllegalArgumentException e) {
			}
		}
		WidgetResetReceiver off = screenOffReceiver;
		screenOffReceiver = null;
		if (off != null) {
			try {
				appContext.unregisterReceiver(off);
			} catch (IllegalArgumentException e) {
			}
		}
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer.purge();
			refreshTimer = null;
		}
		// Cancels the pending update broadcast with the shared request code, so no refresh arrives
		// after the last widget is removed.
		UiHelper.cancelWidgetUpdates(context, NextAlarmSinglePinkIconWidget.class, WIDGET_UPDATE_REQUEST);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Runs the provider's standard dispatch first (including onDisabled), then rebuilds the
		// full view no matter which action arrived.
		super.onReceive(context, intent);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		this.showLabel = prefs.getBoolean("keywidgetdisplabel", false);
		// Display mode: "0" next alarm time, "1" countdown, "2" quick timer
		String displaymode = prefs.getString("keywidgetdispchange", "0");
		// Any stored value other than "0", "1" or "2" is treated as mode "0".
		if (!"0".equals(displaymode) && !"1".equals(displaymode)
				&& !"2".equals(displaymode)) {
			displaymode = "0";
		}

		// Mode "2" never reads the next alarm, so nextAlarmTime and nextAlarmName keep their
		// defaults and are not used on that path.
		if (!"2".equals(displaymode)) {
			BaseBundle extras = intent.getExtras();
			// Extras are used only when both the time and the name are present; if either is
			// missing, the alarm is looked up again, with nt[0] the trigger time and nt[1] the
			// alarm id whose text form suffixes every per-alarm key, as in "keyalarm" + id.
			if ((extras == null) || (extras.get("newalarmtime") == null)
					|| (extras.get("nextalarmname") == null)) {
				long[] nt = Alarms.getNextTime(context, false);
				nextAlarmTime = nt[0];
				String nextidString = String.valueOf(nt[1]);
				SharedPreferences alarmPrefs =
						AlarmIdPreferences.forAlarm(
								PreferenceManager.getDefaultSharedPreferences(context), nextidString);
				// The label read here, with "" as its default, becomes the alarm name; an empty
				// label falls back to the generic alarm text further down.
				String label = LayoutHelper.appendAndReadString(LayoutHelper.readBooleanAndStart(alarmPrefs, "keyenable",
						nextidString, "keylabel", false), nextidString, alarmPrefs, "");
				// Reads the remaining settings of the next alarm; the values are not used here.
				alarmPrefs.getString("keygroup" + nextidString, "0");
				Uri alarm =
						Uri.parse(alarmPrefs.getString("keyalarm" + nextidString, "default"));
				AlarmSupport.getSavedName(LayoutHelper.readInt(0, alarmPrefs,
						"keyalarmsoundid", nextidString), alarmPrefs, nextidString, alarm.toString());
				alarmPrefs.getLong(LayoutHelper.readBooleanAndConcat(alarmPrefs,
						LayoutHelper.readBooleanAndConcat(alarmPrefs,
						LayoutHelper.readBooleanAndConcat(alarmPrefs,
						LayoutHelper.readBooleanAndConcat(alarmPrefs,
						LayoutHelper.readBooleanAndConcat(alarmPrefs,
						LayoutHelper.readBooleanAndConcat(alarmPrefs,
						LayoutHelper.readBooleanAndConcat(alarmPrefs,
						LayoutHelper.readBooleanAndConcat(alarmPrefs,
						LayoutHelper.readBooleanAndConcat(alarmPrefs,
						LayoutHelper.readBooleanAndConcat(alarmPrefs,
						ViewHelpers.getIntAndConcat(alarmPrefs,
						ViewHelpers.getIntAndConcat(alarmPrefs,
						ViewHelpers.readIntAndConcat(12, alarmPrefs, ViewHelpers.readIntAndConcat(11, alarmPrefs,
								ViewHelpers.concatTwo("keyHour", nextidString), "keyMinutes", nextidString),
						"keyRepeat", nextidString), 0, "keyExcludedWeekdays", nextidString), 0, "keySpecified", nextidString),
						"keySpecified2-", nextidString, false), "keySpecified3-", nextidString, false),
						"keySpecified4-", nextidString, false), "keySpecified5-", nextidString, false),
						"keySpecified6-", nextidString, false), "keySpecified7-", nextidString, false),
						"keySpecified8-", nextidString, false), "keySpecified9-", nextidString, false),
						"keySpecified10-", nextidString, false), "keyeveryNdays", nextidString, false), 0);
				alarmPrefs.getLong(LayoutHelper.appendReadIntAndStart(LayoutHelper.appendReadIntAndStart(
						ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(
						LayoutHelper.appendReadIntAndStart(LayoutHelper.appendReadIntAndStart(
						LayoutHelper.appendReadIntAndStart(new StringBuilder("keyeveryNdaysrepeat"),
								nextidString, alarmPrefs, 0, "keyNthdaysrepeat"),
								nextidString, alarmPrefs, 0, "keyNthweekdayrepeat"),
								nextidString, alarmPrefs, 0, "keyDeleteAfterDismiss"),
								nextidString, alarmPrefs, false, "keyRepeatPatternEnabled"),
								nextidString, alarmPrefs, false, "keyRepeatPatternDays"),
								nextidString, alarmPrefs, 0, "keyRepeatPatternLength"),
								nextidString, alarmPrefs, 0, "keyRepeatPatternStart").append(nextidString).toString(), 0);
				alarmPrefs.getLong(LayoutHelper.appendReadIntAndStart(LayoutHelper.appendReadIntAndStart(
						LayoutHelper.appendReadIntAndStart(LayoutHelper.appendReadSoundAndStart(
						LayoutHelper.appendReadSoundAndStart(LayoutHelper.appendReadSoundAndStart(
						ViewHelpers.appendAndGetBoolean(LayoutHelper.appendReadStringAndStart(
						LayoutHelper.appendReadStringAndStart(LayoutHelper.appendReadStringAndStart(
						ViewHelpers.appendAndGetBoolean(LayoutHelper.appendReadStringAndStart(
						LayoutHelper.appendReadStringAndStart(LayoutHelper.appendReadStringAndStart(
						LayoutHelper.appendReadStringAndStart(LayoutHelper.appendReadStringAndStart(
						LayoutHelper.appendReadStringAndStart(LayoutHelper.appendReadStringAndStart(
						LayoutHelper.appendReadStringAndStart(LayoutHelper.appendReadStringAndStart(
						ViewHelpers.appendAndGetBoolean(LayoutHelper.readIntAndStart(10,
								alarmPrefs, "keyVolume", nextidString, "keyfadein"),
								nextidString, alarmPrefs, false, "keyfadeinspeed"),
								nextidString, alarmPrefs, "0", "keyvibrate"),
								nextidString, alarmPrefs, "1", "keyvibratemode"),
								nextidString, alarmPrefs, "0", "keymanner"),
								nextidString, alarmPrefs, "1", "keyscreenlight"),
								nextidString, alarmPrefs, "0", "keyduration"),
								nextidString, alarmPrefs, "0", "keycustomduration"),
								nextidString, alarmPrefs, "0", "keystopbutton"),
								nextidString, alarmPrefs, "21", "keysnoozebutton"),
								nextidString, alarmPrefs, "0", "keysnooze"),
								nextidString, alarmPrefs, true, "keysnoozeinter"),
								nextidString, alarmPrefs, "5", "keycustomsnoozeinter"),
								nextidString, alarmPrefs, "0", "keysnoozetimes"),
								nextidString, alarmPrefs, "0", "keysnoozealarmsound"),
								nextidString, alarmPrefs, false, "keysnoozealarmsound1-"),
								nextidString, alarmPrefs, "default", "keysnoozealarmsound2-"),
								nextidString, alarmPrefs, "default", "keysnoozealarmsound3-"),
								nextidString, alarmPrefs, "default", "keyalarmsoundid1-"),
								nextidString, alarmPrefs, 0, "keyalarmsoundid2-"),
								nextidString, alarmPrefs, 0, "keyalarmsoundid3-"),
								nextidString, alarmPrefs, 0, "keyTime").append(nextidString).toString(), 0);
				alarmPrefs.getLong(ViewHelpers.appendAndGetBoolean(
						LayoutHelper.appendReadIntAndStart(LayoutHelper.readBooleanAndStart(alarmPrefs, "keysnoozeflug",
								nextidString, "snoozetimes", false), nextidString, alarmPrefs, 0, "alarmonofflock"),
						nextidString, alarmPrefs, false, "keyspecifyday").append(nextidString).toString(), 0);
				alarmPrefs
						.getBoolean(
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
								LayoutHelper.readBooleanAndStart(alarmPrefs, "keyspecifyeveryyearday", nextidString,
										"skipalarm", false),
										nextidString, alarmPrefs, false, "keyonlyspecifieddays"),
										nextidString, alarmPrefs, false, "keyonlyspecifieddays2-"),
										nextidString, alarmPrefs, false, "keyonlyspecifieddays3-"),
										nextidString, alarmPrefs, false, "keyonlyspecifieddays4-"),
										nextidString, alarmPrefs, false, "keyonlyspecifieddays5-"),
										nextidString, alarmPrefs, false, "keyonlyspecifieddays6-"),
										nextidString, alarmPrefs, false, "keyonlyspecifieddays7-"),
										nextidString, alarmPrefs, false, "keyonlyspecifieddays8-"),
										nextidString, alarmPrefs, false, "keyonlyspecifieddays9-"),
										nextidString, alarmPrefs, false, "keyonlyspecifieddays10-")
										.append(nextidString).toString(),
								false);
				Integer.parseInt(nextidString);
				nextAlarmName = label;
			} else {
				// The casts require the extras to hold a Long under "newalarmtime" and a String
				// under "nextalarmname"; other types throw ClassCastException.
				nextAlarmTime = (Long) extras.get("newalarmtime");
				nextAlarmName = (String) extras.get("nextalarmname");
			}
			// The empty check runs after whitespace is collapsed, and a label is replaced by the
			// generic alarm text whenever labels are turned off, even if it is not empty.
			this.nextAlarmName = UiHelper.collapseWhitespace(this.nextAlarmName);
			if (this.nextAlarmName.equals("") || !this.showLabel) {
				this.nextAlarmName =
						context.getString(R.string.alarm_alarm_text);
			}
		}

		// Remains null outside mode "2", which makes quick false and unregisters the screen
		// receivers in the other modes.
		AlarmItem nearestRunning = null;
		if ("2".equals(displaymode)) {
			java.util.List<AlarmItem> items =
					new AlarmHistoryStore(context, 0).getAllTimerStates();
			// Prefer the type-2 item with the earliest end time, else the type-3 item with the least time left
			AlarmItem nearestAlarm = null;
			AlarmItem nearestTimer = null;
			// Items in other states are ignored, and the strict comparisons keep the first item on
			// ties; a state-2 item wins even when a state-3 item has less time left.
			for (AlarmItem i : items) {
				if (i.state == 2
						&& (nearestAlarm == null || i.endTime < nearestAlarm.endTime)) {
					nearestAlarm = i;
				} else if (i.state == 3
						&& (nearestTimer == null || i.remainingMillis < nearestTimer.remainingMillis)) {
					nearestTimer = i;
				}
			}
			nearestRunning = nearestAlarm == null ? nearestTimer : nearestAlarm;
		}
		// True only before Nougat, in mode "2", with a running state-2 item and the widget still
		// enabled; this is the case that also starts the one-second Timer below.
		boolean quick = !WidgetHelper.isNougatOrLater()
				&& nearestRunning != null
				&& nearestRunning.state == 2
				&& !disabled;
		Context app = context.getApplicationContext();
		if (quick) {
			// Registers only when the static is null, so repeated broadcasts do not stack
			// receivers; if registration throws, the field stays null and the next broadcast tries
			// again.
			if (screenOnReceiver == null) {
				WidgetResetReceiver r =
						new WidgetResetReceiver(5);
				try {
					app.registerReceiver(r,
							new IntentFilter(Intent.ACTION_SCREEN_ON));
					screenOnReceiver = r;
				} catch (RuntimeException ignored) {
					screenOnReceiver = null;
				}
			}
			if (screenOffReceiver == null) {
				WidgetResetReceiver r =
						new WidgetResetReceiver(4);
				try {
					app.registerReceiver(r,
							new IntentFilter(Intent.ACTION_SCREEN_OFF));
					screenOffReceiver = r;
				} catch (RuntimeException ignored) {
					screenOffReceiver = null;
				}
			}
		} else {
			// Any other case unregisters both receivers in the same clear-then-unregister order as
			// onDisabled.
			WidgetResetReceiver on = screenOnReceiver;
			screenOnReceiver = null;
			if (on != null) {
				try {
					app.unregisterReceiver(on);
				} catch (IllegalArgumentException ignored) {
				}
			}
			WidgetResetReceiver off = screenOffReceiver;
			screenOffReceiver = null;
			if (off != null) {
				try {
					app.unregisterReceiver(off);
				} catch (IllegalArgumentException ignored) {
				}
			}
		}
		intent.getAction();
		int theme = UiHelper.getIntPreferenceLimited(1, 9, prefs,
				"keywidgetbackground");
		boolean isBlackText = UiHelper.isBlackWidgetText(prefs);
		views = UiHelper.createWidgetViews(context, prefs, theme,
				R.layout.nextalarmsinglewidget_layout1,
				R.layout.nextalarmsinglewidget_layout_black_text,
				R.layout.nextalarmsinglewidget_layout_wide,
				R.layout.nextalarmsinglewidget_layout_wide_black_text,
				R.id.nextalarmsinglewidget1, 37.0F, 140.0F);
		// Both branches colour the same six text views; a text view added to the layout has to be
		// added to both lists.
		if (isBlackText) {
			views.setTextColor(R.id.countdown, Color.BLACK);
			views.setTextColor(R.id.countdown_detail, Color.BLACK);
			views.setTextColor(R.id.timeDisplay, Color.BLACK);
			views.setTextColor(R.id.am_pm, Color.BLACK);
			views.setTextColor(R.id.day, Color.BLACK);
			views.setTextColor(R.id.timertext, Color.BLACK);
		} else {
			views.setTextColor(R.id.countdown, Color.WHITE);
			views.setTextColor(R.id.countdown_detail, Color.WHITE);
			views.setTextColor(R.id.timeDisplay, Color.WHITE);
			views.setTextColor(R.id.am_pm, Color.WHITE);
			views.setTextColor(R.id.day, Color.WHITE);
			views.setTextColor(R.id.timertext, Color.WHITE);
		}

		String textsize = prefs.getString("keywidgettextsize", "0");
		// Only "1" selects the smaller sizes; the default "0" and any other value use the larger
		// set.
		if ("1".equals(textsize)) {
			UiHelper.setWidgetTextSize(context, views, R.id.countdown, 12.0F);
			UiHelper.setWidgetTextSize(context, views, R.id.countdown_detail,
					12.0F);
			UiHelper.setWidgetTextSize(context, views, R.id.timeDisplay, 16.0F);
			UiHelper.setWidgetTextSize(context, views, R.id.am_pm, 8.0F);
			UiHelper.setWidgetTextSize(context, views, R.id.day, 10.0F);
			UiHelper.setWidgetTextSize(context, views, R.id.timertext, 16.0F);
		} else {
			UiHelper.setWidgetTextSize(context, views, R.id.countdown, 15.0F);
			UiHelper.setWidgetTextSize(context, views, R.id.countdown_detail,
					15.0F);
			UiHelper.setWidgetTextSize(context, views, R.id.timeDisplay, 20.0F);
			UiHelper.setWidgetTextSize(context, views, R.id.am_pm, 10.0F);
			UiHelper.setWidgetTextSize(context, views, R.id.day, 12.0F);
			UiHelper.setWidgetTextSize(context, views, R.id.timertext, 20.0F);
		}
		// Only the detail line may wrap to two lines; it carries the "none" text in mode "0" and
		// the countdown in mode "1".
		views.setMaxLines(R.id.countdown, 1);
		views.setMaxLines(R.id.countdown_detail, 2);
		views.setMaxLines(R.id.timeDisplay, 1);
		views.setMaxLines(R.id.am_pm, 1);
		views.setMaxLines(R.id.day, 1);
		views.setMaxLines(R.id.timertext, 1);
		String iconName = prefs.getString("keywidgeticon",
				"");

		// 2131230955 is the default widget icon
		int iconId = WidgetHelper.getWidgetIconId(iconName,
				2131230955);
		views.setIcon(iconId);
		// The icon and the label share the space, so the icon is hidden while labels are shown.
		if (this.showLabel) {
			views.setVisibility(R.id.icon, View.GONE);
		} else {
			views.setVisibility(R.id.icon, View.VISIBLE);
		}
		Intent intentAlarms = new Intent(context.getApplicationContext(),
				SmartAlarmActivity.class);
		// In modes "0" and "1" the activity intent built above is replaced by the launcher intent;
		// only mode "2" opens the activity with the quick-timer action.
		if ("2".equals(displaymode)) {
			intentAlarms.setAction("LAUNCH_QUICK_TIMER_PINK");
		} else {
			intentAlarms = UiHelper.createLauncherIntent(context);
		}
		PendingIntent pendingIntent =
				PendingIntent.getActivity(context, 0, intentAlarms,
						PendingIntent.FLAG_IMMUTABLE);
		views.setClickIntent(R.id.nextalarmsinglewidget1, pendingIntent);
		// The accessibility description follows the same mode choice as the click target.
		views.setDescription(
				context.getString("2".equals(displaymode)
						? R.string.timer_screen_open
						: R.string.show_Alarm_screen),
				R.id.nextalarmsinglewidget1);

		if ("0".equals(displaymode)) {
			// A fixed clock time does not change, so the pending update broadcast and the Timer
			// left from another mode are both stopped before drawing.
			UiHelper.cancelWidgetUpdates(context, NextAlarmSinglePinkIconWidget.class,
					WIDGET_UPDATE_REQUEST);
			if (refreshTimer != null) {
				refreshTimer.cancel();
				refreshTimer.purge();
				refreshTimer = null;
			}
			views.clearTimer();
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(nextAlarmTime);
			// With no next alarm, the countdown line shows the generic alarm text, the detail line
			// shows "none", and the time, AM/PM and date views are hidden.
			if (nextAlarmTime == Long.MAX_VALUE) {
				String date = context.getString(R.string.none);
				views.setText(R.id.day, "");
				views.setText(R.id.countdown,
						context.getString(R.string.alarm_alarm_text));
				views.setText(R.id.countdown_detail, date);
				views.setVisibility(R.id.countdown, View.VISIBLE);
				views.setVisibility(R.id.countdown_detail, View.VISIBLE);
				views.setVisibility(R.id.timeDisplay, View.GONE);
				views.setVisibility(R.id.am_pm, View.GONE);
				views.setVisibility(R.id.day, View.GONE);
			} else {
				views.setVisibility(R.id.countdown_detail, View.GONE);
				String timeTime = Alarms.formatTimeonlytime(context, cal);
				String timeAmPm = Alarms.formatTimeonlyampm(context, cal);
				Date SetTime = cal.getTime();
				SimpleDateFormat sdf;
				Locale currentLocale = UiHelper.getCurrentLocale(context);
				// Month 3, day 5 is shown as "3/5" in Japanese, "3. 5." in Korean and "5 Mar" in
				// other languages, each followed by the locale's short weekday name.
				if (Locale.JAPANESE.getLanguage().equals(
						currentLocale.getLanguage()))

				{
					sdf = new SimpleDateFormat("M/d E", currentLocale);
				} else if (Locale.KOREAN.getLanguage().equals(
						currentLocale.getLanguage()))

				{
					sdf = new SimpleDateFormat("M. d. E", currentLocale);
				} else {
					sdf = new SimpleDateFormat("d MMM E", currentLocale);
				}
				String Day = sdf.format(SetTime);
				views.setText(R.id.day, Day);
				views.setVisibility(R.id.timeDisplay, View.VISIBLE);
				views.setVisibility(R.id.am_pm, View.VISIBLE);
				views.setText(R.id.timeDisplay, timeTime);
				views.setText(R.id.am_pm, timeAmPm);
				views.setVisibility(R.id.day, View.VISIBLE);
				// Only here is the label shown as text above the clock time; without labels the
				// countdown line is hidden altogether.
				if (this.showLabel) {
					views.setText(R.id.countdown, nextAlarmName);
					views.setVisibility(R.id.countdown, View.VISIBLE);
				} else {
					views.setVisibility(R.id.countdown, View.GONE);
				}
			}
			views.setVisibility(R.id.timertext, View.GONE);
			ComponentName thisWidget = new ComponentName(context,
					NextAlarmSinglePinkIconWidget.class);

			views.updateWidget(context, thisWidget);

		} else if ("1".equals(displaymode)) {
			if (refreshTimer != null) {
				refreshTimer.cancel();
				refreshTimer.purge();
				refreshTimer = null;
			}

			views.clearTimer();
			views.setText(R.id.countdown,
					showLabel ? nextAlarmName : context.getString(R.string.alarm_alarm_text));
			// The countdown is computed once from the current wall-clock time; it advances only
			// when the scheduled update broadcast arrives and onReceive runs again.
			views.showCountdown(context, nextAlarmTime, System.currentTimeMillis());
			views.setVisibility(R.id.countdown, View.VISIBLE);
			views.setVisibility(R.id.countdown_detail, View.VISIBLE);
			views.setVisibility(R.id.timeDisplay, View.GONE);
			views.setVisibility(R.id.am_pm, View.GONE);
			views.setVisibility(R.id.day, View.GONE);
			views.setVisibility(R.id.timertext, View.GONE);

			updateIntent = createUpdateIntent(context);
			updateIntent.setAction(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			updatePendingIntent = PendingIntent.getBroadcast(
					context.getApplicationContext(), WIDGET_UPDATE_REQUEST,
					updateIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// With no next alarm, or during the onDisabled pass, the refresh is cancelled, which
			// ends the chain of self-scheduled updates.
			if (nextAlarmTime == Long.MAX_VALUE || disabled) {
				alarmManager.cancel(updatePendingIntent);
			} else {
				WidgetHelper.scheduleExactAlarm(alarmManager, updatePendingIntent);
			}

			componentName = new ComponentName(context, NextAlarmSinglePinkIconWidget.class);

			views.updateWidget(context, componentName);

		} else {
			// The update PendingIntent is rebuilt even on paths that only cancel it, because
			// cancel needs an equal intent with the same request code.
			updateIntent = createUpdateIntent(context);
			updateIntent.setAction(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			updatePendingIntent = PendingIntent.getBroadcast(
					context.getApplicationContext(), WIDGET_UPDATE_REQUEST,
					updateIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			if (nearestRunning != null
					&& nearestRunning.state == 2
					&& !disabled) {
				if (refreshTimer != null) {
					refreshTimer.cancel();
					refreshTimer.purge();
					refreshTimer = null;
				}
				// From Nougat on, the view receives the end time through setTimerEnd and no
				// broadcasts are scheduled; earlier versions rewrite the text every second from a
				// Timer.
				if (WidgetHelper.isNougatOrLater()) {
					alarmManager.cancel(updatePendingIntent);
					views.setTimerEnd(nearestRunning.endTime);
				} else {
					// Refresh the timer text every second
					final Handler timeHandler = new Handler();
					final AlarmItem item = nearestRunning;
					refreshTimer = new Timer();
					TimerTask updateTimerTask = new WidgetUpdateTask(
							this,
							timeHandler, prefs, item, context,
							2);
					// Starts at once and then runs every 1000 ms at a fixed rate until a later
					// broadcast or onDisabled cancels the static Timer.
					refreshTimer.scheduleAtFixedRate(updateTimerTask, 0, 1000);
				}
			} else {
				if (refreshTimer != null) {
					refreshTimer.cancel();
					refreshTimer.purge();
					refreshTimer = null;
				}
				if (nearestRunning != null
						&& nearestRunning.state == 3) {
					// Remaining time as hh:mm:ss
					long totalSeconds = Math.max(0L, nearestRunning.remainingMillis / 1000L);
					long hours = totalSeconds / 3600L;
					long minutes = totalSeconds % 3600L / 60L;
					long seconds = totalSeconds % 60L;
					views.setTimerText((hours > 9L ? String.valueOf(hours) : "0" + hours) + ":"
							+ (minutes > 9L ? String.valueOf(minutes) : "0" + minutes) + ":"
							+ (seconds > 9L ? String.valueOf(seconds) : "0" + seconds));
				} else {

					// Shown when no state-2 or state-3 item exists.
					views.setTimerText("--:--:--");

				}
				// A paused or missing timer shows fixed text, so no update broadcast is needed.
				alarmManager.cancel(updatePendingIntent);
			}
			// Every mode "2" case uses the same frame: a timer title on the countdown line, the
			// timer text visible, and the alarm time views hidden.
			views.setMaxLines(R.id.countdown, 1);
			views.setText(R.id.countdown, context.getString(R.string.timer));
			views.setVisibility(R.id.countdown, View.VISIBLE);
			views.setVisibility(R.id.countdown_detail, View.GONE);
			views.setVisibility(R.id.timertext, View.VISIBLE);
			views.setVisibility(R.id.day, View.GONE);
			views.setVisibility(R.id.timeDisplay, View.GONE);
			views.setVisibility(R.id.am_pm, View.GONE);
			componentName = new ComponentName(context,
					NextAlarmSinglePinkIconWidget.class);

			views.updateWidget(context, componentName);

		}

	}
}
