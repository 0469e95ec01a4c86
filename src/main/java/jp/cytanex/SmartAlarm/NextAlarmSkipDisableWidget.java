package jp.cytanex.SmartAlarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ui.UiHelper;
import app.alarm.ui2.ToastHelper;

/**
 * Widget showing the next alarm with skip and disable buttons; everything is rebuilt on each
 * broadcast because fields do not survive between receiver instances.
 */
public class NextAlarmSkipDisableWidget extends AppWidgetProvider {

	private static final String SKIP_BUTTON = "SKIP_BUTTON";
	private static final String OFF_BUTTON = "OFF_BUTTON";
	private static final long INTERVAL_MINUTE = 1000 * 60, INTERVAL = 1000;
	private AppWidgetManager manager;

	private static BroadcastReceiver screenOnReceiver, screenOffReceiver;

	private Intent intentCountdown;
	private PendingIntent pendingCountdown;
	private AlarmManager alarmManagerCountdown;
	private ComponentName thisWidget;

	private PowerManager pm;
	private static final int INTENT_ID = 999996;

	private Intent serviceIntent;

	private static long current_interval = INTERVAL_MINUTE;

	private boolean desabledFlug = false;
	private String nextalarmname = "";
	private int nextalarmid = 0;

	private RemoteViews views;

	private long nexttime;

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	public void onUpdate(Context c, AppWidgetManager m, int[] ids) {

		super.onUpdate(c, m, ids);

	}

	public void onDeleted(Context c, int[] ids) {
		super.onDeleted(c, ids);
	}

	public void onDisabled(Context c) {
		super.onDisabled(c);

		// Set on the instance that is being discarded; nothing shown here reads it.
		desabledFlug = true;

	}

	public void onReceive(Context context, Intent intent) {

		super.onReceive(context, intent);

		final SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);

		Bundle bundle = intent.getExtras();

		// Without all three extras, the next alarm is looked up directly; element 0 is the time
		// and element 1 the alarm id.
		if (bundle == null || bundle.get("newalarmtime") == null
				|| bundle.get("nextalarmname") == null
				|| bundle.get("nextalarmid") == null) {

			long[] alarmsnext = Alarms.getNextTime(context, false);

			nexttime = alarmsnext[0];
			Alarm alarm = new Alarm(context, String.valueOf(alarmsnext[1]));
			nextalarmname = alarm.label;
			nextalarmid = (int) alarmsnext[1];

		} else {

			nexttime = (Long) bundle.get("newalarmtime");
			nextalarmname = (String) bundle.get("nextalarmname");
			nextalarmid = (Integer) bundle.get("nextalarmid");

		}

		if (nextalarmname.equals("")) {

			nextalarmname = context.getString(R.string.alarm_alarm_text);

		}

		// Label is cut to 10 characters to fit the widget, e.g. "Morning run alarm" becomes
		// "Morning ru".
		if (nextalarmname.length() > 10) {

			nextalarmname = nextalarmname.substring(0, 10);

		}

		String action = intent.getAction();

		String widgetbg = pref.getString("keywidgetbackground", "1");

		// Theme values 0 to 9 select a layout; any other value leaves views null and the next
		// setTextColor call throws.
		switch (Integer.parseInt(widgetbg)) {

		case 0:
			views = new RemoteViews(context.getPackageName(),
					R.layout.nextalarmskipdisablewidget_layout0);
			break;

		case 1:
			views = new RemoteViews(context.getPackageName(),
					R.layout.nextalarmskipdisablewidget_layout1);
			break;

		case 2:
			views = new RemoteViews(context.getPackageName(),
					R.layout.nextalarmskipdisablewidget_layout2);
			break;

		case 3:
			views = new RemoteViews(context.getPackageName(),
					R.layout.nextalarmskipdisablewidget_layout3);
			break;

		case 4:
			views = new RemoteViews(context.getPackageName(),
					R.layout.nextalarmskipdisablewidget_layout_pink1);
			break;

		case 5:
			views = new RemoteViews(context.getPackageName(),
					R.layout.nextalarmskipdisablewidget_layout_pink2);
			break;

		case 6:
			views = new RemoteViews(context.getPackageName(),
					R.layout.nextalarmskipdisablewidget_layout_pink3);
			break;

		case 7:
			views = new RemoteViews(context.getPackageName(),
					R.layout.nextalarmskipdisablewidget_layout_white1);
			break;

		case 8:
			views = new RemoteViews(context.getPackageName(),
					R.layout.nextalarmskipdisablewidget_layout_white2);
			break;

		case 9:
			views = new RemoteViews(context.getPackageName(),
					R.layout.nextalarmskipdisablewidget_layout_white3);
			break;
		}

		// Only "1" picks black text; every other stored value gives white.
		if ("1".equals(pref.getString("keywidgettextcolor", "0"))) {

			views.setTextColor(R.id.alarmText, Color.BLACK);
			views.setTextColor(R.id.timeDisplay, Color.BLACK);
			views.setTextColor(R.id.am_pm, Color.BLACK);
			views.setTextColor(R.id.day, Color.BLACK);
			views.setTextColor(R.id.skip, Color.BLACK);
			views.setTextColor(R.id.disable, Color.BLACK);

		} else {

			views.setTextColor(R.id.alarmText, Color.WHITE);
			views.setTextColor(R.id.timeDisplay, Color.WHITE);
			views.setTextColor(R.id.am_pm, Color.WHITE);
			views.setTextColor(R.id.day, Color.WHITE);
			views.setTextColor(R.id.skip, Color.WHITE);
			views.setTextColor(R.id.disable, Color.WHITE);

		}

		if ("1".equals(pref.getString("keywidgettextsize", "0"))) {

			views.setTextViewTextSize(R.id.alarmText,
					TypedValue.COMPLEX_UNIT_SP, 12f);
			views.setTextViewTextSize(R.id.timeDisplay,
					TypedValue.COMPLEX_UNIT_SP, 16f);
			views.setTextViewTextSize(R.id.am_pm, TypedValue.COMPLEX_UNIT_SP,
					8f);
			views.setTextViewTextSize(R.id.day, TypedValue.COMPLEX_UNIT_SP,
					10f);
			views.setTextViewTextSize(R.id.skip, TypedValue.COMPLEX_UNIT_SP,
					12f);
			views.setTextViewTextSize(R.id.disable, TypedValue.COMPLEX_UNIT_SP,
					12f);

		} else {

			views.setTextViewTextSize(R.id.alarmText,
					TypedValue.COMPLEX_UNIT_SP, 15f);
			views.setTextViewTextSize(R.id.timeDisplay,
					TypedValue.COMPLEX_UNIT_SP, 20f);
			views.setTextViewTextSize(R.id.am_pm, TypedValue.COMPLEX_UNIT_SP,
					10f);
			views.setTextViewTextSize(R.id.day, TypedValue.COMPLEX_UNIT_SP,
					12f);
			views.setTextViewTextSize(R.id.skip, TypedValue.COMPLEX_UNIT_SP,
					16f);
			views.setTextViewTextSize(R.id.disable, TypedValue.COMPLEX_UNIT_SP,
					16f);

		}

		PendingIntent nintent = PendingIntent.getActivity(
				context,
				0,
				new Intent(context.getApplicationContext(),
						SmartAlarmActivity.class),
				PendingIntent.FLAG_IMMUTABLE);

		// Each layout has its own root id, so the open-app click must be bound to the id matching
		// the layout chosen above.
		switch (Integer.parseInt(widgetbg)) {

		case 0:
			views.setOnClickPendingIntent(R.id.nextalarmskipdisablewidget,
					nintent);
			break;

		case 1:
			views.setOnClickPendingIntent(R.id.nextalarmskipdisablewidget1,
					nintent);
			break;

		case 2:
			views.setOnClickPendingIntent(R.id.nextalarmskipdisablewidget2,
					nintent);
			break;

		case 3:
			views.setOnClickPendingIntent(R.id.nextalarmskipdisablewidget3,
					nintent);
			break;

		case 4:
			views.setOnClickPendingIntent(
					R.id.nextalarmskipdisablewidget_pink1, nintent);
			break;

		case 5:
			views.setOnClickPendingIntent(
					R.id.nextalarmskipdisablewidget_pink2, nintent);
			break;

		case 6:
			views.setOnClickPendingIntent(
					R.id.nextalarmskipdisablewidget_pink3, nintent);
			break;

		case 7:
			views.setOnClickPendingIntent(
					R.id.nextalarmskipdisablewidget_white1, nintent);
			break;

		case 8:
			views.setOnClickPendingIntent(
					R.id.nextalarmskipdisablewidget_white2, nintent);
			break;

		case 9:
			views.setOnClickPendingIntent(
					R.id.nextalarmskipdisablewidget_white3, nintent);
			break;
		}

		// Button actions run before the display refresh, but the time shown is the one already
		// read at the top, not the post-skip alarm.
		if (SKIP_BUTTON.equals(action)) {

			skipNextAlarm(pref, context, nextalarmid);

		} else if (OFF_BUTTON.equals(action)) {

			disableNextAlarm(pref, context, nextalarmid);

		}

		Intent bIntent = getWidgetIntent(context);
		bIntent.setAction(SKIP_BUTTON);

		// Both buttons share request code 0, but their differing actions keep the two
		// PendingIntents distinct.
		PendingIntent npIntent = PendingIntent.getBroadcast(
				context.getApplicationContext(), 0, bIntent,
				PendingIntent.FLAG_UPDATE_CURRENT
						| PendingIntent.FLAG_IMMUTABLE);

		views.setOnClickPendingIntent(R.id.skip, npIntent);

		bIntent = getWidgetIntent(context);
		bIntent.setAction(OFF_BUTTON);

		npIntent = PendingIntent.getBroadcast(context.getApplicationContext(),
				0, bIntent, PendingIntent.FLAG_UPDATE_CURRENT
						| PendingIntent.FLAG_IMMUTABLE);

		views.setOnClickPendingIntent(R.id.disable, npIntent);

		nextAlarmTime(pref, context);

	}

	private void skipNextAlarm(SharedPreferences pref, Context context,
			int nextalarmid) {

		Toast toast;

		String toastmessage = "";

		// Id 0 means no next alarm was found.
		if (nextalarmid == 0) {

			toastmessage = context.getString(R.string.cant_skip_message1);

		} else {

			Alarm alarmobj = new Alarm(context, String.valueOf(nextalarmid));

			// Skipping is refused when already skipped, when the alarm is one-shot (no weekdays,
			// specified-day, every-N-days or nth-day repeats) or while snoozing.
			if (alarmobj.skipAlarm
					|| (alarmobj.repeat.mDays == 0
							&& !alarmobj.onlySpecifiedDays
							&& !alarmobj.onlySpecifiedDays2
							&& !alarmobj.onlySpecifiedDays3
							&& !alarmobj.onlySpecifiedDays4
							&& !alarmobj.onlySpecifiedDays5
							&& !alarmobj.onlySpecifiedDays6
							&& !alarmobj.onlySpecifiedDays7
							&& !alarmobj.onlySpecifiedDays8
							&& alarmobj.everyNDays == 0
							&& alarmobj.nthDaysRepeat == 0 && alarmobj.nthWeekdayRepeat == 0)
					|| alarmobj.snoozeFlag) {

				toastmessage = context.getString(R.string.cant_skip_message2);

			} else {

				// The skip flag is stored first so that rescheduling moves past the skipped
				// occurrence.
				Alarm.enableskipalarm(true, String.valueOf(nextalarmid),
						context);

				Alarms.setNextAlert(nextalarmid, context, "USER");

				UiHelper.appendLogToFile(context,
						"skipedfromWidget\t" + "alarmID:"
								+ String.valueOf(nextalarmid));

				toastmessage = context.getString(R.string.done_skip);

			}

		}

		toast = Toast.makeText(context, toastmessage, Toast.LENGTH_LONG);

		ToastHelper.showToast(toast);
		toast.show();

	}

	private void disableNextAlarm(SharedPreferences pref, Context context,
			int nextalarmid) {

		Toast toast;

		String toastmessage = "";

		if (nextalarmid == 0) {

			toastmessage = context.getString(R.string.cant_skip_message1);

		} else {

			Alarm alarmobj = new Alarm(context, String.valueOf(nextalarmid));

			// Alarms with onofflock set cannot be turned off from the widget.
			if (alarmobj.snoozeOnOffLock) {

				toastmessage = context.getString(R.string.cant_disable_message);

			} else {

				Alarm.updateperf(context, false, String.valueOf(nextalarmid),
						false, pref, "USER");

				UiHelper.appendLogToFile(context,
						"disabledfromWidget\t" + "alarmID:"
								+ String.valueOf(nextalarmid));

				Alarms.enableAlarm(context, alarmobj.alarmId, false, "USER");

				Alarms.checkAlarmsforStatusBarIcon(context);

				// timeralarmの場合
				if (nextalarmid > 100) {

					toastmessage = context
							.getString(R.string.done_delete_timer_message);

				} else {

					toastmessage = context.getString(R.string.done_disable);

				}

			}

		}

		toast = Toast.makeText(context, toastmessage, Toast.LENGTH_LONG);

		ToastHelper.showToast(toast);
		toast.show();

	}

	private void nextAlarmTime(SharedPreferences pref, Context context) {

		Calendar cal = Calendar.getInstance();

		cal.setTimeInMillis(nexttime);

		String strhourMinute;
		String strhourMinuteampm = "";

		// Long.MAX_VALUE means no alarm is scheduled: time and AM/PM are hidden and the label
		// shows the "none" text.
		if (nexttime == (Long) Long.MAX_VALUE) {

			strhourMinute = context.getString(R.string.none);

			views.setTextViewText(R.id.day, "");
			views.setViewVisibility(R.id.timeDisplay, View.GONE);
			views.setViewVisibility(R.id.am_pm, View.GONE);

			views.setTextViewText(R.id.alarmText,
					context.getString(R.string.alarm_alarm_text) + "\n"
							+ strhourMinute);

		} else {

			strhourMinute = Alarms.formatTimeonlytime(context, cal);
			strhourMinuteampm = Alarms.formatTimeonlyampm(context, cal);

			// 月日+曜日

			Date date = cal.getTime();

			String month = DateFormat.getDateInstance(DateFormat.MEDIUM,
					Locale.getDefault()).format(date);
			String week = new SimpleDateFormat(" E", Locale.getDefault())
					.format(date);

			views.setTextViewText(R.id.day, month + week);

			views.setViewVisibility(R.id.timeDisplay, View.VISIBLE);

			views.setViewVisibility(R.id.am_pm, View.VISIBLE);

			views.setTextViewText(R.id.alarmText, nextalarmname);

		}

		// The day row is made visible in both branches, though it is empty when no alarm exists.
		views.setViewVisibility(R.id.day, View.VISIBLE);

		views.setTextViewText(R.id.timeDisplay, strhourMinute);
		views.setTextViewText(R.id.am_pm, strhourMinuteampm);

		ComponentName thisWidget = getComponentName(context);

		// Pushes the views to every instance of this widget at once, not just the one that was
		// tapped.
		AppWidgetManager.getInstance(context).updateAppWidget(thisWidget, views);

	}

	private static Intent getWidgetIntent(Context context) {
		return new Intent(context.getApplicationContext(),
				NextAlarmSkipDisableWidget.class);
	}

	private static ComponentName getComponentName(Context context) {
		return new ComponentName(context, NextAlarmSkipDisableWidget.class);
	}

}
