/*
 * Renders a home-screen widget for one of up to ten quick timers, and applies the button action
 * each broadcast carries. Every broadcast rebuilds the whole view from preferences and the timer
 * state in AlarmHistoryStore. onReceive styles the layout, applies the tapped action, re-checks
 * the selected slot with nextTimerId, wires the buttons, then draws either clock mode (mode 0, the
 * end time) or countdown mode (mode 1). Static fields hold state shared across broadcasts: the
 * selected slot, the screen on/off receivers and the per-second refresh Timer. Each button sends a
 * broadcast back to this class with its own action string.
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
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import app.alarm.ui2.AlarmItem;
import app.alarm.ui2.ClockWidgetUpdater;
import app.alarm.ui2.SettingsUtils;
import app.alarm.ui2.ToastHelper;
import app.alarm.ui2.WidgetHelper;
import app.alarm.ui2.WidgetResetReceiver;
import app.alarm.ui2.WidgetUpdateTask2;
import app.alarm.ui2.WidgetViewUpdater;
import util.PathUtils;

public class OneTapTimerWidget extends AppWidgetProvider{
	/**
	 * Rebuilt at the start of every onReceive, so it only ever holds the layout for the broadcast
	 * being handled.
	 */
	public WidgetViewUpdater views;
	/**
	 * Static so a registration outlives the broadcast that made it; non-null means the receiver is
	 * registered on the application context.
	 */
	public static WidgetResetReceiver screenOnReceiver;
	public static WidgetResetReceiver screenOffReceiver;
	/**
	 * Drives the per-second refresh when WidgetHelper.isNougatOrLater() is false; always stopped
	 * through cancelRefreshTimer or the running branch before replacement.
	 */
	public static Timer refreshTimer;
	/**
	 * Created in onReceive and attached as views.sizeListener; its text fields are filled in by
	 * the mode branch just before the widget is pushed.
	 */
	public ClockWidgetUpdater displayState;

	/**
	 * The field is cleared before cancelling, so a repeated call finds null and does nothing.
	 */
	public static void cancelRefreshTimer() {
		Timer existing = refreshTimer;
		refreshTimer = null;
		if (existing != null) {
			existing.cancel();
			existing.purge();
		}
	}

	/**
	 * Negative input clamps to zero and fractions of a second are dropped. For example, 3_725_000
	 * ms gives 3725 s, which prints as 01:02:05. Hours are not capped, so 100 hours prints as
	 * "100:00:00".
	 */
	public static String formatDuration(long ms) {
		long totalSeconds = Math.max(0L, ms / 1000L);
		long hours = totalSeconds / 3600L;
		long minutes = (totalSeconds % 3600L) / 60L;
		long seconds = totalSeconds % 60L;
		return (hours > 9L ? String.valueOf(hours) : "0" + hours) + ":"
			+ (minutes > 9L ? String.valueOf(minutes) : "0" + minutes) + ":"
			+ (seconds > 9L ? String.valueOf(seconds) : "0" + seconds);
	}

	/**
	 * The saved label is keyed by the alarm id mapped from the slot, not by the slot itself. An
	 * empty saved value falls back to the default label, and runs of whitespace are collapsed
	 * before the label is shown on its one-line field.
	 */
	public static String getTimerLabel(int slot, Context context, SharedPreferences settings) {
		int alarmId = Alarms.getQuickTimerId(slot);
		String label = settings.getString("keylabel" + alarmId, "");
		if (label.equals("")) {
			label = Alarms.getQuickTimerDefaultLabel(context, alarmId);
		}
		label = SettingsUtils.collapseWhitespace(label);
		return label;
	}

	/**
	 * Explicit intent addressed to this provider; every button's PendingIntent starts from it and
	 * differs only by action.
	 */
	public static Intent createWidgetIntent(Context context) {
		Intent intent = new Intent(context.getApplicationContext(), OneTapTimerWidget.class);
		return intent;
	}

	/**
	 * Selected slot, 1 to 10, reloaded from "WIDGET_TIMER_INDEX" at the start of each onReceive.
	 */
	public static int timerIndex;

	/**
	 * Builds the candidates: every active timer in store order, then the first inactive slot seen.
	 * With no active timers the candidates are slots 1 and 2. Example: active slots 3 and 5, first
	 * inactive 1, gives [3,5,1]. Forward from 5 returns 1, and forward from 1 wraps to 3.
	 * Non-forward returns the index unchanged if it is listed. An unlisted index such as 7 returns
	 * 3.
	 */
	public static int nextTimerId(Context context, int index, boolean forward) {
		int[] sp = new int[10];
		AlarmHistoryStore repo = new AlarmHistoryStore(context, 0);
		List<AlarmItem> list = repo.getAllTimerStates();

		int i = 0;
		int maxId = 0;
		for (AlarmItem ad : list) {
			boolean bTimer = ad.isActive();
			if (bTimer) {
				sp[i] = ad.slot;
				i++;
			}
			else {
				// Only the first inactive slot is kept; after that maxId is non-zero and later
				// ones are skipped.
				if (maxId == 0) maxId = ad.slot;
			}
		}

		// With nothing active, the first inactive slot is ignored and the fixed pair 1/2 lets the
		// change button still toggle.
		if (i == 0) {
			sp[i++] = 1;
			sp[i++] = 2;
		}
		else if (maxId != 0) sp[i++] = maxId;

		// IDの位置を見つける
		int lap = 0;
		// Linear search; lap ends equal to i when the index is not a candidate.
		for (lap = 0; lap < i; lap++) {
			if (sp[lap] == index) break;
		}

		if (lap < i) {
			// タイマーが見つかったので、forwardなら、次のタイマーを返す
			if (forward) {
				// Modulo wraps the last candidate back to the first.
				lap = (lap + 1) % i;
				return sp[lap];
			}
			else {
				return index;
			}
		}

		// Index not found: the caller persists this first candidate as the new selection.
		return sp[0];
	}

	/**
	 * Runs when the last widget instance is removed. It resets the display mode to clock and
	 * unregisters both screen receivers on the application context they were registered with. It
	 * stops the refresh Timer and cancels update alarms under request code 999996, the code used
	 * by the countdown branch.
	 */
	@Override
	public final void onDisabled(Context context) {
		super.onDisabled(context);
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor editor = settings.edit();
		editor.putInt("WIDGET_BUTTON_INDEX_TIMER", 0);
		editor.apply();
		Context appContext = context.getApplicationContext();
		// The static field is cleared before unregistering, so it ends null even if unregistering
		// throws.
		final WidgetResetReceiver onRec = screenOnReceiver;
		screenOnReceiver = null;
		if (onRec != null) {
			try { appContext.unregisterReceiver(onRec); }
			catch (IllegalArgumentException ignored) {}
		}
		final WidgetResetReceiver offRec = screenOffReceiver;
		screenOffReceiver = null;
		if (offRec != null) {
			try { appContext.unregisterReceiver(offRec); }
			catch (IllegalArgumentException ignored) {}
		}
		cancelRefreshTimer();
		SettingsUtils.cancelWidgetUpdates(context, OneTapTimerWidget.class, 999996);
	}

	/**
	 * Set only in countdown mode; the update PendingIntent is recreated there with request code
	 * 999996, so each render refers to the same pending broadcast.
	 */
	public Intent updateIntent;
	public PendingIntent updatePendingIntent;
	public AlarmManager alarmManager;
	public ComponentName widgetComponent;
	public String label="";

	@Override
	public final void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

		// Out-of-range or missing values fall back to slot 1.
		timerIndex = SettingsUtils.getIntPreferenceInRange(settings, "WIDGET_TIMER_INDEX", 1, 1, 10);

		String action = intent.getAction();

		// 背景パターンのインデックスを取得
		int patternIndex = SettingsUtils.getIntPreferenceLimited(1, 9, settings, "keywidgetbackground");
		boolean black_text = SettingsUtils.isBlackWidgetText(settings);

		// Picks one of four layouts: normal or wide, each with white or black text.
		views = SettingsUtils.createWidgetViews(context, settings, patternIndex,
				R.layout.onetaptimerwidget_layout1,
				R.layout.onetaptimerwidget_layout_black_text,
				R.layout.onetaptimerwidget_layout_wide,
				R.layout.onetaptimerwidget_layout_wide_black_text,
				R.id.onetaptimerwidget1, 240.0F, 320.0F);

		// 余白をピクセルで取得
		int padding = SettingsUtils.getSixDpPixels(context);
		views.setPadding(R.id.Button_layout1, padding, padding);
		views.setPadding(R.id.Button_layout2, padding, padding);
		views.setPadding(R.id.widget_button_vertical_gap, 0, padding);

		// ブラックフォントが必要かどうかに応じて色を設定
		if (black_text) {
			// 基本色の黒
			views.setTextColor(R.id.alarmText, Color.BLACK);
			// Base colours must be set before the state checks below, which override some of them
			// to gray.
			views.setTextColor(R.id.timeDisplay, Color.BLACK);
			views.setTextColor(R.id.timertext, Color.BLACK);
			views.setTextColor(R.id.am_pm, Color.BLACK);
			views.setTextColor(R.id.day, Color.BLACK);
			views.setTextColor(R.id.start_stop, Color.BLACK);
			views.setTextColor(R.id.display_change, Color.BLACK);
			views.setTextColor(R.id.timerchange, Color.BLACK);
			views.setTextColor(R.id.set, Color.BLACK);
		} else {
			// 基本色の白
			views.setTextColor(R.id.alarmText, Color.WHITE);
			views.setTextColor(R.id.timeDisplay, Color.WHITE);
			views.setTextColor(R.id.timertext, Color.WHITE);
			views.setTextColor(R.id.am_pm, Color.WHITE);
			views.setTextColor(R.id.day, Color.WHITE);
			views.setTextColor(R.id.start_stop, Color.WHITE);
			views.setTextColor(R.id.display_change, Color.WHITE);
			views.setTextColor(R.id.timerchange, Color.WHITE);
			views.setTextColor(R.id.set, Color.WHITE);
		}

		String keywidgettextsize = settings.getString("keywidgettextsize", "0");
		// Only the exact value "1" selects small text; the default "0" or any other value uses
		// standard sizes.
		boolean bSmallText = "1".equals(keywidgettextsize);

		if (bSmallText) {
			// 小さい字サイズ
			SettingsUtils.setWidgetTextSize(context, views, R.id.alarmText, 12);
			SettingsUtils.setWidgetTextSize(context, views, R.id.timeDisplay, 16);
			SettingsUtils.setWidgetTextSize(context, views, R.id.timertext, 16);
			SettingsUtils.setWidgetTextSize(context, views, R.id.am_pm, 8);
			SettingsUtils.setWidgetTextSize(context, views, R.id.day, 10);
			SettingsUtils.setWidgetTextSize(context, views, R.id.start_stop, 12);
			SettingsUtils.setWidgetTextSize(context, views, R.id.display_change, 12);
			SettingsUtils.setWidgetTextSize(context, views, R.id.timerchange, 12);
			SettingsUtils.setWidgetTextSize(context, views, R.id.set, 12);
		}
		else {
			// 標準字サイズ
			SettingsUtils.setWidgetTextSize(context, views, R.id.alarmText, 15);
			SettingsUtils.setWidgetTextSize(context, views, R.id.timeDisplay, 20);
			SettingsUtils.setWidgetTextSize(context, views, R.id.timertext, 20);
			SettingsUtils.setWidgetTextSize(context, views, R.id.start_stop, 15);
			SettingsUtils.setWidgetTextSize(context, views, R.id.display_change, 15);
			SettingsUtils.setWidgetTextSize(context, views, R.id.am_pm, 10);
			SettingsUtils.setWidgetTextSize(context, views, R.id.day, 12);
			SettingsUtils.setWidgetTextSize(context, views, R.id.timerchange, 15);
			SettingsUtils.setWidgetTextSize(context, views, R.id.set, 15);
		}

		views.setMaxLines(R.id.alarmText, 1);
		views.setMaxLines(R.id.timeDisplay, 1);
		views.setMaxLines(R.id.timertext, 1);
		views.setMaxLines(R.id.day, 1);

		// 設定切り替え
		if ("UPDATE_BUTTON_INDEX_TIMER".equals(action)) {
			// The mode flips between 0 and 1 only when the current timer is active; an inactive
			// timer keeps whatever mode is stored.
			AlarmHistoryStore repo = new AlarmHistoryStore(context, 0);
			AlarmItem st = repo.getTimerState(timerIndex);
			if (st.isActive()) {
				int i = SettingsUtils.getIntPreferenceInRange(settings, "WIDGET_BUTTON_INDEX_TIMER", 0, 0, 1);
				i = (i == 0) ? 1 : 0;

				final SharedPreferences.Editor editor = settings.edit();
				editor.putInt("WIDGET_BUTTON_INDEX_TIMER", i);
				editor.apply();
			}
		}

		// 表示モードを取得
		int index = SettingsUtils.getIntPreferenceInRange(settings, "WIDGET_BUTTON_INDEX_TIMER", 0, 0, 1);

		// Dispatches on the stored state. State 2 cancels and state 3 resumes. State 1 starts, but
		// only if a duration is saved. Any other state, such as 4, does nothing here.
		if ("START_STOP".equals(action)) {
			AlarmHistoryStore repo = new AlarmHistoryStore(context, 0);
			int editType = repo.getTimerState(timerIndex).state;
			if (editType == 0x02) {
				// キャンセル
				repo.cancelQuickTimerAndRefresh("USER", timerIndex);
			}
			else if (editType == 0x03) {
				// 再開
				repo.resumeQuickTimer(timerIndex);
			}
			else if (editType == 0x01) {
				// 開始
				if (settings.getInt("ONE_TAP_TIMER_SET_TIME" + timerIndex, 0) == 0x00) {
					Toast alert = Toast.makeText(context, context.getString(R.string.time_not_set), Toast.LENGTH_LONG);
					ToastHelper.showToast(alert);
					alert.show();
				} else {
					// The saved duration is in milliseconds; 0 means not set.
					int setTime = settings.getInt("ONE_TAP_TIMER_SET_TIME" + timerIndex, 0x00);
					int id = timerIndex;
					// タイマー開始
					AlarmHistoryStore repo2 = new AlarmHistoryStore(context, 0);
					repo2.startQuickTimer(id, setTime);
				String strTime;
				// The toast text is chosen by size. For example, 90_000 leaves sec=30000, giving
				// args (1, 30). 3_600_000 leaves hour=0, giving args (1). For 5_430_000,
				// hour=1_830_000 and min=30_000, giving args (1, 30, 30). Here `hour` and `min`
				// hold remainders below an hour and below a minute.
				if (setTime < 60000) {
					// 1分未満
					strTime = context.getString(R.string.alarm_timer_set_message_under_minutes, setTime / 1000);
				} else if (setTime >= 60000 && setTime < 3600000) {
					// 1分以上1時間未満
					int sec = setTime % 60000;
					if (sec == 0) {
						// 秒なしの場合
						strTime = context.getString(R.string.alarm_timer_set_message, setTime / 60000);
					} else {
						// 秒付きの場合
						strTime = context.getString(R.string.alarm_timer_set_message_and_seconds, (setTime - sec) / 60000, (sec) / 1000);
					}
				} else {
					// 1時間以上
					int hour = setTime % 3600000;
					if (hour == 0) {
						// 1時間ちょうどの場合
						strTime = context.getString(R.string.alarm_timer_set_message_overhour, setTime / 3600000);
					} else {
						int min = setTime % 60000;
						if (min == 0) {
							// 分以下なしの場合
							strTime = context.getString(R.string.alarm_timer_set_message_overhour_andminutes, (setTime - hour) / 3600000, (hour) / 60000);
						} else {
							// 分以下付きの場合
							strTime = context.getString(R.string.alarm_timer_set_message_overhour_andminutes_andseconds, (setTime - hour) / 3600000, (hour - min) / 60000, (min) / 1000);
						}
					}
				}
					Toast.makeText(context, strTime, Toast.LENGTH_LONG).show();
				}
			}
		} else if ("TIMER_INDEX".equals(action)){
			// Advances to the next candidate slot and saves it so the next broadcast starts from
			// it.
			timerIndex = nextTimerId(context, timerIndex, true);
			final SharedPreferences.Editor editor = settings.edit();
			editor.putInt("WIDGET_TIMER_INDEX", timerIndex);
			editor.apply();
		} else if ("TIME_SET".equals(action)) {
			// The duration editor opens only in state 1, with the slot passed as the "alarmid"
			// extra.
			AlarmHistoryStore repo = new AlarmHistoryStore(context, 0);
			if (repo.getTimerState(timerIndex).state == 0x01) {
				Context appContext = context.getApplicationContext();

				Intent alarmIntent = new Intent(appContext, OneTapTimerSetActivity.class);
				alarmIntent.putExtra( "alarmid", timerIndex);
				// Need FLAG_ACTIVITY_NEW_TASK to start Activity from BroadcastReceiver
				alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				context.startActivity(alarmIntent);
			}
		}

		// 現在のタイマーが一覧に無ければ先頭のタイマーに切り替える
		int nextTimer = nextTimerId(context, timerIndex, false);
		// Runs after the action, so a slot just chosen or a timer just cancelled is re-checked
		// too. The corrected slot is persisted.
		if (nextTimer != timerIndex) {
			timerIndex = nextTimer;
			final SharedPreferences.Editor editor = settings.edit();
			editor.putInt("WIDGET_TIMER_INDEX", timerIndex);
			editor.apply();
		}

		{
			// タイマー計測状態
			AlarmHistoryStore repo = new AlarmHistoryStore(context, 0);
			// State is re-read after the action, so the buttons reflect its result.
			AlarmItem ad = repo.getTimerState(timerIndex);

			boolean bTimer = (ad.state == 0x02);
			boolean bPause = (ad.state == 0x04);
			boolean bSet = ad.isActive();

			// Screen receivers are wanted only in the case the Timer refresh serves:
			// isNougatOrLater() false, mode 1 and state 2. In every other case both receivers are
			// removed.
			boolean bScreenOffReceierActive = (
						!WidgetHelper.isNougatOrLater()
							&& ((index == 0x01 && bTimer))
					) ;
			if (bScreenOffReceierActive) {
				final Context appContext = context.getApplicationContext();
				// Registers only when the field is null, so repeated broadcasts never register a
				// second receiver. A failure leaves it null, so the next broadcast retries.
				if (screenOnReceiver == null) {
					final WidgetResetReceiver rec = new WidgetResetReceiver(9);
					try {
						appContext.registerReceiver(rec,
								new IntentFilter(Intent.ACTION_SCREEN_ON));
						screenOnReceiver = rec;
					} catch (RuntimeException e) {
						screenOnReceiver = null;
					}
				}
				if (screenOffReceiver == null) {
					final WidgetResetReceiver rec = new WidgetResetReceiver(8);
					try {
						appContext.registerReceiver(rec,
								new IntentFilter(Intent.ACTION_SCREEN_OFF));
						screenOffReceiver = rec;
					} catch (RuntimeException e) {
						screenOffReceiver = null;
					}
				}
			} else {
				final Context appContext = context.getApplicationContext();
				final WidgetResetReceiver onRec = screenOnReceiver;
				screenOnReceiver = null;
				if (onRec != null) {
					try { appContext.unregisterReceiver(onRec); }
					catch (IllegalArgumentException ignored) {}
				}
				final WidgetResetReceiver offRec = screenOffReceiver;
				screenOffReceiver = null;
				if (offRec != null) {
					try { appContext.unregisterReceiver(offRec); }
					catch (IllegalArgumentException ignored) {}
				}
			}

			// The button reads STOP in states 2 and 4, START otherwise.
			if (!bTimer && !bPause)
				views.setText(R.id.start_stop, context.getString(R.string.START));
			else
				views.setText(R.id.start_stop, context.getString(R.string.STOP));
			views.setText(R.id.timerchange, context.getString(R.string.timer_change));
			views.setText(R.id.display_change, context.getString(R.string.display_change));
			// An inactive timer grays the time and the display switch; the switch has no effect
			// then, because the toggle above requires isActive.
			if (!bSet) {
				views.setTextColor(R.id.timeDisplay, Color.GRAY);
				views.setTextColor(R.id.display_change, Color.GRAY);
			}
			views.setText(R.id.set, context.getString(R.string.time_set));

			// 文字サイズ設定からボタンの文字サイズを決める
			String keywidgettextsize2 = settings.getString("keywidgettextsize", "0");
			boolean bSmallText2 = "1".equals(keywidgettextsize2);
			// 12 or 15 matches the start_stop sizes chosen above.
			float displayTextSize = bSmallText2 ? 12f : 15f;

			String strInput = context.getString(!bTimer && !bPause ? R.string.START : R.string.STOP);

			displayState = new ClockWidgetUpdater(strInput, displayTextSize);
			views.sizeListener = displayState;

			// While the timer is active, the duration button is disabled and, further down, gets
			// no click intent.
			views.smallViews.setBoolean(R.id.set, "setEnabled", !bSet);
			views.largeViews.setBoolean(R.id.set, "setEnabled", !bSet);
			if (bSet) views.setTextColor(R.id.set, Color.GRAY);
			int setTimer = settings.getInt("ONE_TAP_TIMER_SET_TIME" + timerIndex, 0x00);
			// Grayed when nothing is set or in state 4, but only state 4 also disables the button
			// and drops its click.
			if ((!bSet && setTimer == 0) || bPause) {
				views.setTextColor(R.id.start_stop, Color.GRAY);
			}

			Intent startStopIntent = createWidgetIntent(context);
			startStopIntent.setAction("START_STOP");
			// All four buttons use request code 0. Their different actions keep the PendingIntents
			// distinct, so FLAG_UPDATE_CURRENT does not merge them.
			PendingIntent startStopIntent2 = PendingIntent.getBroadcast(context.getApplicationContext(), 0, startStopIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
			views.smallViews.setBoolean(R.id.start_stop, "setEnabled", !bPause);
			views.largeViews.setBoolean(R.id.start_stop, "setEnabled", !bPause);
			views.setClickIntent(R.id.start_stop, bPause ? null : startStopIntent2);
			int startStopA11y;
			if (!bTimer && !bPause) {
				// In state 3 the start button is announced as resume; in states 2 and 4 it is
				// announced as stop.
				startStopA11y = ad.state == 0x03 ? R.string.widget_accessibility_resume_timer : R.string.widget_accessibility_start_timer;
			} else {
				startStopA11y = R.string.widget_accessibility_stop_timer;
			}
			views.setDescription(context.getString(startStopA11y), R.id.start_stop);

			Intent startStopIntent3 = createWidgetIntent(context);
			startStopIntent3.setAction("TIMER_INDEX");
			PendingIntent startStopIntent5 = PendingIntent.getBroadcast(context.getApplicationContext(), 0, startStopIntent3, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
			views.setClickIntent(R.id.timerchange, startStopIntent5);
			views.setDescription(context.getString(R.string.widget_accessibility_change_timer), R.id.timerchange);

			Intent startStopIntent7 = createWidgetIntent(context);
			startStopIntent7.setAction("TIME_SET");
			PendingIntent startStopIntent8 = PendingIntent.getBroadcast(context.getApplicationContext(), 0, startStopIntent7, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
			views.setClickIntent(R.id.set, bSet ? null : startStopIntent8);
			views.setDescription(context.getString(R.string.widget_accessibility_set_timer_duration), R.id.set);

			Intent startStopIntent9 = createWidgetIntent(context);
			startStopIntent9.setAction("UPDATE_BUTTON_INDEX_TIMER");
			PendingIntent startStopIntent10 = PendingIntent.getBroadcast(context.getApplicationContext(), 0, startStopIntent9, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
			views.setClickIntent(R.id.display_change, startStopIntent10);
			views.setDescription(context.getString(R.string.widget_accessibility_switch_display), R.id.display_change);
		}

		// Clock mode stops the refresh Timer and shows fixed text only.
		if (index == 0) {
			// 時間表示に
			cancelRefreshTimer();

			views.clearTimer();
			AlarmItem ads = new AlarmHistoryStore(context, 0).getTimerState(timerIndex);

			String strDate = "";
			String str_am = "";
			String str_day = "";
			// In state 2 the view shows when the timer ends: time, AM/PM, medium date plus short
			// weekday.
			if (ads.state == 0x02) {
				Calendar alarmTime = Calendar.getInstance();
				alarmTime.setTimeInMillis(ads.endTime);
				strDate = Alarms.formatTimeonlytime(context, alarmTime);
				{
					Date date = alarmTime.getTime();

					Locale locale = SettingsUtils.getCurrentLocale(context);
					String s1 = DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(date);
					String s2 = new SimpleDateFormat(" E", locale).format(date);
					String dateStr = PathUtils.concat(s1, s2);
					str_day = dateStr;
					views.setText(R.id.day, dateStr);
					views.setVisibility(R.id.timeDisplay, View.VISIBLE);
					views.setVisibility(R.id.am_pm, View.VISIBLE);
					views.setVisibility(R.id.day, View.VISIBLE);
				}
				str_am = Alarms.formatTimeonlyampm(context, alarmTime);
				views.setText(R.id.am_pm, str_am);
			} else {
				// Other states hide the date and AM/PM and show a duration instead.
				views.setVisibility(R.id.day, View.GONE);
				views.setVisibility(R.id.am_pm, View.GONE);

				if (ads.state == 0x03) {
					// 一時停止中: 保存された残り時間を表示（進めない）
					strDate = formatDuration(ads.remainingMillis);
				} else if (ads.state == 0x04) {
					// 残り時間 0 を表示
					strDate = formatDuration(0L);
				} else if (settings.getInt("ONE_TAP_TIMER_SET_TIME" + timerIndex, 0x00) == 0x00) {
					// Not yet set
					strDate = context.getString(R.string.custom_timer_time_not_set);
				} else {
					// The preset duration is shown, for example 90000 as 00:01:30.
					strDate = formatDuration(settings.getInt("ONE_TAP_TIMER_SET_TIME" + timerIndex, 0x00));
				}
			}

			label = getTimerLabel(timerIndex, context, settings);
			views.setText(R.id.alarmText, label);
			views.setText(R.id.timeDisplay, strDate);

			// フィールド更新
			displayState.alarmLabel = label;
			displayState.timeText = strDate;
			displayState.ampmText = str_am;
			displayState.dayLabel = str_day;
			// Clock mode never counts down, so the listener is told no timer is live.
			displayState.timerActive = false;

			ComponentName name = new ComponentName(context, OneTapTimerWidget.class);
			views.updateWidget(context, name);

		} else {
			// カウントダウン表示に
			updateIntent = createWidgetIntent(context);
			updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			updatePendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 999996, updateIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

			alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

			int alarmId = Alarms.getQuickTimerId(timerIndex);

			String strDate = "";

			AlarmItem ad = new AlarmHistoryStore(context, 0).getTimerState(timerIndex);
			long timeLeft = ad.remainingMillis;

			// 計測状態がタイマーかチェック
			boolean bRunning = (ad.state== 0x02);

			// Any earlier Timer is stopped first so that two refresh loops never run at once.
			if (bRunning) {
				// 前のUpdaterがあればクリア
				final Timer old = refreshTimer;
				if (old != null) {
					old.cancel();
					old.purge();
					refreshTimer = null;
				}

				// When isNougatOrLater() is true, the view gets the end time from "keyTime" plus
				// the alarm id and no Timer is used. Otherwise a Timer fires every 1000 ms,
				// starting immediately. Its Handler is created on the thread running onReceive.
				if (WidgetHelper.isNougatOrLater()) {
					alarmManager.cancel(updatePendingIntent);

					long endTime = settings.getLong("keyTime" + alarmId, 0L);
					views.setTimerEnd(endTime);

				} else {
					final Handler handler = new Handler();

					refreshTimer = new Timer();
					final WidgetUpdateTask2 task = new WidgetUpdateTask2(this, handler, settings, alarmId, context);
					refreshTimer.scheduleAtFixedRate(task, 0, 1000);
				}

			} else {
				// Not running: all refresh is stopped. An active timer (for example paused) shows
				// its frozen remaining time, and otherwise the countdown is cleared.
				cancelRefreshTimer();

				alarmManager.cancel(updatePendingIntent);

				if (ad.isActive()) {
					views.setTimerText(formatDuration(timeLeft));
				} else {
					views.clearTimer();
				}

				if (settings.getInt("ONE_TAP_TIMER_SET_TIME" + timerIndex, 0x00) == 0x00) {
					// Not yet set
					strDate = context.getString(R.string.custom_timer_time_not_set);
				} else {
					// Same HH:MM:SS layout as formatDuration, so 3_725_000 shows 01:02:05.
					int setTimer = (int) settings.getInt("ONE_TAP_TIMER_SET_TIME" + timerIndex, 0x00);
					int hour = (int)Math.floor(setTimer / 1000 / 3600);
					int minute = (int)Math.floor(setTimer / 1000 % 3600 / 60);
					int second = (int)Math.floor(setTimer / 1000 % 3600 % 60);
					strDate = (hour > 9 ? String.valueOf(hour) : "0" + hour) + ":"
							+ (minute > 9 ? String.valueOf(minute) : "0" + minute) + ":"
							+ (second > 9 ? String.valueOf(second) : "0" + second);
				}

				views.setText(R.id.timeDisplay, strDate);
			}

			label = getTimerLabel(timerIndex, context, settings);
			views.setText(R.id.alarmText, label);
			views.setVisibility(R.id.day, View.GONE);

			// Timer/タイマーの表示切り替え
			views.setVisibility(R.id.timertext, ad.isActive() ? View.VISIBLE : View.GONE);
			views.setVisibility(R.id.timeDisplay, ad.isActive() ? View.GONE : View.VISIBLE);
			views.setVisibility(R.id.am_pm, View.GONE);

			displayState.alarmLabel = label;
			// For an active timer this is the remaining time; otherwise it is the preset or "not
			// set" text built above.
			displayState.timeText = ad.isActive() ? formatDuration(timeLeft) : strDate;
			displayState.ampmText = "";
			displayState.dayLabel = "";
			displayState.timerActive = bRunning;
			displayState.timerMillis = timeLeft;
			displayState.showElapsed = WidgetHelper.isNougatOrLater();

			widgetComponent = new ComponentName(context, OneTapTimerWidget.class);
			views.updateWidget(context, widgetComponent);
		}
	}
}
