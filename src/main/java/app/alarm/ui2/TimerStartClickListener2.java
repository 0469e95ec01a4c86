/*
 * Handles the timer start screen's buttons: mode 0 starts the timer, toasts how long it will run
 * and then opens the countdown or quick-timer screen, and any other mode just closes the screen.
 * The duration, alarm id and preferences come from static fields of TimerStartScreenActivity, so
 * they must be set before the click.
 */
package app.alarm.ui2;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import jp.cytanex.SmartAlarm.AlarmHistoryStore;
import jp.cytanex.SmartAlarm.QuickTimerActivity;
import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.TimerCountdownActivity;
import jp.cytanex.SmartAlarm.TimerStartScreenActivity;

public final class TimerStartClickListener2 implements View.OnClickListener {
    public final int mode;
    public final TimerStartScreenActivity activity;

    public TimerStartClickListener2(TimerStartScreenActivity a, int m) {
        mode = m;
        activity = a;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                final TimerStartScreenActivity activity = this.activity;
                // startTime is in milliseconds, as the 60000 and 3600000 divisors below show.
                final int startTime = TimerStartScreenActivity.startTime, alarmId = TimerStartScreenActivity.alarmId;
                // 設定時間でタイマーを開始する
                final AlarmHistoryStore history = new AlarmHistoryStore(activity, 0);
                synchronized (history) {
                    history.startTimerWithOptions(alarmId, startTime, true, activity.fromQuickTimer);
                }

                // 設定時間に応じたメッセージを組み立てる
                final int truncSeconds = startTime % 60000;
                final String result;
                if (startTime < 60000) {
                    // E.g. 45,000 passes 45 to the under-a-minute message.
                    result = activity.getString(R.string.alarm_timer_set_message_under_minutes, startTime / 1000);
                } else if (startTime < 3600000) {
                    // E.g. 150,000 gives truncSeconds 30,000, so 2 minutes and 30 seconds; 120,000
                    // has no remainder and uses the minutes-only message with 2.
                    result = (truncSeconds == 0) ? activity.getString(R.string.alarm_timer_set_message, startTime / 60000)
                            : activity.getString(R.string.alarm_timer_set_message_and_seconds, (startTime - truncSeconds) / 60000, truncSeconds / 1000);
                } else if (startTime % 3600000 == 0) {
                    result = activity.getString(R.string.alarm_timer_set_message_overhour, startTime / 3600000);
                } else {
                    final int truncMinutes = startTime % 3600000;
                    result = (truncSeconds == 0)
                            ? activity.getString(R.string.alarm_timer_set_message_overhour_andminutes, (startTime - truncMinutes) / 3600000, truncMinutes / 60000)
                            : activity.getString(R.string.alarm_timer_set_message_overhour_andminutes_andseconds, (startTime - truncMinutes) / 3600000, (truncMinutes - truncSeconds) / 60000, truncSeconds / 1000);
                }

                // Toastメッセージを表示する
                Toast.makeText(activity, result, Toast.LENGTH_LONG).show();

                final boolean fullscreen = TimerStartScreenActivity.prefs.getBoolean("keyquicktimerfullscreen", false);
                // Fullscreen opens the countdown for this alarm. Otherwise the quick-timer screen
                // is opened only when this screen was not reached from it, and in that case the
                // list is marked prepared and fromQuickTimer is set.
                if (fullscreen) {
                    // カウントダウン画面を表示する
                    Intent intent = new Intent(activity.getApplicationContext(), TimerCountdownActivity.class);
                    intent.putExtra("alarmid", alarmId);
                    activity.startActivity(intent);
                } else if (!fullscreen && !activity.fromQuickTimer) {
                    // クイックタイマー画面を表示する
                    activity.startActivity(new Intent(activity.getApplicationContext(), QuickTimerActivity.class));
                    history.markListPrepared(alarmId);
                    activity.fromQuickTimer = true;
                }
                // Every path of mode 0 ends by finishing this screen.
                activity.finish();
                break;
            }
            default:
                activity.finish();
        }
    }
}
