/*
 * Refreshes a single home-screen widget each time it receives a broadcast, in one of three modes
 * read from the "keywidgetdispchange" setting. Mode 0 shows the next alarm's clock time and date,
 * mode 1 shows a countdown to it, and mode 2 shows the running or remaining time of a timer read
 * from AlarmHistoryStore. onReceive rebuilds the views from preferences and then schedules or
 * cancels an exact alarm that re-broadcasts ACTION_APPWIDGET_UPDATE to this class, so the next
 * update re-enters onReceive. Static fields keep screen on/off receivers and a one-second Timer
 * across broadcasts, and onDisabled tears all three down.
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

import app.alarm.ui2.ViewHelpers;
import app.alarm.ui2.WidgetResetReceiver;
import app.alarm.ui2.WidgetUpdateTask;
import app.alarm.ui2.WidgetViewUpdater;
import app.alarm.ui2.AlarmItem;
import app.alarm.ui2.WidgetHelper;
import app.alarm.ui2.SettingsUtils;
import app.layout.LayoutHelper;

public class NextAlarmSingleWidget extends AppWidgetProvider {

	/**
	 * Set again on every onReceive in modes 1 and 2; the pending intent always uses request code
	 * 999998, so each new one replaces the previous one.
	 */
	public Intent updateIntent;
	public PendingIntent updatePendingIntent;
	public AlarmManager alarmManager;
	public ComponentName componentName;
	/**
	 * Set by onDisabled, which super.onReceive can call before the rest of onReceive runs; when
	 * true, modes 1 and 2 do not schedule further updates.
	 */
	public boolean disabled = false;
	public String nextAlarmName = "";
	public boolean showLabel = false;
	/**
	 * Long.MAX_VALUE is treated as "no alarm" by modes 0 and 1.
	 */
	public long nextAlarmTime;
	/**
	 * Static so that a running timer stays reachable from later broadcasts in the same process and
	 * can be cancelled before a replacement is created.
	 */
	public static Timer countdownTimer;
	public WidgetViewUpdater views;
	/**
	 * Kept static, like the off receiver below, so that a later broadcast can see whether a
	 * receiver is already registered and can unregister it.
	 */
	public static WidgetResetReceiver screenOnReceiver;
	public static WidgetResetReceiver screenOffReceiver;

	/**
	 * Explicit intent to this provider, built on the application context, so the broadcast it
	 * triggers is delivered back to onReceive.
	 */
	public static Intent buildIntent(final Context context) {
		Intent intent = new Intent(context.getApplicationContext(), NextAlarmSingleWidget.class);
		return intent;
	}

	@Override
	public final void onDisabled(final Context ctx) {
		super.onDisabled(ctx);
		// Read by the scheduling checks in onReceive.
		disabled = true;
		// ディスプレイ状態変化ブロードキャスト受信を停止
		final Context applicationContext = ctx.getApplicationContext();
		// The static field is cleared before unregistering, so a second call finds null and skips
		// it; unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, which is ignored here.
		final WidgetResetReceiver screenOnRec = screenOnReceiver;
		screenOnReceiver = null;
		if (screenOnRec != null) {
			try {
				applicationContext.unregisterReceiver(screenOnRec);
			} catch (final IllegalArgumentException ignored) {
				// 解除済み
			}
		}
		final WidgetResetReceiver screenOffRec = screenOffReceiver;
		screenOffReceiver = null;
		if (screenOffRec != null) {
			try {
				applicationContext.unregisterReceiver(screenOffRec);
			} catch (final IllegalArgumentException ignored) {
				// 解除済み
			}
		}
		// cancel stops further runs and purge drops the cancelled tasks from the timer's queue.
		final Timer timerTask = countdownTimer;
		if (timerTask != null) {
			timerTask.cancel();
			timerTask.purge();
			countdownTimer = null;
		}
		// アラーム停止
		SettingsUtils.cancelWidgetUpdates(ctx, NextAlarmSingleWidget.class, 999998);
	}

	/**
	 * Does all the widget drawing: it reads the settings, works out the alarm or timer to show,
	 * registers or removes the screen receivers, builds the views and pushes them to every
	 * instance of this widget.
	 */
	@Override
	public final void onReceive(final Context ctx, final Intent intent) {
		// AppWidgetProvider dispatches lifecycle actions here, so onDisabled runs inside this call
		// when the widget is disabled and the rest of this method still runs afterwards.
		super.onReceive(ctx, intent);

		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
		showLabel = sp.getBoolean("keywidgetdisplabel", false);
		// keywidgetdispchange: "0"=次のアラーム時刻, "1"=残り時間, "2"=タイマー
		String widgetDisp = sp.getString("keywidgetdispchange", "0");
		// "0","1","2" 以外はデフォルト値に戻す
		if (!"0".equals(widgetDisp) && !"1".equals(widgetDisp) && !"2".equals(widgetDisp)) {
			// Any stored value other than "0", "1" or "2" falls back to mode 0; for example "3" or
			// an empty string draws the next-alarm time.
			widgetDisp = "0";
		}

		// アラーム表示モード（"0"または"1"）
		if (!widgetDisp.equals("2")) {
			// An update broadcast may carry the alarm time and name itself; both extras must be
			// present, otherwise the next alarm is looked up.
			final BaseBundle b = intent.getExtras();
			if (b != null && b.get("newalarmtime") != null && b.get("nextalarmname") != null) {
				nextAlarmTime = (Long) b.get("newalarmtime");
				nextAlarmName = (String) b.get("nextalarmname");
			} else {
				// The returned array holds the next alarm time at index 0 and its alarm id at
				// index 1; the id selects that alarm's own preferences, which supply the label.
				long[] timeAndId = Alarms.getNextTime(ctx, false);
				nextAlarmTime = timeAndId[0];
				String alarmId = String.valueOf(timeAndId[1]);
				final SharedPreferences aSp = AlarmIdPreferences.forAlarm(PreferenceManager.getDefaultSharedPreferences(ctx), alarmId);
				final String label = LayoutHelper.readStringKey(LayoutHelper.startBooleanKey(aSp, "keyenable", alarmId, "keylabel", false), alarmId, aSp, "");

				final String SELECT_GROUP_PREFERENCE_KEY = "keygroup";
				aSp.getString(SELECT_GROUP_PREFERENCE_KEY + alarmId, "0");

				String temp = aSp.getString("keyalarm" + alarmId, "default");
				Uri al = Uri.parse(temp);
				final int alarmSoundId = LayoutHelper.readIntKey(0, aSp, "keyalarmsoundid", alarmId);
				AlarmSupport.getSavedName(alarmSoundId, aSp, alarmId, al.toString());

				aSp.getLong(LayoutHelper.nextBooleanKey(aSp, LayoutHelper.nextBooleanKey(aSp, LayoutHelper.nextBooleanKey(aSp, LayoutHelper.nextBooleanKey(aSp, LayoutHelper.nextBooleanKey(aSp,
						LayoutHelper.nextBooleanKey(aSp, LayoutHelper.nextBooleanKey(aSp, LayoutHelper.nextBooleanKey(aSp, LayoutHelper.nextBooleanKey(aSp, LayoutHelper.nextBooleanKey(aSp, ViewHelpers.getIntAndConcat(aSp, ViewHelpers.getIntAndConcat(aSp,
								ViewHelpers.readIntAndConcat(12, aSp, ViewHelpers.readIntAndConcat(11, aSp, ViewHelpers.concatTwo("keyHour", alarmId), "keyMinutes", alarmId), "keyRepeat", alarmId), 0,
								"keyExcludedWeekdays", alarmId), 0, "keySpecified", alarmId), "keySpecified2-", alarmId, false), "keySpecified3-", alarmId, false),
						"keySpecified4-", alarmId, false), "keySpecified5-", alarmId, false), "keySpecified6-", alarmId, false), "keySpecified7-", alarmId, false),
						"keySpecified8-", alarmId, false), "keySpecified9-", alarmId, false), "keySpecified10-", alarmId, false), "keyeveryNdays", alarmId,
						false), 0);
				aSp.getLong(LayoutHelper.nextIntKey(LayoutHelper.nextIntKey(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(LayoutHelper.nextIntKey(LayoutHelper.nextIntKey(LayoutHelper.nextIntKey(
						new StringBuilder("keyeveryNdaysrepeat"), alarmId, aSp, 0, "keyNthdaysrepeat"), alarmId, aSp, 0, "keyNthweekdayrepeat"), alarmId,
						aSp, 0, "keyDeleteAfterDismiss"), alarmId, aSp, false, "keyRepeatPatternEnabled"), alarmId, aSp, false, "keyRepeatPatternDays"),
						alarmId, aSp, 0, "keyRepeatPatternLength"), alarmId, aSp, 0, "keyRepeatPatternStart").append(alarmId).toString(), 0);
				aSp.getLong(LayoutHelper.nextIntKey(LayoutHelper.nextIntKey(LayoutHelper.nextIntKey(LayoutHelper.nextSoundKey(LayoutHelper.nextSoundKey(LayoutHelper.nextSoundKey(
						ViewHelpers.appendAndGetBoolean(LayoutHelper.nextStringKey(LayoutHelper.nextStringKey(LayoutHelper.nextStringKey(ViewHelpers.appendAndGetBoolean(LayoutHelper.nextStringKey(LayoutHelper.nextStringKey(LayoutHelper.nextStringKey(
								LayoutHelper.nextStringKey(LayoutHelper.nextStringKey(LayoutHelper.nextStringKey(LayoutHelper.nextStringKey(LayoutHelper.nextStringKey(LayoutHelper.nextStringKey(ViewHelpers.appendAndGetBoolean(LayoutHelper
										.startIntKey(10, aSp, "keyVolume", alarmId, "keyfadein"), alarmId, aSp, false, "keyfadeinspeed"), alarmId, aSp, "0",
										"keyvibrate"), alarmId, aSp, "1", "keyvibratemode"), alarmId, aSp, "0", "keymanner"), alarmId, aSp, "1",
										"keyscreenlight"), alarmId, aSp, "0", "keyduration"), alarmId, aSp, "0", "keycustomduration"), alarmId, aSp, "0",
										"keystopbutton"), alarmId, aSp, "21", "keysnoozebutton"), alarmId, aSp, "0", "keysnooze"), alarmId, aSp, true,
										"keysnoozeinter"), alarmId, aSp, "5", "keycustomsnoozeinter"), alarmId, aSp, "0", "keysnoozetimes"), alarmId,
										aSp, "0", "keysnoozealarmsound"), alarmId, aSp, false, "keysnoozealarmsound1-"), alarmId, aSp, "default",
										"keysnoozealarmsound2-"), alarmId, aSp, "default", "keysnoozealarmsound3-"), alarmId, aSp, "default",
										"keyalarmsoundid1-"), alarmId, aSp, 0, "keyalarmsoundid2-"), alarmId, aSp, 0, "keyalarmsoundid3-"), alarmId, aSp,
										0, "keyTime").append(alarmId).toString(),
						0);
				aSp.getLong(ViewHelpers.appendAndGetBoolean(LayoutHelper.nextIntKey(LayoutHelper.startBooleanKey(aSp, "keysnoozeflug", alarmId, "snoozetimes", false),
						alarmId, aSp, 0, "alarmonofflock"), alarmId, aSp, false, "keyspecifyday").append(alarmId).toString(), 0);
				aSp.getBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(
						ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(LayoutHelper.startBooleanKey(aSp, "keyspecifyeveryyearday", alarmId, "skipalarm", false), alarmId, aSp, false,
								"keyonlyspecifieddays"), alarmId, aSp, false, "keyonlyspecifieddays2-"), alarmId, aSp, false, "keyonlyspecifieddays3-"), alarmId,
								aSp, false, "keyonlyspecifieddays4-"), alarmId, aSp, false, "keyonlyspecifieddays5-"), alarmId, aSp, false,
								"keyonlyspecifieddays6-"), alarmId, aSp, false, "keyonlyspecifieddays7-"), alarmId, aSp, false, "keyonlyspecifieddays8-"),
								alarmId, aSp, false, "keyonlyspecifieddays9-"), alarmId, aSp, false, "keyonlyspecifieddays10-").append(alarmId).toString(),
						false);
				Integer.parseInt(alarmId);
				nextAlarmName = label;
			}

			// Whitespace is collapsed before the empty check, so the check below uses the
			// collapsed text.
			nextAlarmName = SettingsUtils.collapseWhitespace(nextAlarmName);

			// The generic alarm text replaces the name when there is no label or when labels are
			// turned off.
			if (nextAlarmName.equals("") || !showLabel) {
				nextAlarmName = ctx.getString(R.string.alarm_alarm_text);
			}
		}

		// Stays null outside mode 2, which the receiver check below treats like "no timer".
		AlarmItem ai = null;
		// タイマーモード(2)時はタイマー検出
		if ("2".equals(widgetDisp)) {
			AlarmItem alarm = null;
			AlarmItem timer = null;
			final AlarmHistoryStore dbhelper = new AlarmHistoryStore(ctx, 0);
			List<AlarmItem> times = dbhelper.getAllTimerStates();
			for (AlarmItem time : times) {
				// Any state-2 item with the earliest endTime wins over every state-3 item. For
				// example, items in state 2 ending at 5000 and 3000 and one in state 3 with 100 ms
				// left give the state-2 item ending at 3000.
				if (time.state == 2 && (alarm == null || time.endTime < alarm.endTime)) {
					alarm = time;
				} else if (time.state == 3 && (timer == null || time.remainingMillis < timer.remainingMillis)) {
					timer = time;
				}
			}
			ai = alarm != null ? alarm : timer;
		}

		// 画面ON/OFFレシーバーの登録・解除
		if (WidgetHelper.isNougatOrLater() || ai == null || ai.state != 2) {
			// タイマー画面でなければイベントハンドラーは不要
			final Context applicationContext = ctx.getApplicationContext();
			// Screen receivers are kept only on releases before Nougat while a state-2 item is
			// shown; in every other case both are unregistered in the same way as in onDisabled.
			final WidgetResetReceiver screenOnRec = screenOnReceiver;
			screenOnReceiver = null;
			if (screenOnRec != null) {
				try {
					applicationContext.unregisterReceiver(screenOnRec);
				} catch (final IllegalArgumentException ignored) {
					// 解除済み
				}
			}
			final WidgetResetReceiver screenOffRec = screenOffReceiver;
			screenOffReceiver = null;
			if (screenOffRec != null) {
				try {
					applicationContext.unregisterReceiver(screenOffRec);
				} catch (final IllegalArgumentException ignored) {
					// 解除済み
				}
			}
		} else {
			// ディスプレイ状態変化ブロードキャスト受信を登録（タイマー画面表示中のみ）
			final Context applicationContext = ctx.getApplicationContext();
			// Receivers are registered on the application context, and only when none is stored,
			// so repeated broadcasts do not register duplicates; if registration throws, the field
			// stays null and the next broadcast tries again.
			if (screenOnReceiver == null) {
				final WidgetResetReceiver r = new WidgetResetReceiver(7);
				try {
					applicationContext.registerReceiver(r, new IntentFilter(Intent.ACTION_SCREEN_ON));
					screenOnReceiver = r;
				} catch (final RuntimeException ignored) {
					screenOnReceiver = null;
				}
			}
			if (screenOffReceiver == null) {
				final WidgetResetReceiver r = new WidgetResetReceiver(6);
				try {
					applicationContext.registerReceiver(r, new IntentFilter(Intent.ACTION_SCREEN_OFF));
					screenOffReceiver = r;
				} catch (final RuntimeException ignored) {
					screenOffReceiver = null;
				}
			}
		}

		intent.getAction();

		// ウィジェット設定の取得
		final int background = SettingsUtils.getIntPreferenceLimited(1, 9, sp, "keywidgetbackground");
		// background is read above with 1 and 9 passed as limits; this flag picks black or white
		// for all six text views below.
		boolean useBlackText = SettingsUtils.isBlackWidgetText(sp);

		// ウィジェットビューの設定
		views = SettingsUtils.createWidgetViews(ctx, sp, background,
				R.layout.nextalarmsinglewidget_layout1,
				R.layout.nextalarmsinglewidget_layout_black_text,
				R.layout.nextalarmsinglewidget_layout_wide,
				R.layout.nextalarmsinglewidget_layout_wide_black_text,
				R.id.nextalarmsinglewidget1, 37, 140);

		// ウィジェットテキスト色の上書き
		if (useBlackText) {
			// 黒文字レイアウト用の色設定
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

		// Only the value "1" selects the first set of sizes; any other value, including the
		// default "0", selects the second.
		boolean textlarge = "1".equals(sp.getString("keywidgettextsize", "0"));
		if (textlarge) {
			SettingsUtils.setWidgetTextSize(ctx, views, R.id.countdown, 12.0f);
			SettingsUtils.setWidgetTextSize(ctx, views, R.id.countdown_detail, 12.0f);
			SettingsUtils.setWidgetTextSize(ctx, views, R.id.timeDisplay, 16);
			SettingsUtils.setWidgetTextSize(ctx, views, R.id.am_pm, 8);
			SettingsUtils.setWidgetTextSize(ctx, views, R.id.day, 10.0f);
			SettingsUtils.setWidgetTextSize(ctx, views, R.id.timertext, 16);
		} else {
			SettingsUtils.setWidgetTextSize(ctx, views, R.id.countdown, 15.0f);
			SettingsUtils.setWidgetTextSize(ctx, views, R.id.countdown_detail, 15.0f);
			SettingsUtils.setWidgetTextSize(ctx, views, R.id.timeDisplay, 20);
			SettingsUtils.setWidgetTextSize(ctx, views, R.id.am_pm, 10);
			SettingsUtils.setWidgetTextSize(ctx, views, R.id.day, 12.0f);
			SettingsUtils.setWidgetTextSize(ctx, views, R.id.timertext, 20);
		}
		// countdown_detail is the only text view allowed a second line.
		views.setMaxLines(R.id.countdown, 1);
		views.setMaxLines(R.id.countdown_detail, 2);
		views.setMaxLines(R.id.timeDisplay, 1);
		views.setMaxLines(R.id.am_pm, 1);
		views.setMaxLines(R.id.day, 1);
		views.setMaxLines(R.id.timertext, 1);

		// アイコンの表示
		String notificationIconType = sp.getString("keywidgeticon", "");
		int widgetIcon = WidgetHelper.getWidgetIconId(notificationIconType, 2131230974);
		views.setIcon(widgetIcon);

		// The icon is shown only when the label is hidden, so the label text does not compete with
		// it.
		if (!showLabel) {
			views.setVisibility(R.id.icon, View.VISIBLE);
		} else {
			views.setVisibility(R.id.icon, View.GONE);
		}

		// クリック時の動作を設定
		// LAUNCH_QUICK_TIMER_BLUEアクション追加（タイマーモード時）
		Intent intentToLaunch = new Intent(ctx.getApplicationContext(), SmartAlarmActivity.class);
		// In timer mode the tap opens SmartAlarmActivity with the LAUNCH_QUICK_TIMER_BLUE action;
		// otherwise it uses the launcher intent from SettingsUtils.
		if ("2".equals(widgetDisp)) {
			intentToLaunch.setAction("LAUNCH_QUICK_TIMER_BLUE");
		} else {
			intentToLaunch = SettingsUtils.createLauncherIntent(ctx);
		}
		// An explicit mutability flag is required for PendingIntents on Android 12 and later;
		// FLAG_IMMUTABLE is used here.
		PendingIntent intentActivity = PendingIntent.getActivity(ctx, 0, intentToLaunch, PendingIntent.FLAG_IMMUTABLE);
		views.setClickIntent(R.id.nextalarmsinglewidget1, intentActivity);

		// アクセシビリティ用の説明
		String contentDescription;
		// The accessibility description matches what the tap opens.
		if ("2".equals(widgetDisp)) {
			contentDescription = ctx.getString(R.string.timer_screen_open);
		} else {
			contentDescription = ctx.getString(R.string.show_Alarm_screen);
		}
		views.setDescription(contentDescription, R.id.nextalarmsinglewidget1);

		// Mode 0 is static between alarm changes, so the periodic update and the countdown timer
		// from the other modes are both stopped first.
		if ("0".equals(widgetDisp)) {
			// 次のアラーム時刻表示モード
			SettingsUtils.cancelWidgetUpdates(ctx, NextAlarmSingleWidget.class, 999998);
			if (countdownTimer != null) {
				countdownTimer.cancel();
				countdownTimer.purge();
				countdownTimer = null;
			}

			// Clears any timer display left by mode 2 before the clock layout is drawn.
			views.clearTimer();

			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(nextAlarmTime);
			// A real alarm shows the time, AM/PM and date; the Long.MAX_VALUE case shows the alarm
			// text with "none" in the detail line instead.
			if (nextAlarmTime != Long.MAX_VALUE) {
				views.setVisibility(R.id.countdown_detail, View.GONE);
				String timeTimeonly = Alarms.formatTimeonlytime(ctx, c);
				String timeTimeonlyampm = Alarms.formatTimeonlyampm(ctx, c);

				Date alarmTime = c.getTime();
				Locale locale = SettingsUtils.getCurrentLocale(ctx);
				String training = null;
				// The date pattern follows the app's locale: month/day then weekday for Japanese,
				// month. day. weekday for Korean, and day of month, short month name, weekday for
				// all others.
				if (Locale.JAPANESE.getLanguage().equals(locale.getLanguage())) {
					training = "M/d E";
				} else if (Locale.KOREAN.getLanguage().equals(locale.getLanguage())) {
					training = "M. d. E";
				} else {
					training = "d MMM E";
				}
				SimpleDateFormat formatter = new SimpleDateFormat(training, locale);
				String date = formatter.format(alarmTime);
				views.setText(R.id.day, date);

				views.setVisibility(R.id.timeDisplay, View.VISIBLE);
				views.setVisibility(R.id.am_pm, View.VISIBLE);

				views.setText(R.id.timeDisplay, timeTimeonly);
				views.setText(R.id.am_pm, timeTimeonlyampm);

				views.setVisibility(R.id.day, View.VISIBLE);

				// The countdown view holds the alarm name here and is hidden when labels are off.
				if (showLabel) {
					views.setText(R.id.countdown, nextAlarmName);
					views.setVisibility(R.id.countdown, View.VISIBLE);
				} else {
					views.setVisibility(R.id.countdown, View.GONE);
				}
			} else {
				String nextString = ctx.getString(R.string.none);
				// アラーム未設定時
				views.setText(R.id.day, "");
				views.setText(R.id.countdown, ctx.getString(R.string.alarm_alarm_text));
				views.setText(R.id.countdown_detail, nextString);
				views.setVisibility(R.id.countdown, View.VISIBLE);
				views.setVisibility(R.id.countdown_detail, View.VISIBLE);
				views.setVisibility(R.id.timeDisplay, View.GONE);
				views.setVisibility(R.id.am_pm, View.GONE);
				views.setVisibility(R.id.day, View.GONE);
			}

			// 関係ないので隠す
			views.setVisibility(R.id.timertext, View.GONE);

			// 対象コンポーネントを取得
			ComponentName name = new ComponentName(ctx, NextAlarmSingleWidget.class);

			// ウィジェットを更新
			this.views.updateWidget(ctx, name);
		} else if ("1".equals(widgetDisp)) {
			// 残り時間表示モード
			if (countdownTimer != null) {
				countdownTimer.cancel();
				countdownTimer.purge();
				countdownTimer = null;
			}

			views.clearTimer();

			views.setText(R.id.countdown, showLabel ? nextAlarmName : ctx.getString(R.string.alarm_alarm_text));
			// The remaining time is computed from the current clock, so each update broadcast
			// redraws it from scratch.
			views.showCountdown(ctx, nextAlarmTime, System.currentTimeMillis());
			views.setVisibility(R.id.countdown, View.VISIBLE);
			views.setVisibility(R.id.countdown_detail, View.VISIBLE);
			views.setVisibility(R.id.timeDisplay, View.GONE);
			views.setVisibility(R.id.am_pm, View.GONE);
			views.setVisibility(R.id.day, View.GONE);
			views.setVisibility(R.id.timertext, View.GONE);

			// ウィジェットアップデート
			updateIntent = NextAlarmSingleWidget.buildIntent(ctx);
			updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			// FLAG_UPDATE_CURRENT keeps the single pending broadcast with request code 999998 and
			// refreshes its intent.
			updatePendingIntent = PendingIntent.getBroadcast(ctx.getApplicationContext(), 999998, updateIntent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE); // アラームサービスを取得

			// Only a real alarm on an enabled widget keeps the update chain going; otherwise the
			// pending update is cancelled and the countdown stays as drawn.
			if (nextAlarmTime != Long.MAX_VALUE && !disabled) {
				WidgetHelper.scheduleExactAlarm(alarmManager, updatePendingIntent);
			} else {
				// 予定しているアラームがない場合は予定を削除
				alarmManager.cancel(updatePendingIntent);
			}

			// 対象コンポーネントを取得
			componentName = new ComponentName(ctx, NextAlarmSingleWidget.class);

			// ウィジェットを更新
			this.views.updateWidget(ctx, componentName);
		} else {
			// タイマーモード
			// ウィジェットアップデート
			updateIntent = NextAlarmSingleWidget.buildIntent(ctx);
			updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			updatePendingIntent = PendingIntent.getBroadcast(ctx.getApplicationContext(), 999998, updateIntent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE); // アラームサービスを取得

			// A state-2 item gets a live display; any old Timer is cancelled first so that at most
			// one keeps running.
			if (ai != null && ai.state == 2 && !disabled) {
				if (countdownTimer != null) {
					countdownTimer.cancel();
					countdownTimer.purge();
					countdownTimer = null;
				}

				// On Nougat and later the views get the end time through setTimerEnd and no
				// periodic broadcast is needed, so the pending update is cancelled.
				if (WidgetHelper.isNougatOrLater()) {
					alarmManager.cancel(updatePendingIntent);
					views.setTimerEnd(ai.endTime);
				} else {
					// 1秒ごとに表示を更新
					Handler updateHandler = new Handler();
					// Before Nougat, a Timer drives WidgetUpdateTask every second, starting at
					// once (delay 0). The Handler is bound to the thread running onReceive, so the
					// task can post work back to it.
					countdownTimer = new Timer();
					WidgetUpdateTask regTask = new WidgetUpdateTask(this, updateHandler, sp, ai, ctx, 3);
					countdownTimer.scheduleAtFixedRate(regTask, 0, 1 * 1000);
				}
			} else {
				// 状態 2 以外、またはタイマーなし
				// 予定しているアラームがない場合は予定を削除
				if (countdownTimer != null) {
					// No live display is needed, so the per-second timer is stopped.
					countdownTimer.cancel();
					countdownTimer.purge();
					countdownTimer = null;
				}

				if (ai != null && ai.state == 3) {
					// 残り時間を hh:mm:ss 形式で表示
					long timerLeft = Math.max(0, ai.remainingMillis / 1000);
					// The count is split into whole seconds. For example, 3725000 ms gives 3725 s,
					// so h = 1, m = 2 and s = 5, shown as "01:02:05". A negative remainder is
					// clamped to 0 and shows as "00:00:00".
					long h = timerLeft / 3600;
					long m = (timerLeft % 3600) / 60;
					long s = timerLeft % 60;
					// Only single digits get a leading zero; 100 hours prints as "100".
					String hStr = h > 9 ? String.valueOf(h) : "0" + h;
					String mStr = m > 9 ? String.valueOf(m) : "0" + m;
					String sStr = s > 9 ? String.valueOf(s) : "0" + s;
					views.setTimerText(hStr + ":" + mStr + ":" + sStr);
				} else {
					// タイマーなし
					views.setTimerText("--:--:--");
				}
				// Without a state-2 item, every path in timer mode drops the pending update
				// broadcast.
				alarmManager.cancel(updatePendingIntent);
			}

			// These layout settings are applied after both branches, so the timer text and the
			// "timer" title show however the time above was set.
			views.setMaxLines(R.id.countdown, 1);
			views.setText(R.id.countdown, ctx.getString(R.string.timer));
			views.setVisibility(R.id.countdown, View.VISIBLE);
			views.setVisibility(R.id.countdown_detail, View.GONE);
			views.setVisibility(R.id.timertext, View.VISIBLE);
			views.setVisibility(R.id.day, View.GONE);
			views.setVisibility(R.id.timeDisplay, View.GONE);
			views.setVisibility(R.id.am_pm, View.GONE);

			// 対象コンポーネントを取得
			componentName = new ComponentName(ctx, NextAlarmSingleWidget.class);

			// ウィジェットを更新
			this.views.updateWidget(ctx, componentName);
		}
	}
}
