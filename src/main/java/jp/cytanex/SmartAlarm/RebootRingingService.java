/*
 * Rings an alarm after a reboot as a foreground service. Each start command first checks that a
 * notification can be shown, posts an ongoing notification with a stop action, then reads the
 * volume, manner-sound and vibration settings from device-protected preferences to decide whether
 * to play the default ringtone and whether to vibrate. Any change it makes to the ringer mode or
 * the alarm stream volume is remembered in savedRingerMode and savedVolume and put back in
 * onDestroy. onDestroy also stops sound and vibration and clears the persisted ringing flag.
 */
package jp.cytanex.SmartAlarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import compat.NotificationChannelHelper;
import scheduling.AlarmScheduler;
import app.log.ImageLoadTask;
import app.alarm.ui2.NotificationServices;
import app.alarm.ui2.SettingsUtils;

public class RebootRingingService extends Service {
	private static final String TAG = "RebootRingingService";
	/**
	 * The timings are equal 500 ms segments, and the amplitudes pair with them index by index, so
	 * both arrays keep the same length; on the pre-26 path the first value is a wait, so vibration
	 * starts after 500 ms.
	 */
	public static final long[] VIBRATION_PATTERN = new long[]{500, 500, 500, 500};
	public static final int[] VIBRATION_AMPLITUDES = new int[]{255, 0, 255, 0};
	public final Handler handler = new Handler(Looper.getMainLooper());

	public AudioManager audioManager;
	public NotificationManager notificationManager;
	/**
	 * Null means nothing has been changed; these are set only on the first change, so a repeated
	 * start keeps the value the user had before the alarm.
	 */
	public Integer savedRingerMode = null;
	public Integer savedVolume = null;
	public Ringtone ringtone;
	public Vibrator vibrator;
	/**
	 * Posted 60 seconds after each start command and removed in onDestroy; every start removes the
	 * pending post first, so the delay counts from the latest start.
	 */
	public final ImageLoadTask stopRunnable = new ImageLoadTask(17, this);

	/**
	 * The saved level is clamped into 0..max before it is set back. savedVolume is cleared even if
	 * setting fails, so the restore runs at most once per saved value.
	 */
	public final void restoreAlarmVolume() {
		if (audioManager == null) {
			return;
		}
		Integer prev = savedVolume;
		if (prev != null) {
			Log.d(TAG, "restoreAlarmVolume: " + prev);
			try {
				int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
				int idx = prev;
				if (idx < 0) idx = 0;
				if (idx > max) idx = max;
				audioManager.setStreamVolume(AudioManager.STREAM_ALARM, idx, 0);
			} catch (Throwable ignored) {
			}
			savedVolume = null;
		}
	}

	/**
	 * The action string must equal the one RebootStopReceiver checks, or the stop button does
	 * nothing. Request codes 1 and 2 keep the broadcast and activity PendingIntents apart, so
	 * FLAG_UPDATE_CURRENT on one never replaces the other.
	 */
	public final Notification buildNotification() {
		Intent stopIntent = new Intent(this, RebootStopReceiver.class);
		stopIntent.setAction("REBOOT_ALARM_STOP");
		PendingIntent stopPending = PendingIntent.getBroadcast(this, 1, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Intent openIntent = new Intent(this, RebootAlarmActivity.class);
		PendingIntent contentPending = PendingIntent.getActivity(this, 2, openIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "ALARM_NOTIFICATION");
		notificationBuilder.setSmallIcon(android.R.drawable.ic_lock_idle_alarm);
		notificationBuilder.setContentTitle(getString(R.string.reboot_alarm_title));
		notificationBuilder.setContentText(getString(R.string.reboot_alarm_message));
		notificationBuilder.setContentIntent(contentPending);
		notificationBuilder.setOngoing(true);
		notificationBuilder.setCategory("alarm");
		notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
		notificationBuilder.addAction(android.R.drawable.ic_media_pause, getString(R.string.alarm_stop_title), stopPending);
		return notificationBuilder.build();
	}

	/**
	 * Called from both onCreate and onStartCommand, which is harmless because creating a channel
	 * that already exists does not duplicate it.
	 */
	public final void createAlarmChannel() {
		if (Build.VERSION.SDK_INT < 26) return;
		if (notificationManager == null) return;
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationChannelHelper.ensureChannelsReady();
			NotificationChannel alarmChannel =
					NotificationChannelHelper.createAlarmChannel(getString(R.string.alarm_alarm_text));
			NotificationManager manager = (NotificationManager) NotificationServices.getServiceNotificationManager(this);
			if (manager != null) {
				manager.createNotificationChannel(alarmChannel);
			}
		}
	}

	/**
	 * Only started, never bound.
	 */
	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		Log.d(TAG, "Service onCreate");
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		createAlarmChannel();
	}

	/**
	 * Stops vibration and sound before restoring volume and ringer mode, so the restored settings
	 * are not heard with the alarm still playing.
	 */
	@Override
	public final void onDestroy() {
		Log.d(TAG, "Service onDestroy");
		if (vibrator != null) {
			try {
				vibrator.cancel();
			} catch (Throwable ignored) {
			}
		}
		try {
			if (ringtone != null) {
				ringtone.stop();
			}
		} catch (Throwable ignored) {
		}
		ringtone = null;
		restoreAlarmVolume();
		if (audioManager != null && savedRingerMode != null) {
			try {
				audioManager.setRingerMode(savedRingerMode);
			} catch (Throwable ignored) {
			}
			savedRingerMode = null;
		}
		// Cleared even when the service never reached the ringing state, for example after a
		// failed startForeground.
		SettingsUtils.setRebootRinging(this, false);
		handler.removeCallbacks(stopRunnable);
		super.onDestroy();
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent != null ? intent.getAction() : null;
		boolean notificationsEnabled = true;
		// The service counts notifications as disabled on any of three cases: on API 33+ a nonzero
		// permission check result, notifications being turned off for the app, or the alarm
		// channel set to IMPORTANCE_NONE.
		if (Build.VERSION.SDK_INT >= 33) {
			if (AlarmScheduler.checkNotificationPermission(this) != 0) notificationsEnabled = false;
		}
		if (notificationsEnabled && !NotificationManagerCompat.from(this).areNotificationsEnabled()) {
			notificationsEnabled = false;
		}
		if (notificationsEnabled && Build.VERSION.SDK_INT >= 26 && notificationManager != null) {
			NotificationChannel ch = NotificationChannelHelper.getAlarmChannel(notificationManager);
			if (ch != null && ch.getImportance() == NotificationManager.IMPORTANCE_NONE) {
				notificationsEnabled = false;
			}
		}
		// START_NOT_STICKY keeps the system from restarting a service that cannot show its
		// notification.
		if (!notificationsEnabled) {
			Log.w(TAG, "Notifications are disabled or not permitted; stopSelf()");
			stopSelf();
			return START_NOT_STICKY;
		}
		Log.d(TAG, "Service onStartCommand");
		createAlarmChannel();
		// Set before startForeground; if that fails, stopSelf leads to onDestroy, which clears the
		// flag again.
		SettingsUtils.setRebootRinging(this, true);
		try {
			// The same id is cancelled by RebootStopReceiver, so the two must stay equal.
			int notifId = 910002;
			startForeground(notifId, buildNotification());
			Log.d(TAG, "Service startForeground ok");
		} catch (Throwable t) {
			Log.e(TAG, "startForeground failed", t);
			stopSelf();
			return START_NOT_STICKY;
		}
		boolean startSound = false;
		boolean startVibration = false;

		// Check manner-mode only for sound decision, and vibration mode for vibration decision
		int vol = 100;
		// Without device-protected storage the defaults apply: 100% volume, manner sound "3" and
		// vibrate mode "1".
		if (SettingsUtils.isDeviceProtectedStorageSupported()) {
			Context device = createDeviceProtectedStorageContext();
			SharedPreferences dp = device.getSharedPreferences("reboot_alarm_dp", Context.MODE_PRIVATE);
			vol = dp.getInt("alarm_volume_percent", 100);
		}
		String loc = "3";
		if (SettingsUtils.isDeviceProtectedStorageSupported()) {
			Context device = createDeviceProtectedStorageContext();
			SharedPreferences dp = device.getSharedPreferences("reboot_alarm_dp", Context.MODE_PRIVATE);
			loc = dp.getString("manner_sound", "3");
		}
		String vib = "1";
		if (SettingsUtils.isDeviceProtectedStorageSupported()) {
			Context device = createDeviceProtectedStorageContext();
			SharedPreferences dp = device.getSharedPreferences("reboot_alarm_dp", Context.MODE_PRIVATE);
			vib = dp.getString("vibrate_mode", "1");
		}
		int currentMode = audioManager != null ? audioManager.getRingerMode() : AudioManager.RINGER_MODE_NORMAL;
		boolean isSilentOrVibrate = (currentMode != AudioManager.RINGER_MODE_NORMAL);
		// Mode "0" always vibrates, "1" only in silent or vibrate mode, "2" only in normal mode,
		// "4" only in vibrate mode, "5" in any mode but silent; "3" or any other value leaves
		// vibration off.
		if (vib != null) {
			boolean isSilentMode = (currentMode == AudioManager.RINGER_MODE_SILENT);
			boolean isVibrateMode = (currentMode == AudioManager.RINGER_MODE_VIBRATE);
			switch (vib) {
				case "0":
					startVibration = true;
					break;
				case "1":
					startVibration = isSilentMode || isVibrateMode;
					break;
				case "2":
					startVibration = !(isSilentMode || isVibrateMode);
					break;
				case "4":
					startVibration = isVibrateMode;
					break;
				case "5":
					startVibration = !isSilentMode;
					break;
			}
		}
		boolean shouldSound = true;
		// Manner sound "1" mutes the alarm in silent or vibrate mode; all other values still
		// sound.
		if (isSilentOrVibrate && "1".equals(loc)) {
			shouldSound = false;
		}
		startSound = shouldSound;

		// Apply manner setting only when mode is not NORMAL
		if (startSound && audioManager != null && loc != null) {
			// Changing the ringer mode needs notification policy access here, so without it the
			// mode is left as it is and the alarm sounds at the current mode.
			if (Build.VERSION.SDK_INT > 23) {
				NotificationManager nm = notificationManager;
				if (nm == null || !nm.isNotificationPolicyAccessGranted()) {
					// cannot change the ringer mode without policy access
					loc = null; // skip attempting changes
				}
			}
			if (loc != null) {
				// "0" lifts only silent mode to normal; "2" lifts both silent and vibrate mode to
				// normal.
				if ("0".equals(loc)) {
					if (currentMode == AudioManager.RINGER_MODE_SILENT) {
						if (savedRingerMode == null) {
							savedRingerMode = currentMode;
						}
						audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					}
				} else if ("2".equals(loc)) {
					if (currentMode != AudioManager.RINGER_MODE_NORMAL) {
						if (savedRingerMode == null) {
							savedRingerMode = currentMode;
						}
						audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					}
				}
			}
		}

		// Apply volume on whole 5% steps only if sound is enabled
		if (startSound) {
			int percent = vol;
			if (percent < 0) percent = 0;
			if (percent > 100) percent = 100;
			// For example 37% becomes 35%, and 4% becomes 0%, which turns the sound off.
			int step5 = (percent / 5) * 5; // whole 5% steps
			if (step5 <= 0) {
				// a volume below one step keeps the alarm silent
				startSound = false;
			} else if (audioManager != null) {
				try {
					int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
					int cur = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
					if (savedVolume == null) {
						savedVolume = cur;
					}
					// With step5 = 35 and a stream maximum of 7, 0.35 × 7 = 2.45 rounds to level
					// 2.
					int newLevel = Math.round((step5 / 100f) * max);
					if (newLevel < 0) newLevel = 0;
					if (newLevel > max) newLevel = max;
					audioManager.setStreamVolume(AudioManager.STREAM_ALARM, newLevel, 0);
				} catch (Throwable ignored) {
				}
			}
		}

		// Start ringtone (alarm) only if allowed
		if (startSound) {
			try {
				// A repeated start replaces the playing ringtone instead of layering a second one.
				if (ringtone != null) {
					try {
						ringtone.stop();
					} catch (Throwable ignored) {
					}
					ringtone = null;
				}
				// Falls back to the default alarm sound only when no default URI is found for
				// TYPE_ALL.
				Uri alarmUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALL);
				if (alarmUri == null) {
					alarmUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
				}
				if (alarmUri != null) {
					ringtone = RingtoneManager.getRingtone(this, alarmUri);
					if (ringtone != null) {
						ringtone.setAudioAttributes(new AudioAttributes.Builder()
								.setUsage(AudioAttributes.USAGE_ALARM)
								.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
								.build());
						// Looping exists only from API 28; on older devices the ringtone plays
						// once.
						if (Build.VERSION.SDK_INT >= 28) {
							ringtone.setLooping(true);
						}
						ringtone.play();
						Log.d(TAG, "Service startSound");
					}
				}
			} catch (Throwable t) {
				Log.e(TAG, "startAlarmSound failed", t);
			}
		}

		// Start vibration only if allowed and device supports it
		if (startVibration) {
			if (vibrator == null) {
				vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			}
			if (vibrator != null && vibrator.hasVibrator()) {
				try {
					if (Build.VERSION.SDK_INT >= 26) {
						vibrator.vibrate(NotificationChannelHelper.createWaveform(VIBRATION_PATTERN, VIBRATION_AMPLITUDES));
					} else {
						// Repeat index 0 restarts the pattern from its first value until cancel is
						// called in onDestroy.
						vibrator.vibrate(VIBRATION_PATTERN, 0);
					}
				} catch (Throwable ignored) {
				}
				Log.d(TAG, "Service startVibration");
			}
		}

		handler.removeCallbacks(stopRunnable);
		handler.postDelayed(stopRunnable, 60_000L);

		// If the system restarts the service, the intent is null and all checks above run again.
		return START_STICKY;
	}
}
