/*
 * Checks the skip path end to end against the shadow AlarmManager. A daily alarm is stored in
 * preferences and scheduled an hour ahead. The skip flag is then set and the alarm rescheduled.
 * The test expects the ring to move a day later, while a second entry for SkipAlarmReceiver sits
 * at the skipped time. Firing that receiver by hand must clear the flag and its own entry and
 * leave the next-day ring where it is.
 */
package jp.cytanex.SmartAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/* Skipping the next ring of a daily alarm, and the skip receiver that ends the skip. */
@RunWith(RobolectricTestRunner.class)
public class SkipTest {

    @After
    public void finishBackgroundWork() {
        // Called after each test, whatever its outcome, so the work BackgroundWork tracks is
        // finished between tests.
        BackgroundWork.finish();
    }

    static final String ID = "4";

    /** The AlarmManager entry that broadcasts to receiver for the alarm id. */
    static ShadowAlarmManager.ScheduledAlarm entry(Application app, Class<?> receiver, String id) {
        // Scans every entry the shadow AlarmManager holds. The first entry whose saved intent
        // names the receiver class and carries the id in the "alarmid" extra is returned; null
        // means none matched.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent saved = shadowOf(alarm.operation).getSavedIntent();
            // Intents without an explicit component are passed over, so getClassName is never
            // called on null.
            if (saved.getComponent() != null && receiver.getName().equals(saved.getComponent().getClassName())
                    && id.equals(saved.getStringExtra("alarmid"))) return alarm;
        }
        return null;
    }

    @Test
    public void skipMovesTheAlarmOneDayAndTheSkipReceiverEndsTheSkip() {
        Application app = RuntimeEnvironment.getApplication();
        // Ring time is one hour from now with seconds and milliseconds cleared, so it can equal
        // exactly the trigger the scheduler computes from the stored hour and minute.
        Calendar ring = Calendar.getInstance();
        ring.add(Calendar.HOUR_OF_DAY, 1);
        ring.set(Calendar.SECOND, 0);
        ring.set(Calendar.MILLISECOND, 0);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The alarm is stored under keys suffixed with its id, and commit writes them at once
        // before scheduling reads them back.
        prefs.edit().putString("keyID" + ID, ID).putBoolean("keyenable" + ID, true).putInt("keyRepeat" + ID, 0x7f)
                .putInt("keyHour" + ID, ring.get(Calendar.HOUR_OF_DAY)).putInt("keyMinutes" + ID, ring.get(Calendar.MINUTE)).commit();
        Alarms.setNextAlert(Integer.parseInt(ID), app, "SCHEDULE_CHANGED");
        assertEquals(ring.getTimeInMillis(), entry(app, AlarmReceiver.class, ID).triggerAtTime);

        // The same wall-clock time one day later, where the skipped alarm is expected to ring
        // next.
        Calendar dayAfter = (Calendar) ring.clone();
        dayAfter.add(Calendar.DAY_OF_MONTH, 1);
        // The list's skip action (SmartAlarmActivity.handleAlarmAction, case 3)
        Alarm.enableskipalarm(true, ID, app);
        Alarms.setNextAlert(Integer.parseInt(ID), app, "SCHEDULE_CHANGED");
        assertEquals(dayAfter.getTimeInMillis(), entry(app, AlarmReceiver.class, ID).triggerAtTime);
        // The skip leaves a second entry, for SkipAlarmReceiver, at the original ring time; its
        // saved intent is what fires below.
        ShadowAlarmManager.ScheduledAlarm skipEnd = entry(app, SkipAlarmReceiver.class, ID);
        assertEquals(ring.getTimeInMillis(), skipEnd.triggerAtTime);
        assertTrue(prefs.getBoolean("skipalarm" + ID, false));

        // Delivers the saved intent directly, as the AlarmManager would at the skipped time.
        new SkipAlarmReceiver().onReceive(app, shadowOf(skipEnd.operation).getSavedIntent());
        assertFalse(prefs.getBoolean("skipalarm" + ID, true));
        assertNull(entry(app, SkipAlarmReceiver.class, ID));
        assertEquals(dayAfter.getTimeInMillis(), entry(app, AlarmReceiver.class, ID).triggerAtTime);
    }
}
