/*
 * Confirms or cancels a timer from the start screen. Action 0 reads the pending duration and alarm
 * id from static fields of TimerStartScreenActivity, saves the timer in an AlarmHistoryStore, and
 * shows a long toast describing the duration. It then opens either the full-screen countdown or,
 * only once, the quick-timer screen, and closes the start screen. Any other action only closes it.
 */
package app.alarm.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import jp.cytanex.SmartAlarm.AlarmHistoryStore;
import jp.cytanex.SmartAlarm.QuickTimerActivity;
import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.TimerCountdownActivity;
import jp.cytanex.SmartAlarm.TimerStartScreenActivity;

public final class TimerStartClickListener implements View.OnClickListener {
    public final int action;
    public final TimerStartScreenActivity t;

    public TimerStartClickListener(TimerStartScreenActivity timerStartScreenActivity, int action) {
        this.action = action;
        this.t = timerStartScreenActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                TimerStartScreenActivity timerStartScreenActivity = this.t;
                // The duration is in milliseconds; the branches below split it into under a
                // minute, under an hour, and an hour or more.
                int durationMs = TimerStartScreenActivity.timerDurationMs;
                int alarmId = TimerStartScreenActivity.timerAlarmId;
                AlarmHistoryStore alarmHistoryStore = new AlarmHistoryStore(timerStartScreenActivity, 0);
                String string;
                Intent intent;
                // Under a minute only whole seconds are shown, truncated by integer division, so
                // 45500 ms reads as 45.
                if (durationMs < 60000) {
                    synchronized (alarmHistoryStore) {
                        alarmHistoryStore.saveTimer(alarmId, (long) durationMs, Boolean.valueOf(true), timerStartScreenActivity.quickTimerStarted);
                    }
                    string = timerStartScreenActivity.getString(R.string.alarm_timer_set_message_under_minutes, Integer.valueOf(durationMs / 1000));
                } else if (durationMs >= 60000 && durationMs < 3600000) {
                    // Milliseconds left over past whole minutes: for 90000 ms this is 30000,
                    // giving 1 minute and 30 seconds; for 120000 ms it is 0, and the minutes-only
                    // message is used.
                    int secondsPart = durationMs % 60000;
                    synchronized (alarmHistoryStore) {
                        alarmHistoryStore.saveTimer(alarmId, (long) durationMs, Boolean.valueOf(true), timerStartScreenActivity.quickTimerStarted);
                    }
                    if (secondsPart == 0) {
                        string = timerStartScreenActivity.getString(R.string.alarm_timer_set_message, Integer.valueOf(durationMs / 60000));
                    } else {
                        string = timerStartScreenActivity.getString(R.string.alarm_timer_set_message_and_seconds, Integer.valueOf((durationMs - secondsPart) / 60000), Integer.valueOf(secondsPart / 1000));
                    }
                } else {
                    // The remainders past whole hours and past whole minutes pick the message. For
                    // 5400000 ms they are 1800000 and 0, giving 1 hour 30 minutes. For 3725000 ms
                    // they are 125000 and 5000, giving 1 hour, (125000 - 5000) / 60000 = 2 minutes
                    // and 5 seconds.
                    int hourRemainder = durationMs % 3600000;
                    int minuteRemainder = durationMs % 60000;
                    synchronized (alarmHistoryStore) {
                        alarmHistoryStore.saveTimer(alarmId, (long) durationMs, Boolean.valueOf(true), timerStartScreenActivity.quickTimerStarted);
                    }
                    if (hourRemainder == 0) {
                        string = timerStartScreenActivity.getString(R.string.alarm_timer_set_message_overhour, Integer.valueOf(durationMs / 3600000));
                    } else if (minuteRemainder == 0) {
                        string = timerStartScreenActivity.getString(R.string.alarm_timer_set_message_overhour_andminutes, Integer.valueOf((durationMs - hourRemainder) / 3600000), Integer.valueOf(hourRemainder / 60000));
                    } else {
                        string = timerStartScreenActivity.getString(R.string.alarm_timer_set_message_overhour_andminutes_andseconds, Integer.valueOf((durationMs - hourRemainder) / 3600000), Integer.valueOf((hourRemainder - minuteRemainder) / 60000), Integer.valueOf(minuteRemainder / 1000));
                    }
                }
                // Length 1 is Toast.LENGTH_LONG.
                Toast.makeText(timerStartScreenActivity, string, 1).show();
                // With the full-screen preference on, the countdown screen is started for this
                // alarm id on every confirm.
                boolean bool = TimerStartScreenActivity.preferences.getBoolean("keyquicktimerfullscreen", false);
                if (bool) {
                    intent = new Intent(timerStartScreenActivity.getApplicationContext(), TimerCountdownActivity.class);
                    intent.putExtra("alarmid", alarmId);
                    timerStartScreenActivity.startActivity(intent);
                } else {
                    boolean bool2 = timerStartScreenActivity.quickTimerStarted;
                    // bool is already false here, so this depends only on quickTimerStarted. The
                    // quick-timer screen is opened and the start reported to the store just once,
                    // and then the flag blocks repeats.
                    if (!(bool || bool2)) {
                        intent = new Intent(timerStartScreenActivity.getApplicationContext(), QuickTimerActivity.class);
                        timerStartScreenActivity.startActivity(intent);
                        alarmHistoryStore.markListPrepared(alarmId);
                        timerStartScreenActivity.quickTimerStarted = true;
                    }
                }
                // Both display paths reach this, so the start screen always closes after a
                // confirm.
                timerStartScreenActivity.finish();
                return;
            default:
                this.t.finish();
                return;
        }
    }
}
