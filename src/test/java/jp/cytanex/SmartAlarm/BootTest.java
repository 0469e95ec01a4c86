/*
 * Robolectric tests that send the system's boot and locale broadcasts and check what they do to
 * saved alarms. Alarm preferences are written directly with EditAlarmTest.store. The AlarmManager
 * state is then read back through EditAlarmTest.scheduled and scheduledAt. The locked-boot tests
 * follow one chain: a RebootAlarmReceiver alarm fires, RebootRingingService is started and built
 * by hand, and its notification and teardown are checked against the device-protected flag and the
 * ringer mode. Each test drains BackgroundWork afterwards.
 */
package jp.cytanex.SmartAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/* Boot: the system's boot broadcasts reschedule the saved alarms; the reboot alarm rings before unlock. */
@RunWith(RobolectricTestRunner.class)
public class BootTest {

    @After
    public void finishBackgroundWork() {
        // Drains work started during the test so that it cannot run into the next test's
        // application.
        BackgroundWork.finish();
    }

    /** Sends a system broadcast to the manifest's receivers and waits for the work it starts, BootCompletedReceiver's worker among it. */
    static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Waiting here means the assertions after a broadcast see the state that the receivers'
        // background work leaves behind.
        BackgroundWork.finish();
    }

    @Test
    public void bootCompletedReschedulesRepeatingAlarmsAndEndsMissedOneShots() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both alarms get yesterday as their stored next time, so each is already missed at boot.
        // The alarm with repeat bits 0 is expected to be switched off, and the other is expected
        // to move on to its next 05:10.
        Calendar missed = Calendar.getInstance();
        missed.add(Calendar.DAY_OF_YEAR, -1);
        EditAlarmTest.store("5", "daily", 0x7F);
        EditAlarmTest.store("6", "once", 0);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putLong("keyTime5", missed.getTimeInMillis()).putLong("keyTime6", missed.getTimeInMillis()).commit();
        // The field is static and outlives a test, so it is cleared before this broadcast.
        BootCompletedReceiver.unlockHandled = false;

        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));

        // next(5, 10) is the first 05:10 after now, which is the time that store saves; the stored
        // keyTime5 must also hold the new value.
        assertEquals(EditAlarmTest.next(5, 10), EditAlarmTest.scheduledAt("5"));
        assertEquals(EditAlarmTest.next(5, 10), prefs.getLong("keyTime5", 0));
        assertFalse(prefs.getBoolean("keyenable6", true));
        // scheduledAt gives 0 when no AlarmReceiver alarm carries id "6".
        assertEquals(0, EditAlarmTest.scheduledAt("6"));
    }

    @Test
    public void localeChangeReschedulesSavedAlarms() throws Exception {
        EditAlarmTest.store("5", "daily", 0x7F);
        AlarmGoing.isAlarmGoing = null; // no alarm is ringing
        broadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        assertEquals(EditAlarmTest.next(5, 10), EditAlarmTest.scheduledAt("5"));
    }

    @Test
    public void afterRebootTheNextAlarmRingsBeforeUnlockAndStopsFromItsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permission lets the service's foreground notification be posted, so that it can be
        // read back below.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        EditAlarmTest.store("2", "", 0x7F);
        // Alarm 2 is scheduled in the ordinary way before the boot, and the reboot alarm is then
        // expected at that same 05:10.
        Alarms.setNextAlert(2, app, "SCHEDULE_CHANGED");
        long at = EditAlarmTest.next(5, 10);

        broadcast(new Intent(Intent.ACTION_LOCKED_BOOT_COMPLETED));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // A null alarmId matches any alarm bound for RebootAlarmReceiver, whatever its "alarmid"
        // extra.
        ShadowAlarmManager.ScheduledAlarm reboot = EditAlarmTest.scheduled(RebootAlarmReceiver.class, null);
        assertEquals(at, reboot.triggerAtTime);
        // fireAlarm sends the alarm's PendingIntent, and idling the main looper runs the receiver,
        // which starts the service.
        alarms.fireAlarm(reboot);
        shadowOf(Looper.getMainLooper()).idle();

        Intent ringing = shadowOf(app).getNextStartedService();
        assertEquals(RebootRingingService.class.getName(), ringing.getComponent().getClassName());
        // Robolectric only records the started Intent, so the service is built from it and driven
        // by hand through onCreate and onStartCommand.
        RebootRingingService service = Robolectric.buildService(RebootRingingService.class, ringing).create().startCommand(0, 1).get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertNotNull(shown);
        // The flag is kept in device-protected storage, which can be read before the user unlocks
        // the device.
        assertTrue(app.createDeviceProtectedStorageContext().getSharedPreferences("reboot_alarm_dp", 0).getBoolean("reboot_ringing", false));

        // Tapping the notice opens RebootAlarmActivity, which closes at once and leaves the alarm ringing.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(RebootAlarmActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(RebootAlarmActivity.class, open).setup().get().isFinishing());
        assertTrue(app.createDeviceProtectedStorageContext().getSharedPreferences("reboot_alarm_dp", 0).getBoolean("reboot_ringing", false));

        // The notification's first action stops the alarm: the flag is cleared and a stop of the
        // service is recorded.
        shown.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.createDeviceProtectedStorageContext().getSharedPreferences("reboot_alarm_dp", 0).getBoolean("reboot_ringing", true));
        assertEquals(RebootRingingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aRebootAlarmThatForcedSoundPutsTheRingerModeBackWhenItStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Notification policy access is granted so that the service is allowed to change the
        // ringer mode.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The device starts in vibrate mode, which alarm 2's "keymanner2" value of "2" must
        // override while ringing.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        EditAlarmTest.store("2", "", 0x7F);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("keymanner2", "2").commit(); // sound even in manner mode
        Alarms.setNextAlert(2, app, "SCHEDULE_CHANGED");

        broadcast(new Intent(Intent.ACTION_LOCKED_BOOT_COMPLETED));
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(EditAlarmTest.scheduled(RebootAlarmReceiver.class, null));
        shadowOf(Looper.getMainLooper()).idle();
        ServiceController<RebootRingingService> ringing =
                Robolectric.buildService(RebootRingingService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        // destroy runs onDestroy, after which the ringer mode must be back to vibrate.
        ringing.destroy();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
    }
}
