package compat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.os.VibrationEffect;

/**
 * Platform calls of API 26 and later that the alarm screens and services use: the app's
 * notification channels ("NOTIFICATION" for snooze and next-alarm notices, "ALARM_NOTIFICATION"
 * for a ringing alarm, "SMARTWATCH_NOTIFICATION" for the watch copy), receiver registration of API
 * 33, clipping, starting a foreground service and vibration waveforms.
 */
public final class NotificationChannelHelper {
    private NotificationChannelHelper() {
    }

    /** The low-importance channel of the app's ongoing notices, named by the caller. */
    public static NotificationChannel createChannel(String name) {
        return new NotificationChannel("NOTIFICATION", name, NotificationManager.IMPORTANCE_LOW);
    }

    /** The channel a ringing alarm posts to. */
    public static NotificationChannel createAlarmChannel(String name) {
        return new NotificationChannel("ALARM_NOTIFICATION", name, NotificationManager.IMPORTANCE_HIGH);
    }

    /** The channel of the copy of a ringing alarm sent to a smartwatch. */
    public static NotificationChannel createSmartwatchChannel(String name) {
        return new NotificationChannel("SMARTWATCH_NOTIFICATION", name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    /** The app's channels show no launcher badge. */
    public static void configureChannel(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    /** Nothing has to exist before the alarm channel is built; kept for the callers' order. */
    public static void ensureChannelsReady() {
    }

    public static NotificationChannel getAlarmChannel(NotificationManager manager) {
        return manager.getNotificationChannel("ALARM_NOTIFICATION");
    }

    /** Registers for the system broadcasts only (API 33 asks for the export flag). */
    public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void clipOutRect(Canvas canvas, int left, int top, int right, int bottom) {
        canvas.clipOutRect(left, top, right, bottom);
    }

    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }

    /** A waveform repeated from its start until the vibrator is cancelled. */
    public static VibrationEffect createWaveform(long[] timings, int[] amplitudes) {
        return VibrationEffect.createWaveform(timings, amplitudes, 0);
    }
}
