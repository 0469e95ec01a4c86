/*
 * Adapts one wrapped object to several callback interfaces. Each method casts target to the type
 * it needs, so an instance serves only the callbacks that match what it wraps. fits delegates to a
 * text fitter. onValue saves a one-tap timer value, triggers a widget update and closes the
 * activity. onTimeChanged either starts a quick timer in a free slot or hands it to the start
 * screen. formatLabel resolves a string resource.
 */
package app.timer;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.Toast;

import jp.cytanex.SmartAlarm.Alarms;
import jp.cytanex.SmartAlarm.OneTapTimerSetActivity;
import jp.cytanex.SmartAlarm.OneTapTimerWidget;
import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.TimerCountdownActivity;
import jp.cytanex.SmartAlarm.TimerStartScreenActivity;

import app.alarm.ui2.IntCallback;
import app.alarm.ui2.LabelFormatter;
import app.alarm.ui2.LineFitCheck;
import app.alarm.ui2.MarkerInterface;
import app.alarm.ui2.QuickTimerFragment;
import app.alarm.ui2.TextFitter;
import app.alarm.ui2.TimeChangeCallback;

public final class TimerActionAdapter implements IntCallback, MarkerInterface, TimeChangeCallback, LabelFormatter, LineFitCheck {

    public final Object target;

    public TimerActionAdapter(Object target) {
        this.target = target;
    }

    @Override
    public boolean fits(float maxWidth, int padding) {
        // The interface's arguments are passed in swapped order, with Integer.MAX_VALUE as the
        // third argument.
        return ((TextFitter) target).fitsWithin(padding, maxWidth, Integer.MAX_VALUE);
    }

    @Override
    public void onValue(int hoursOfDay) {
        OneTapTimerSetActivity activity = (OneTapTimerSetActivity) target;
        // The key joins the fixed prefix with the alarm id, so alarm id 3 uses
        // "ONE_TAP_TIMER_SET_TIME3" and each widget keeps its own value.
        activity.preferences.edit().putInt("ONE_TAP_TIMER_SET_TIME" + activity.alarmId, hoursOfDay).apply();
        Intent intent = new Intent(activity.getApplicationContext(), OneTapTimerWidget.class);
        intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        // FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE
        PendingIntent broadcast = PendingIntent.getBroadcast(activity.getApplicationContext(), 0, intent, 201326592);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService("alarm");
        // Refresh the widget right away; without an alarm manager the update is broadcast directly
        if (alarmManager == null) {
            activity.sendBroadcast(intent);
        } else if (Build.VERSION.SDK_INT < 23) {
            // Type 0 is RTC_WAKEUP, and a trigger time of 0 is already past, so the alarm fires at
            // once.
            alarmManager.setExact(0, 0L, broadcast);
        } else {
            // From API 23 on, setAlarmClock is used; the show intent comes from
            // Alarms.createAlarmShowIntent.
            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(0L, Alarms.createAlarmShowIntent(activity)), broadcast);
        }
        // The activity closes on every branch, after the update is scheduled or sent.
        activity.finish();
    }

    @Override
    public void onTimeChanged(int countdownMillis, int timerIndex, boolean enableStartScreen, boolean skipSecond) {
        QuickTimerFragment fragment = (QuickTimerFragment) target;
        // Timer slots are numbered 1 to 10
        if (timerIndex >= 1 && timerIndex <= 10 && !fragment.timers.getTimerState(timerIndex).isInUse()) {
            // skipSecond is saved under the full-screen key. The start-screen flag is stored as
            // true or removed, never stored as false.
            SharedPreferences.Editor editor = fragment.prefs.edit().putBoolean("keyquicktimerfullscreen", skipSecond);
            if (enableStartScreen) {
                editor.putBoolean("enable_timer_start", true);
            } else {
                editor.remove("enable_timer_start");
            }
            editor.apply();
            // The selection is set before branching, so the start-screen path leaves this slot
            // selected.
            fragment.selectedSlot = timerIndex;
            if (enableStartScreen) {
                Intent intent = new Intent(fragment.requireContext(), TimerStartScreenActivity.class);
                intent.putExtra("alarmid", timerIndex);
                intent.putExtra("timer_start_time", countdownMillis);
                intent.putExtra("quick_timer_list_prepared", true);
                // The start screen receives the slot and the duration instead of the timer
                // starting here. Returning skips the start below.
                fragment.startActivity(intent);
                return;
            }
            fragment.timers.startQuickTimer(timerIndex, countdownMillis);
            // After the timer starts, the selection moves to the next free slot before
            // refreshState redraws.
            fragment.selectedSlot = fragment.timers.findFreeQuickTimerSlot();
            fragment.refreshState();
            if (skipSecond) {
                Intent intent = new Intent(fragment.requireContext(), TimerCountdownActivity.class);
                intent.putExtra("alarmid", timerIndex);
                fragment.startActivity(intent);
            }
            return;
        }
        // Reached when the index is outside 1 to 10 or the slot is busy. Duration 0 is
        // Toast.LENGTH_SHORT.
        Toast.makeText(fragment.requireContext(), R.string.quick_timer_no_available_slot, 0).show();
        fragment.refreshState();
    }

    @Override
    public String formatLabel(int index) {
        // index is used as a string resource id.
        return ((Activity) target).getString(index);
    }
}
