/*
 * Starts quick timer 1 for 60 s through AlarmHistoryStore, which the test expects to enable alarm
 * 101. It then delivers the ring-time-over broadcast straight to AlarmTimerReceiver. The receiver
 * must disable the timer and post the auto-stop notice under id 101 plus 2000, titled with the
 * timer's name.
 */
package jp.cytanex.SmartAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/* A ringing timer's ring time ends: AlarmTimerReceiver gets the broadcast LaunchAlarm schedules. */
@RunWith(RobolectricTestRunner.class)
public class TimerAlarmEndTest {

    @After
    public void finishBackgroundWork() {
        BackgroundWork.finish();
    }

    @Test
    public void ringTimeOverStopsTheTimerAndPostsTheAutoStopNotification() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Snooze off and a ring duration of "60" are stored for alarm 101 before the timer starts.
        prefs.edit().putBoolean("keysnooze101", false).putString("keyduration101", "60").commit();
        new AlarmHistoryStore(app, 0).startQuickTimer(1, 60000);
        assertTrue(prefs.getBoolean("keyenable101", false));

        // As LaunchAlarm.autoStopTimer builds it for a fixed ring time.
        Intent end = new Intent(app, AlarmTimerReceiver.class)
                .putExtra("alarmid", "101").putExtra("alarmtimerid", 0);
        // Delivered directly rather than through a scheduled AlarmManager entry.
        new AlarmTimerReceiver().onReceive(app, end);

        assertFalse("the timer is switched off", prefs.getBoolean("keyenable101", true));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(nm).getNotification(101 + 2000);
        assertNotNull("auto-stop notification", posted);
        // The expected title is the auto-stop text formatted with the first timer's name.
        assertEquals(app.getString(R.string.alarm_notify_auto_stop, app.getString(R.string.timer_1)),
                posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
