/*
 * Handles a direct stop of a ringing alarm. It reads the alarm id from the broadcast. Unless
 * "keyautostopsametimealarm" is on, a background thread scans ids 1 to 510 for other alarms set to
 * this alarm's time. For each match that still has snoozes left, it schedules a snooze, posts a
 * status message to the handler and shows an ongoing notification. On the receiving thread it then
 * cancels this alarm's pending timers and notifications, and hands two tasks to
 * AlarmHistoryOperation: saving a history row and stopping the alarm. The thread is started but
 * never joined, so its scheduling can finish after onReceive has returned.
 */
package jp.cytanex.SmartAlarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import java.util.Calendar;

import compat.NotificationChannelHelper;
import app.layout.LayoutHelper;
import util.PathUtils;
import app.alarm.ui2.SettingsUtils;
import androidx.core.app.NotificationCompat;

/**
 * アラームを直接停止するときに受け取るレシーバー
 * 設定により同一時刻の他のアラームにスヌーズを設定し、
 * このアラームのタイマーと通知を解除する
 */
public class AlarmDirectStopReceiver extends BroadcastReceiver {
	//	Alarmオブジェクトを宣言
	public Alarm alarm;
	public SharedPreferences prefs;
	public Intent intent;
	/**
	 * Context and intent are kept in fields because updateAlarmHistory runs later through a method
	 * reference and reads them instead of taking parameters.
	 */
	public Context context;
	// alarmIdを格納
	public String alarmId;
	public String klaxonSessionId;
	// スヌーズ設定のメッセージを送るハンドラ
	public final Handler handler = new AlarmTestActivity$1(2, this);
	
	//	受け取る
	@Override
	public final void onReceive(Context context, Intent intent) {
		//	メンバー変数に代入
		this.intent=intent;
		this.context=context;
		//	デフォルトのPreferenceをもらう
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// intentのExtrasからalarmIdを取得
		Bundle b = intent.getExtras();
		// The "alarmid" extra must be a numeric string, because it is later parsed with
		// Integer.parseInt, which throws on anything else; an intent with no extras fails on this
		// line.
		alarmId = (String) b.get("alarmid");
		AlarmKlaxonStopGuard.State state = AlarmKlaxonStopGuard.state;
		this.klaxonSessionId = intent.getStringExtra("alarm_klaxon_session_id");
		//	alarmオブジェクト生成
		alarm = new Alarm(this.context, this.alarmId);

		// 同一時刻アラームを鳴らさないにチェックされているかチェックして
		// チェックされていない場合のみ下で同一時刻アラームのスヌーズセットやストップの
		// 処理を行う
		if (!prefs.getBoolean("keyautostopsametimealarm", false)) {
			// 同時アラーム用スレッド
			new Thread(new Runnable() {
				// alarm_idの設定
				Integer i = 1;

				// Every id from 1 to 510 is a candidate, and this alarm's own id is skipped; when
				// this alarm's id is 0 no candidate is handled at all.
				@Override
				public void run() {
					// 同一時刻に他のアラームが設定されているか検知
					while (i <= 510) {
						Alarm tmpAlarm;

						// 自分以外で同一時刻のアラームがないか確認
						if (Integer.parseInt(alarmId) != 0 && Integer.parseInt(alarmId) != i) {
							// A candidate matches only when its stored "keyTime" value equals this
							// alarm's time in milliseconds; a time of 0 counts as unset, so unset
							// alarms never match each other.
							if (alarm.time != 0 && (alarm.time == prefs.getLong("keyTime"+i, 0))) {
								// インスタンスの生成
								tmpAlarm = new Alarm(context, String.valueOf(i));
								// idの変換
								String tmpAlarmId = String.valueOf(i);

								// スヌーズ設定が入っている場合
								if (tmpAlarm.snooze) {
									// スヌーズ回数の設定が0か、設定回数に達していない場合
									if ("0".equals(tmpAlarm.snoozeTimes) || Integer.parseInt(tmpAlarm.snoozeTimes)!=tmpAlarm.getSnoozeTimes(tmpAlarm.alarmId)) {
										// スヌーズの回数を足す
										tmpAlarm.addSnoozeTimes(tmpAlarm.alarmId);
										// スヌーズが設定されたことを示すフラグを立てる
										tmpAlarm.enableSnoozeFlag(context, true, tmpAlarm.alarmId);

										// AlarmManagerを取得
										AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
										// Reached only for a candidate with snooze on whose
										// snoozeTimes is "0" or differs from its used count. Its
										// count and snooze flag are updated before scheduling. The
										// broadcast goes to AlarmReceiver with request code
										// id+1000, and FLAG_UPDATE_CURRENT replaces an earlier
										// snooze PendingIntent for the same id instead of adding a
										// second one.
										Intent newIntent = new Intent(context, AlarmReceiver.class);
										// alarmidを格納
										newIntent.putExtra("alarmid", tmpAlarmId);
										// リクエストコードはalarmIdに1000足したもの
										PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(tmpAlarmId) + 1000, newIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

										// ハンドラに送るメッセージ
										String timeString = "";
										// Calendarのインスタンス生成
										Calendar nowTime = Calendar.getInstance();

										// スヌーズを鳴らす時刻の設定
										// スヌーズ起動からアラームの場合
										if ("0".equals(prefs.getString("keysnoozelaunchtiming", "0"))) {
											// 現在時刻のミリ秒をカレンダーに格納
											nowTime.setTimeInMillis(System.currentTimeMillis());
											// クイックタイマー以外の場合にセットする秒とミリ秒を0に
											if (!Alarms.isQuickTimerId(Integer.parseInt(tmpAlarmId))) {
												// Non-quick-timer snoozes are aligned to the whole
												// minute, so stopping at 7:03:42 with a 5 minute
												// interval fires at 7:08:00; quick timers keep their
												// seconds.
												nowTime.set(Calendar.SECOND, 0);
												nowTime.set(Calendar.MILLISECOND, 0);
											}
											int snoozeTime;
											// デフォルトの場合
											if (Integer.parseInt(tmpAlarm.snoozeInterval) != -2) {
												snoozeTime = Integer.parseInt(tmpAlarm.snoozeInterval);
												// カスタムにした場合（秒から分に変換）
											} else {
												// An interval of -2 means a custom value stored in
												// seconds; integer division truncates, so 90 seconds
												// becomes 1 minute and anything under 60 seconds
												// becomes 0.
												snoozeTime = (Integer.parseInt(tmpAlarm.customSnoozeInterval)) / 60;
											}
											nowTime.add(Calendar.MINUTE, snoozeTime);

											// バージョンによって用いるAPIを変える
											if (Build.VERSION.SDK_INT < 23) {
												// Before API 23 setExact is used; from API 23
												// setAlarmClock is used, with the intent from
												// Alarms.createAlarmShowIntent as its show intent.
												am.setExact(AlarmManager.RTC_WAKEUP, nowTime.getTimeInMillis(),
														pendingIntent);
											} else {
												am.setAlarmClock(
														new AlarmManager.AlarmClockInfo(nowTime.getTimeInMillis(),
																Alarms.createAlarmShowIntent(context)),
														pendingIntent);
											}

											// スヌーズ分数別に文字列を生成
											if (snoozeTime < 60) {
												// Under 60 minutes the string takes the minute count
												// directly.
												timeString = context.getString(R.string.alarm_alert_snooze_set,
														snoozeTime);
											} else {
												// At 60 minutes or more the text splits into hours
												// and minutes. For example, 90 gives 1 hour and 30
												// minutes and uses the custom string, while 120
												// gives 2 hours with minute 0 and uses the plain
												// over-hour string.
												int snoozeTimeHour = snoozeTime >= 60 ? (int) Math.floor(snoozeTime / 60)
														: 0;
												int snoozeTimeMinute = snoozeTime >= 1 ? (int) Math.floor(snoozeTime % 60)
														: 0;
												if (snoozeTimeMinute == 0) {
													timeString = context.getString(R.string.alarm_alert_snooze_set_overhour,
															snoozeTimeHour);
												} else {
													timeString = context.getString(R.string.alarm_alert_snooze_set_overhour_custom,
															snoozeTimeHour, snoozeTimeMinute);
												}
											}

											// アラームの鳴る時刻からスヌーズが鳴る場合
										} else {
											// アラームの時刻をカレンダーに格納
											nowTime.setTimeInMillis(tmpAlarm.time);
											// スヌーズ間隔を加える
											if (Integer.parseInt(tmpAlarm.snoozeInterval) != -2) {
												// In this mode the snooze counts from the
												// candidate's own alarm time, not from now, so a
												// 7:00 alarm with a 10 minute interval snoozes to
												// 7:10 however late it is stopped.
												nowTime.add(Calendar.MINUTE, Integer.parseInt(tmpAlarm.snoozeInterval));
												// カスタムにした場合（秒から分に変換）
											} else {
												nowTime.add(Calendar.MINUTE, (Integer.parseInt(tmpAlarm.customSnoozeInterval)) / 60);
											}
											if (Build.VERSION.SDK_INT < 23) {
												am.setExact(AlarmManager.RTC_WAKEUP, nowTime.getTimeInMillis(),
														pendingIntent);
											} else {
												am.setAlarmClock(
														new AlarmManager.AlarmClockInfo(nowTime.getTimeInMillis(),
																Alarms.createAlarmShowIntent(context)),
														pendingIntent);
											}
											// スヌーズが鳴る時刻の通知用メッセージ
											String timeTextString = Alarms.formatTimeonlytime(context,
													nowTime);
											String timeAmpmString = Alarms.formatTimeonlyampm(context,
													nowTime);
											// This message shows the absolute snooze time, built
											// from separate time and AM/PM parts joined by
											// PathUtils.concat.
											timeString = context.getString(R.string.alarm_alert_snooze_set_first, PathUtils.concat(timeTextString, timeAmpmString));
										}

										// Messageオブジェクトを取得
										Message msg = new Message();
										// The text reaches the handler as msg.obj;
										// Message.obtain(msg) sends a pooled copy carrying the
										// same obj.
										msg.obj = timeString;
										// 値をハンドラに送信
										handler.sendMessage(Message.obtain(msg));

										//通知を出す
										String label = prefs.getString("keylabel" + tmpAlarmId, "");
										// ラベルがnullだったりblankだったら通知メッセージ変更
										String labelText;
										// An empty or missing label under "keylabel"+id falls back
										// to the generic alarm text.
										if (label == null || label.length() == 0) {
											labelText = context.getString(R.string.alarm_alarm_text);
										} else {
											labelText = label;
										}

										// 通知バーに表示するメッセージ
										String titleString = context.getString(R.string.alarm_notify_snooze_label, labelText);

										// スヌーズ終了のpendingIntentを取得
										Intent cancelIntent = new Intent(context, SnoozeNotificationReceiver.class);
										cancelIntent.setAction("cancel_snooze");
										cancelIntent.putExtra("alarm_id", tmpAlarmId);
										// Tapping the notification sends "cancel_snooze" for this
										// id to SnoozeNotificationReceiver. Its request code is
										// the bare id, while the snooze alarm uses id+1000 and
										// targets a different receiver.
										PendingIntent pendingIntentcan = PendingIntent.getBroadcast(context, Integer.parseInt(tmpAlarmId),
												cancelIntent, PendingIntent.FLAG_IMMUTABLE);

										// 通知バーに表示するテキスト スヌーズ予定を変更できる場合は文言を変える
										String contextText;
										if (Alarms.canChangeScheduledSnooze(context)) {
											contextText = context.getString(R.string.alarm_notify_snooze_text_change,
													Alarms.formatTime(context, nowTime));
										} else {
											contextText = context.getString(R.string.alarm_notify_snooze_text,
													Alarms.formatTime(context, nowTime));
										}

										// NotificationManagerのインスタンスの生成
										NotificationManager nmspan = (NotificationManager) context
												.getSystemService(Context.NOTIFICATION_SERVICE);

										// スヌーズ通知の作成 26からNotificationChannelを使う
										NotificationCompat.Builder ncBuilder;
										// From API 26 a channel is created, configured and
										// registered on each snooze before the builder is made.
										if (Build.VERSION.SDK_INT < 26) {
											ncBuilder = new NotificationCompat.Builder(context, (String) null);
										} else {
											NotificationChannel channelspan;
											channelspan = NotificationChannelHelper.createChannel(context.getString(R.string.notificaton_category));
											NotificationChannelHelper.configureChannel(channelspan);
											nmspan.createNotificationChannel(channelspan);
											ncBuilder = new NotificationCompat.Builder(context, "NOTIFICATION");
										}

										// スヌーズ消去のpendingIntentを個別に加える
										ncBuilder.setContentIntent(pendingIntentcan);

										ncBuilder.setTicker(titleString);
										// スヌーズ通知のアイコンを設定
										ncBuilder.setSmallIcon(2131231085);
										ncBuilder.setContentTitle(titleString);
										ncBuilder.setContentText(contextText);
										// The user cannot swipe away an ongoing notification.
										ncBuilder.setOngoing(true);

										// stopボタンの設定が0,14,21でスヌーズ予定を変更できない場合
										if (("0".equals(prefs.getString("keystopbutton" + tmpAlarmId, "0"))
												|| "14".equals(prefs.getString("keystopbutton" + tmpAlarmId, "0"))
												|| "21".equals(prefs.getString("keystopbutton" + tmpAlarmId, "0")))
												&& !Alarms.canChangeScheduledSnooze(context)) {
											// The notification is silent for stop-button settings
											// "0", "14" or "21" when the scheduled snooze cannot
											// be changed; other settings, or a snooze that can be
											// changed, keep sound.
											ncBuilder.setSilent(true);
										}
										// The notification id equals the alarm id, so a later
										// snooze for the same alarm replaces this notification.
										nmspan.notify(Integer.parseInt(tmpAlarmId), ncBuilder.build());
										String conclusion = ("OverlapSnoozeSet") + "\t" + nowTime.getTime().toString()
												+ "\talarmID:" + tmpAlarmId;
										// The log line is tab-separated: the tag, the snooze date,
										// then the alarm id.
										SettingsUtils.appendLogToFile(context, conclusion);
										// スヌーズ時刻をミリ秒でAlarmオブジェクトに保存
										tmpAlarm.saveTime(Integer.parseInt(tmpAlarmId), nowTime.getTimeInMillis());
									}
								}
							}
						}
						//カウントアップ
						i = LayoutHelper.add(i, 1);
					}
				}
			}).start();
		}
		// These cancellations run right after the scan thread starts, not after it finishes. Timer
		// ids are offsets of the alarm id: +2000000 for the quick timer's next run and +1000000
		// for the alarm itself.
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		//　同一時刻アラームのクイックタイマーの次回設定を解除
		AlarmTimerReceiver.cancelScheduledTimer(context,alarmManager,Integer.parseInt(alarmId)+2000000);

		//　同一時刻アラームを解除
		AlarmTimerReceiver.cancelScheduledTimer(context,alarmManager,Integer.parseInt(alarmId)+1000000);

		//通知欄に何か通知が出ていたらそれを消す
		NotificationManager nmGuard = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification 100000 is cleared whichever alarm stopped; this alarm's own notification
		// uses id+10000000.
		nmGuard.cancel(100000);
		// このアラームの通知を消す
		nmGuard.cancel(Integer.parseInt(alarmId) + 10000000);
		//履歴保存
		AlarmHistoryOperation.from("NOTIFICATION", this::updateAlarmHistory);
		// アラームを止める（クラクソン停止、次回設定、通知とスヌーズの解除）
		AlarmHistoryOperation.from("NOTIFICATION", new AlarmActionRunnable(0, this));
	}

	/**
	 * Adds the "NOTIFICATION" good-history entry to the static list, writes the list to the
	 * database with the stored context and intent, then clears it so the next write does not
	 * repeat entries.
	 */
	private void updateAlarmHistory() {
		AlarmHistoryContent goodHistories = AlarmHistoryContent.getGoodContent("NOTIFICATION");
		AlarmHistoryContent.allcontentList.add(goodHistories);
		AlarmDatabaseAdapter.insertDb(context, intent, AlarmHistoryContent.allcontentList);
		AlarmHistoryContent.allcontentList.clear();
	}
}
