/*
 * Handles boot, locked-boot, user-unlock, timezone, locale and package-replaced broadcasts plus a
 * custom "alarmreset" action, rescheduling alarms through Alarms and managing the reboot alarm.
 * onReceive passes each broadcast to its own worker thread, and handleReceivedIntent then runs
 * under the static syncLock, so broadcasts are processed one at a time. On locked boot it reads a
 * stored first-trigger time from device-protected storage and sets an alarm clock for it. After
 * unlock it reschedules all alarms once, clears that stored trigger, cancels the reboot alarm and
 * stops its ringing service. The static unlockHandled flag links the locked-boot broadcast to the
 * later boot or unlock broadcasts.
 */
package jp.cytanex.SmartAlarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.PowerManager;
import android.os.UserManager;
import android.util.Log;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.alarm.ui2.SettingsUtils;

public class BootCompletedReceiver extends BroadcastReceiver {
    /**
     * Set once BOOT_COMPLETED or USER_UNLOCKED has rescheduled, so whichever of the two arrives
     * second skips the reschedule; LOCKED_BOOT_COMPLETED resets it to false. Being static, it
     * lasts only as long as the process.
     */
    public static boolean unlockHandled;
    /**
     * Held by every worker around handleReceivedIntent, so reads and writes of unlockHandled and
     * the reschedules never interleave.
     */
    public static final Object syncLock = new Object();

    private static void handleReceivedIntent(Context context, Intent intent) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = null;
        if (powerManager != null) {
            try {
                wakeLock = powerManager.newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK, "SmartAlarm:Boot");
                // The 10 s timeout lets the system drop the lock even if handling hangs; if
                // acquiring throws, wakeLock stays null and handling goes on without it.
                wakeLock.acquire(10_000L);
            } catch (Throwable ignored) {
                wakeLock = null;
            }
        }

        try {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            // Checked before the unlock test, because credential storage is not yet readable at
            // this stage; clearing unlockHandled makes sure the coming unlock reschedules.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                    Intent.ACTION_LOCKED_BOOT_COMPLETED.equals(action)) {
                unlockHandled = false;
                handleLockedBootCompleted(context);
                return;
            }
            // Any other action arriving before unlock is dropped, timezone changes included; the
            // later BOOT_COMPLETED or USER_UNLOCKED does the full reschedule.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
                if (userManager == null || !userManager.isUserUnlocked()) {
                    Log.d("BootCompletedReceiver", "Defer credential storage action until unlock: " + action);
                    return;
                }
            }
            if (Intent.ACTION_BOOT_COMPLETED.equals(action)
                    || Intent.ACTION_USER_UNLOCKED.equals(action)) {
                SmartAlarmApplication.applyAppIconStyle(context);
            }

            if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
                SettingsUtils.appendLogToFile(context, "Intent.ACTION_BOOT_COMPLETED");
            } else if (action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                SettingsUtils.appendLogToFile(context, "Intent.ACTION_TIMEZONE_CHANGED");
            } else if (action.equals("alarmreset")) {
                SettingsUtils.appendLogToFile(context, "Alarms.ALARM_RESET");
            } else if (action.equals(Intent.ACTION_LOCALE_CHANGED)) {
                SettingsUtils.appendLogToFile(context, "Intent.ACTION_LOCALE_CHANGED");
            } else if (action.equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {
                SettingsUtils.appendLogToFile(context, "Intent.ACTION_MY_PACKAGE_REPLACED");
            }

            // The intents that are cared about.
            final String ACTION_HANDLE_NEXT_ALARM = "alarmreset";

            // Skipped while an alarm is going (isAlarmGoing non-null); otherwise it reschedules in
            // the same mode 2 that the boot path uses.
            if (action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                if (AlarmGoing.isAlarmGoing == null) {
                    Alarms.updateAllalarms(context,
                            2, null, null,
                            AlarmUpdateDiagnostics$Trigger.TIMEZONE_CHANGED);
                    Alarms.startAllResetTimer(context);
                }
            }

            // Unlike the other branches, this one does not wait for isAlarmGoing to be null; it
            // clears it first and then reschedules.
            if ((action.equals(Intent.ACTION_BOOT_COMPLETED)
                    || action.equals(Intent.ACTION_USER_UNLOCKED))
                    && !unlockHandled) {
                // Clear out the alarm-going flag.
                AlarmGoing.isAlarmGoing = null;

                // Reschedule all alarms once per boot/unlock.
                Alarms.updateAllalarms(context, 2,
                        null, null,
                        Intent.ACTION_BOOT_COMPLETED.equals(action)
                                ? AlarmUpdateDiagnostics$Trigger.BOOT_COMPLETED
                                : AlarmUpdateDiagnostics$Trigger.USER_UNLOCKED);
                Alarms.startAllResetTimer(context);
                unlockHandled = true;
            }

            // Trigger choice: MY_PACKAGE_REPLACED gives MY_PACKAGE_REPLACED, "alarmreset" gives
            // ALARM_RESET, and anything else reaching here (locale change) gives LOCALE_CHANGED.
            if (action.equals(ACTION_HANDLE_NEXT_ALARM) ||
                    action.equals(Intent.ACTION_LOCALE_CHANGED) ||
                    action.equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {
                if (AlarmGoing.isAlarmGoing == null) {
                    Alarms.updateAllalarms(context,
                            1, null, null,
                            Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)
                                    ? AlarmUpdateDiagnostics$Trigger.MY_PACKAGE_REPLACED
                                    : ACTION_HANDLE_NEXT_ALARM.equals(action)
                                    ? AlarmUpdateDiagnostics$Trigger.ALARM_RESET
                                    : AlarmUpdateDiagnostics$Trigger.LOCALE_CHANGED);
                    Alarms.startAllResetTimer(context);
                }
            }

            // Runs on every boot or unlock, even when unlockHandled was already true, so the
            // stored trigger and the reboot alarm are cleared each time.
            if (Intent.ACTION_BOOT_COMPLETED.equals(action)
                    || Intent.ACTION_USER_UNLOCKED.equals(action)) {
                SettingsUtils.clearRebootFirstTrigger(context);
                SettingsUtils.cancelRebootAlarm(context);
                boolean ringing = SettingsUtils.isRebootAlarmRinging(context);
                Log.d("BootCompletedReceiver", "UnlockStop action=" + action + " ringing=" + ringing);
                if (!ringing) {
                    Log.d("BootCompletedReceiver", "UnlockStop done (not ringing)");
                    // Returning inside the try still runs the finally below, so the wake lock is
                    // released.
                    return;
                }
                try {
                    context.stopService(new Intent(context, RebootRingingService.class));
                    Log.d("BootCompletedReceiver", "UnlockStop stopService ok");
                } catch (Throwable t) {
                    Log.w("BootCompletedReceiver", "UnlockStop stopService failed", t);
                }
                // The ringing flag is cleared even when stopService threw.
                SettingsUtils.setRebootRinging(context, false);
                Log.d("BootCompletedReceiver", "UnlockStop done");
            }
        } finally {
            try {
                // isHeld guards against the 10 s timeout having already released the lock.
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
            } catch (RuntimeException ignored) {
            }
        }
    }

    /**
     * Formats in the default time zone with Japanese medium date and time style; used only in log
     * messages.
     */
    private static String formatTime(Long ms) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(ms);
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM,
                Locale.JAPAN).format(cal.getTime());
    }

    /**
     * Example with graceMs 60,000 and now = 1,000,000: triggerAt 900,000 is below 940,000, so it
     * is dropped and the stored trigger is cleared; triggerAt 970,000 is within the grace period
     * but past, so it moves to 1,005,000; triggerAt 1,200,000 is kept as is. Without
     * device-protected storage support, triggerAt stays -1 and nothing is scheduled.
     */
    private static void handleLockedBootCompleted(Context context) {
        long triggerAt = -1L;
        if (SettingsUtils.isDeviceProtectedStorageSupported()) {
            Context dp = context.createDeviceProtectedStorageContext();
            SharedPreferences prefs = dp.getSharedPreferences(
                    "reboot_alarm_dp", Context.MODE_PRIVATE);
            triggerAt = prefs.getLong("first_trigger_at", -1L);
        }
        long now = System.currentTimeMillis();
        final long graceMs = 60_000L;
        Log.d("BootCompletedReceiver", "LOCKED_BOOT_COMPLETED firstTriggerAt=" +
                formatTime(triggerAt) + " now=" + formatTime(now) + " graceMs=" + graceMs);
        if (triggerAt <= 0L) {
            Log.d("BootCompletedReceiver", "LOCKED_BOOT_COMPLETED skip: no trigger");
            return;
        }
        if (triggerAt < now - graceMs) {
            Log.d("BootCompletedReceiver", "LOCKED_BOOT_COMPLETED drop: too old triggerAt=" + formatTime(triggerAt));
            SettingsUtils.clearRebootFirstTrigger(context);
            return;
        }
        if (triggerAt <= now) {
            long oldTrigger = triggerAt;
            triggerAt = now + 5_000L;
            Log.d("BootCompletedReceiver", "LOCKED_BOOT_COMPLETED rescue: old=" +
                    formatTime(oldTrigger) + " new=" + formatTime(triggerAt));
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // The fixed request codes mean that, with FLAG_UPDATE_CURRENT, a later call replaces
            // the same PendingIntent instead of adding another.
            PendingIntent fireIntent = PendingIntent.getBroadcast(context, 910001,
                    new Intent(context, RebootAlarmReceiver.class).setAction("REBOOT_ALARM_FIRE"),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            PendingIntent showIntent = PendingIntent.getActivity(context, 910003,
                    new Intent(context, RebootAlarmActivity.class),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Log.d("RebootAlarmScheduler", "Scheduler schedule: at=" + formatTime(triggerAt));
            try {
                // showIntent is what the system opens when the user taps the alarm-clock info; a
                // failure is only logged.
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(triggerAt, showIntent), fireIntent);
                Log.d("RebootAlarmScheduler", "Scheduler schedule: setAlarmClock ok");
            } catch (Throwable t) {
                Log.w("RebootAlarmScheduler", "Scheduler schedule: setAlarmClock failed", t);
            }
        }
        Log.d("BootCompletedReceiver", "LOCKED_BOOT_COMPLETED scheduleRebootAlarm at=" + formatTime(triggerAt));
    }

    /**
     * goAsync keeps the broadcast alive after onReceive returns, until pendingResult.finish(). The
     * worker's finally calls finish, and so does the start-failure path, in which case the
     * broadcast is not handled at all.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        // Hands the worker the application context where one exists, so the thread does not hold
        // on to the receiver's context.
        final Context appCtx = context.getApplicationContext() != null
                ? context.getApplicationContext()
                : context;
        // The worker gets its own copy of the intent.
        final Intent actionIntent = new Intent(intent);
        final PendingResult pendingResult = goAsync();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (syncLock) {
                        handleReceivedIntent(appCtx, actionIntent);
                    }
                } catch (Throwable t) {
                    Log.e("BootCompletedReceiver", "Failed to handle broadcast", t);
                } finally {
                    pendingResult.finish();
                }
            }
        }, "BootCompletedReceiver");
        try {
            worker.start();
        } catch (RuntimeException e) {
            pendingResult.finish();
            Log.e("BootCompletedReceiver", "Failed to start receiver worker", e);
        }
    }
}
