/*
 * Broadcast receiver that calls Alarm.enableskipalarm with false for the alarm id carried in the
 * "alarmid" extra. A partial wake lock is held while this runs, and a CancelTimerTask, given this
 * receiver and its timer, is scheduled one second later.
 */
package jp.cytanex.SmartAlarm;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import java.util.Timer;

import app.alarm.ui2.CancelTimerTask;

// Turns off the skip flag of the alarm named in the intent.

public class SkipAlarmReceiver extends BroadcastReceiver {
    public PowerManager.WakeLock wakeLock;

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The wake lock is created and acquired only if this receiver instance does not already
        // hold one.
        if (wakeLock == null) {
            @SuppressLint("InvalidWakeLockTag") PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "disableLocka");
            wakeLock.acquire();
        }

        // The intent must carry extras. A missing "alarmid" value becomes the string "null"
        // through String.valueOf.
        String alid = (String) intent.getExtras().get("alarmid");
        Alarm.enableskipalarm(false, String.valueOf(alid), context);
        if (wakeLock != null) {
            Timer timer = new Timer();
            timer.schedule(new CancelTimerTask(this, timer), 1000);
        }
    }
}
