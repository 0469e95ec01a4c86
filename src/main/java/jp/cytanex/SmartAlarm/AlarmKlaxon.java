/*
 * Runs an alarm's sound and vibration as an Android service. onStart checks the session, puts the
 * service in the foreground with a notification and loads the alarm's settings into fields. It
 * then starts playback through an AlarmMediaPlayerController and vibration through playvib, chosen
 * by the ringer mode and the alarm's silent-mode and vibrate options. createMediaRequest turns
 * those fields into a playback request whose sound comes from a SourceResolver. Static fields such
 * as vibrator, vibrateMode, vibrationStarted, activeController and alarmPlaying are shared with
 * playvib, resumeAlarm and the screen-off receiver, so they hold the values of the most recently
 * started instance.
 */
package jp.cytanex.SmartAlarm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import app.alarm.ui.SmartAlarmHelper;
import app.alarm.ui.StringUtils;

public class AlarmKlaxon extends Service {
	
    /**
     * Starts the vibration picked by the static vibrateMode, always cancelling any running
     * vibration first so a restart from the screen-off receiver or resumeAlarm replaces the old
     * one instead of overlapping it. vibrationStarted is set before the mode is checked, so a mode
     * outside "0" to "8", including null, records only VIBRATION_REQUEST and still leaves the flag
     * set. Modes 0 to 2 use full amplitude with the short, medium or long timing; 3 to 8 pair
     * those timings with medium or weak amplitude. A RuntimeException is recorded as
     * VIBRATION_ERROR and rethrown.
     */
    private static void playvib(final Context context, final AlarmHistoryOutput output) {
    	output.record(AlarmHistoryOutput.Fact.VIBRATION_REQUEST, 0, 0);
    	try {
    		SmartAlarmHelper.logDebugToFile(context, "Vibemode:" + vibrateMode);
    		vibrator.cancel();
    		vibrationStarted = true;
    		if ("0".equals(vibrateMode)) {
    			// Above API 29 the timing and amplitude arrays are combined into a waveform; from
    			// API 33 the attributes come from BackDispatcher instead of the shared
    			// vibrationAttributes.
    			if (Build.VERSION.SDK_INT > 29) {
    				if (Build.VERSION.SDK_INT >= 33) {
    					vibrator.vibrate(compat.NotificationChannelHelper.createWaveform(vibratePatternShort, vibrateAmplitudesStrong), dispatch.BackDispatcher.alarmVibrationAttributes());
    				} else {
    					vibrator.vibrate(compat.NotificationChannelHelper.createWaveform(vibratePatternShort, vibrateAmplitudesStrong), vibrationAttributes);
    				}
    			} else {
    				// On API 29 and below the legacy vibrate(long[], int, AudioAttributes) form is
    				// used: the first element is a wait, later elements alternate on and off, and
    				// repeat index 0 loops the whole array. Here {500, 500, 500, 500} waits 500
    				// ms, vibrates 500 ms, pauses 500 ms and vibrates 500 ms before looping.
    				vibrator.vibrate(vibratePatternShort, 0, vibrationAttributes);
    			}
    			output.record(AlarmHistoryOutput.Fact.VIBRATION_SENT, 0, 0);
    		} else if ("1".equals(vibrateMode)) {
    			if (Build.VERSION.SDK_INT > 29) {
    				if (Build.VERSION.SDK_INT >= 33) {
    					vibrator.vibrate(compat.NotificationChannelHelper.createWaveform(vibratePatternMedium, vibrateAmplitudesStrong), dispatch.BackDispatcher.alarmVibrationAttributes());
    				} else {
    					vibrator.vibrate(compat.NotificationChannelHelper.createWaveform(vibratePatternMedium, vibrateAmplitudesStrong), vibrationAttributes);
    				}
    			} else {
    				// The Repeat arrays are the medium and long timings with a leading 500 ms
    				// element, which the legacy form spends as the wait, so the pulses come in the
    				// same on/off order as in the waveform.
    				vibrator.vibrate(vibratePatternRepeatMedium, 0, vibrationAttributes);
    			}
    			output.record(AlarmHistoryOutput.Fact.VIBRATION_SENT, 0, 0);
    		} else if ("2".equals(vibrateMode)) {
    			if (Build.VERSION.SDK_INT > 29) {
    				if (Build.VERSION.SDK_INT >= 33) {
    					vibrator.vibrate(compat.NotificationChannelHelper.createWaveform(vibratePatternLong, vibrateAmplitudesStrong), dispatch.BackDispatcher.alarmVibrationAttributes());
    				} else {
    					vibrator.vibrate(compat.NotificationChannelHelper.createWaveform(vibratePatternLong, vibrateAmplitudesStrong), vibrationAttributes);
    				}
    			} else {
    				vibrator.vibrate(vibratePatternRepeatLong, 0, vibrationAttributes);
    			}
    			output.record(AlarmHistoryOutput.Fact.VIBRATION_SENT, 0, 0);
    		} else if ("3".equals(vibrateMode)) {
    			// Modes 3 to 8 have no pre-API-30 branch: the amplitude waveform is built on every
    			// version, and only the attributes change at API 33.
    			if (Build.VERSION.SDK_INT >= 33) {
    				vibrator.vibrate(compat.NotificationChannelHelper.createWaveform(vibratePatternShort, vibrateAmplitudesMedium), dispatch.BackDispatcher.alarmVibrationAttributes());
    			} else {
    				vibrator.vibrate(compat.NotificationChannelHelper.createWaveform(vibratePatternShort, vibrateAmplitudesMedium), vibrationAttributes);
    			}
    			output.record(AlarmHistoryOutput.Fact.VIBRATION_SENT, 0, 0);
    		} else if ("4".equals(vibrateMode)) {
    			if (Build.VERSION.SDK_INT >= 33) {
    				vibrator.vibrate(compat.NotificationChannelHelper.createWaveform(vibratePatternShort, vibrateAmplitudesWeak), dispatch.BackDispatcher.alarmVibrationAttributes());
    			} else {
    				vibrator.vibrate(compat.NotificationChannelHelper.createWaveform(vibratePatternShort, vibrateAmplitudesWeak), vibrationAttributes);
    			}
    			output.record(AlarmHistoryOutput.Fact.VIBRATION_SENT, 0, 0);
    		} else if ("5".equals(vibrateMode)) {
    			if (Build.VERSION.SDK_INT >= 33) {
    				vibrator.vibrate(compat.NotificationChannelHelper.createWaveform(vibratePatternLong, vibrateAmplitudesMedium), dispatch.BackDispatcher.alarmVibrationAttributes());
    			} else {
    				vibrator.vibrate(compat.NotificationChannelHelper.createWaveform(vibratePatternLong, vibrateAmplitudesMedium), vibrationAttributes);
    			}
    			output.record(AlarmHistoryOutput.Fact.VIBRATION_SENT, 0, 0);
    		} else if ("6".equals(vibrateMode)) {
    			if (Build.VERSION.SDK_INT >= 33) {
    				vibrator.vibrate(compat.NotificationChannelHelper.createWaveform(vibratePatternLong, vibrateAmplitudesWeak), dispatch.BackDispatcher.alarmVibrationAttributes());
    			} else {
    				vibrator.vibrate(compat.NotificationChannelHelper.createWaveform(vibratePatternLong, vibrateAmplitudesWeak), vibrationAttributes);
    			}
    			output.record(AlarmHistoryOutput.Fact.VIBRATION_SENT, 0, 0);
    		} else if ("7".equals(vibrateMode)) {
    			if (Build.VERSION.SDK_INT >= 33) {
    				vibrator.vibrate(compat.NotificationChannelHelper.createWaveform(vibratePatternMedium, vibrateAmplitudesMedium), dispatch.BackDispatcher.alarmVibrationAttributes());
    			} else {
    				vibrator.vibrate(compat.NotificationChannelHelper.createWaveform(vibratePatternMedium, vibrateAmplitudesMedium), vibrationAttributes);
    			}
    			output.record(AlarmHistoryOutput.Fact.VIBRATION_SENT, 0, 0);
    		} else if ("8".equals(vibrateMode)) {
    			if (Build.VERSION.SDK_INT >= 33) {
    				vibrator.vibrate(compat.NotificationChannelHelper.createWaveform(vibratePatternMedium, vibrateAmplitudesWeak), dispatch.BackDispatcher.alarmVibrationAttributes());
    			} else {
    				vibrator.vibrate(compat.NotificationChannelHelper.createWaveform(vibratePatternMedium, vibrateAmplitudesWeak), vibrationAttributes);
    			}
    			output.record(AlarmHistoryOutput.Fact.VIBRATION_SENT, 0, 0);
    		}
    	} catch (RuntimeException e) {
    		// The failure is recorded before rethrowing, so the history shows why no
    		// VIBRATION_SENT follows the request.
    		output.record(AlarmHistoryOutput.Fact.VIBRATION_ERROR, 0, 0);
    		throw e;
    	}
    }

	/**
	 * Restarts output after an interruption. The controller gets action 1 on its own playback
	 * handler, but only while alarmPlaying is set and the controller isn't released. Vibration
	 * restarts whenever it had been started, using AlarmHistoryOutput.NONE so no history facts are
	 * recorded. Clearing resumePending stops the focus listener from starting it a second time.
	 */
	public static void resumeAlarm(final Context context) {
		// activeController is volatile and onDestroy can clear it, so it is read once into a local
		// before it is checked and used.
		final AlarmMediaPlayerController localController = activeController;
		if (alarmPlaying && localController != null && !localController.released.get()) {
			localController.playbackHandler.post(new AlarmMediaPlayerController$2(localController, 1));
		}
		if (vibrationStarted) {
			playvib(context, AlarmHistoryOutput.NONE);
			resumePending = false;
		}
	}

	/**
	 * Silences output for a while, as the alarm screen's mute button does; resumeAlarm starts it
	 * again. The controller gets action 0 (pause) on its playback handler, but only while
	 * alarmPlaying is set and the controller isn't released. Running vibration is cancelled while
	 * vibrationStarted stays set, so resumeAlarm restarts it.
	 */
	public static void pauseAlarm() {
		final AlarmMediaPlayerController localController = activeController;
		if (alarmPlaying && localController != null && !localController.released.get()) {
			localController.playbackHandler.post(new AlarmMediaPlayerController$2(localController, 0));
		}
		if (vibrationStarted && vibrator != null) {
			vibrator.cancel();
		}
	}

	/**
	 * Raises the ringing volume one step from a volume key, on the controller's playback handler.
	 */
	public static void volumeUp() {
		final AlarmMediaPlayerController localController = activeController;
		if (localController != null && !localController.released.get()) {
			localController.playbackHandler.post(new AlarmMediaPlayerController$4(localController, 1));
		}
	}

	/**
	 * Lowers the ringing volume one step from a volume key, on the controller's playback handler.
	 */
	public static void volumeDown() {
		final AlarmMediaPlayerController localController = activeController;
		if (localController != null && !localController.released.get()) {
			localController.playbackHandler.post(new AlarmMediaPlayerController$4(localController, -1));
		}
	}
	/**
	 * Builds the playback request from fields that onStart fills, so it has to run after the
	 * settings, audioStream, streamVolume and output are loaded. A fallback request keeps only the
	 * defaults set here: no history output, no forceRingerToNormal, no delay, and nonLinearFadeEndVolume and
	 * nonLinearFadeInitialVolume left at CAN_PLAY, because the volume and fade block below is skipped. A normal
	 * request carries the alarm's volume, its fade-in schedule and the silent-mode decision.
	 */
	private AlarmMediaPlayerController$Request createMediaRequest(final boolean fallback) {
		final AlarmMediaPlayerController$Request request = new AlarmMediaPlayerController$Request();
		request.history = AlarmHistoryOutput.NONE;
		request.fadeMode = 0;
		request.nonLinearFadeInitialVolume = CAN_PLAY;
		request.nonLinearFadeEndVolume = CAN_PLAY;
		request.gainLevel = 1.0f;
		request.fadeStep = 0.05f;
		request.klaxonSettings = new SourceResolver(this, fallback);
		request.streamType = audioStream;
		request.restoreStreamVolumeValue = originalStreamVolume;
		request.restoreStreamVolume = fallback == false;
		// Pausing other music follows the keypausemisic preference (default true) and never
		// applies to a fallback request.
		request.audioFocusHeld = fallback == false && preferences.getBoolean("keypausemisic", true);
		request.audioFocusListener = focusChangeListener;
		boolean playAlarm = false;
		if (fallback == false) {
			final NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
	        boolean requisite = true;
	        // Without notification-policy access on API 24 and later, requisite stays false and
	        // forceRingerToNormal is forced off. The debug line is logged only for options "0" and "2", the
	        // two options that can otherwise set forceRingerToNormal.
	        if (Build.VERSION.SDK_INT > 23 && notificationManager.isNotificationPolicyAccessGranted() == false) {
	        	requisite = false;
	        }
	        if (!requisite) {
	        	if ("0".equals(silentModeOption) || "2".equals(silentModeOption)) {
	        		SmartAlarmHelper.logDebugToFile(this, "!notificationManager.isNotificationPolicyAccessGranted()");
	        	}
	        }
			// Option "0" (turn off silent mode and play) sets forceRingerToNormal only when the ringer was
			// silent, while option "2" sets it whatever the ringer mode. For example, option "0"
			// with the ringer on vibrate gives false.
			playAlarm = requisite && ("0".equals(silentModeOption) && originalRingerMode == AudioManager.RINGER_MODE_SILENT || "2".equals(silentModeOption));
		}
		request.forceRingerToNormal = playAlarm;
		request.duration = snoozeTimesSetting;
		request.silent = fallback;
		request.history = fallback ? AlarmHistoryOutput.NONE : output;
		// With keydelayalarmplayback on, a normal request waits 2000 ms before fading in; a
		// fallback request always starts at once.
		request.startTime = (fallback || !delayedPlayback) ? 0L : 2000L;
		if (!fallback) {
			request.streamVolume = alarmVolumeLevel;
			final int maxVolume = audioManager.getStreamMaxVolume(audioStream);
			// Alarm streams with only 7 steps get a finer volume through the player volume
			final boolean useMaxVolume = useAlarmStream && maxVolume == 7;
			if (useAlarmStream) {
				// On a 7-step alarm stream the 0 to 20 level is split into a stream index and a
				// player volume, so level 8 gives index 3 with player volume 0.8. On other alarm
				// streams the stream goes to its maximum and the level acts only through a squared
				// player volume: level 10 gives (10/20)^2 = 0.25.
				request.nonLinearFadeEndVolume = useMaxVolume ? getStVol(alarmVolumeLevel) : maxVolume;
				if (useMaxVolume) {
					request.gainLevel = getPlVol(alarmVolumeLevel);
					request.maxVolume = 20;
					request.klaxonStream = new PlaybackListener();
				} else {
					final float volTmp = alarmVolumeLevel / (float) 20;
					request.gainLevel = volTmp * volTmp;
				}
				// Fade-in needs a nonzero level. fadeRounds is 100 on the 7-step path and
				// level × 5 elsewhere (level 10 gives 50), never below 1.
				if (fadeInEnabled && alarmVolumeLevel > 0) {
					request.fadeMode = 1;
					request.fadeRounds = useMaxVolume ? 100 : Math.max(1, alarmVolumeLevel * 5);
					long tick;
					if (useMaxVolume) {
						long volSpeed;
						// When fadeInSeconds is set, the whole fade lasts that long in 100 ticks,
						// so 30 s gives 300 ms a tick. Otherwise second is snoozeSecondSetting
						// when snoozeTimesSetting is -2 and snoozeTimesSetting itself in all other
						// cases. With no usable value (0, -1, or -2 with 0 seconds), or a value
						// above twice the level, the fade lasts level × 2 s. Level 10 with second
						// 15 gives 15000 ms and a 150 ms tick; with second 30 it gives 20000 ms
						// and 200 ms.
						if (fadeInSeconds > 0) {
							volSpeed = (long) fadeInSeconds * 1000L;
						} else {
							final int second = snoozeTimesSetting == -2 ? snoozeSecondSetting : snoozeTimesSetting;
							if (snoozeTimesSetting == 0 || snoozeTimesSetting == -1 || snoozeTimesSetting == -2 && snoozeSecondSetting == 0 || second > alarmVolumeLevel * 2) {
								volSpeed = (long) alarmVolumeLevel * 2000L;
							} else {
								volSpeed = second * 1000L;
							}
						}
						tick = Math.max(1, volSpeed / 100);
					} else {
						// Without the 7-step split the tick is the fade length divided by the
						// volume units, so level 10 (50 units) with fadeInSeconds 30 gives 30000 /
						// 50 = 600 ms. With no fade length, the tick is a fixed 300 ms when
						// there's no usable second or when second × 10 exceeds level × 15. Level
						// 10 with second 12 gives 120 ≤ 150, so the tick is 12000 / 50 = 240 ms.
						final int volume = Math.max(1, alarmVolumeLevel * 5);
						if (fadeInSeconds > 0) {
							tick = Math.max(1, fadeInSeconds * 1000L / volume);
						} else {
							final int second = snoozeTimesSetting == -2 ? snoozeSecondSetting : snoozeTimesSetting;
							tick = snoozeTimesSetting == 0 || snoozeTimesSetting == -1 || snoozeTimesSetting == -2 && snoozeSecondSetting == 0 || second * 10 > alarmVolumeLevel * 15 ? 300 : Math.max(1, second * 1000L / volume);
						}
					}
					request.fadeStepDurationMillis = tick;
				}
			} else {
				// On the music stream the player stays at full volume and the stream index is
				// streamVolume, the level scaled to that stream's maximum. Fade-in here also needs
				// streamVolume above zero.
				request.gainLevel = 1.0f;
				request.nonLinearFadeEndVolume = streamVolume;
				if (fadeInEnabled && alarmVolumeLevel > 0 && streamVolume > 0) {
					request.fadeMode = 1;
					request.fadeRounds = 100;
					long volSpeed;
					// The fade is spread over 99 ticks. Without fadeInSeconds the length follows
					// the same second rules as above, measured against streamVolume instead of the
					// level: streamVolume 8 with no usable second gives 16000 ms and 16000 / 99 =
					// 161 ms a tick.
					if (fadeInSeconds > 0) {
						volSpeed = (long) fadeInSeconds * 1000L;
					} else {
						final long volume = Math.max(1, streamVolume);
						final int second = snoozeTimesSetting == -2 ? snoozeSecondSetting : snoozeTimesSetting;
						if (snoozeTimesSetting == 0 || snoozeTimesSetting == -1 || snoozeTimesSetting == -2 && snoozeSecondSetting == 0 || second > volume * 2) {
							volSpeed = volume * 2000;
						} else {
							volSpeed = (long) second * 1000L;
						}
					}
					request.fadeStepDurationMillis = Math.max(1, volSpeed / 99);
				}
			}
		}
		return request;
	}

	/**
	 * Player-volume half of the 7-step split, read together with getStVol. Within each stream
	 * index the player volume climbs 0.6, 0.8, 1.0, so levels 7, 8 and 9 all use index 3 at 0.6,
	 * 0.8 and 1.0. Levels 1 to 6 share index 2 with a finer ramp from 0.1 to 1.0. Level 19 is 0.6
	 * and level 20 is 1.0, both on index 7. Any value outside 0 to 20 gives 0.
	 */
	public static float getPlVol(final int set) {
		switch (set) {
			case 0:
			default:
				return 0.0f;
			case 1:
				return 0.1f;
			case 2:
				return 0.2f;
			case 3:
				return 0.35f;
			case 4:
				return 0.6f;
			case 5:
				return 0.8f;
			case 6:
				return 1.0f;
			case 7:
				return 0.6f;
			case 8:
				return 0.8f;
			case 9:
				return 1.0f;
			case 10:
				return 0.6f;
			case 11:
				return 0.8f;
			case 12:
				return 1.0f;
			case 13:
				return 0.6f;
			case 14:
				return 0.8f;
			case 15:
				return 1.0f;
			case 16:
				return 0.6f;
			case 17:
				return 0.8f;
			case 18:
				return 1.0f;
			case 19:
				return 0.6f;
			case 20:
				return 1.0f;
		}
	}

	/**
	 * Stream-index half of the split: maps the 0 to 20 level onto indexes 0 to 7 of a 7-step
	 * stream, three levels per index above level 6. Values outside the range give 0.
	 */
	public static int getStVol(final int set) {
		switch (set) {
			case 0:
				return 0;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				return 2;
			case 7:
			case 8:
			case 9:
				return 3;
			case 10:
			case 11:
			case 12:
				return 4;
			case 13:
			case 14:
			case 15:
				return 5;
			case 16:
			case 17:
			case 18:
				return 6;
			case 19:
			case 20:
				return 7;
			default:
				return 0;
		}
	}

	/**
	 * Controller owned by this instance. onDestroy releases it and sets the field to null, and
	 * each use in this class checks for null first.
	 */
	public AlarmMediaPlayerController mediaController;
	/**
	 * STREAM_ALARM or STREAM_MUSIC, set in onStart before any volume is read or scaled from it.
	 */
	public int audioStream;
	/**
	 * Alarm volume on the 0 to 20 scale that getStVol, getPlVol and setssoundVolume expect.
	 */
	public int alarmVolumeLevel;
	/**
	 * Seconds value used in place of snoozeTimesSetting when that setting is -2.
	 */
	public int snoozeSecondSetting;
	/**
	 * On API 26 and later the running notification is posted before anything else. If any step
	 * throws, the service stops itself and returns early, leaving foregroundStarted false so
	 * onStart stops every start it receives; audioManager, vibrator and the controller are then
	 * never set. Otherwise the shared flags are reset, and the controller is created and published
	 * as activeController.
	 */
	@Override
	public final void onCreate() {
		super.onCreate();
        if (Build.VERSION.SDK_INT >= 26) {
         	boolean foregroundStarted = true;
        	try {
            	final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            	final String appName = getString(R.string.running_noti);
            	notification.NotificationChannelHelper.prepareChannels();
            	final NotificationChannel notificationChannel = notification.NotificationChannelHelper.createRunningChannel(appName);
            	notification.NotificationChannelHelper.applyCommonSettings(notificationChannel);
            	notificationManager.createNotificationChannel(notificationChannel);
            	final androidx.core.app.NotificationCompat.Builder notification = new androidx.core.app.NotificationCompat.Builder(this, "RUNNING_NOTIFICATION");
            	notification.setSmallIcon(R.drawable.stat_notify_alarm);
            	notification.setContentTitle(appName);
            	// onStart uses the same notification id 11324, so its alarm notification replaces
            	// this one instead of adding a second.
            	startForeground(11324, notification.build());
        	} catch (final Exception e) {
        		foregroundStarted = false;
        		Log.e("AlarmKlaxon", "Unable to enter foreground", e);
        	}
        	this.foregroundStarted = foregroundStarted;
        	if (!foregroundStarted) {
        		stopSelf();
        		return;
        	}
		}
		alarmPlaying = false;
		vibrationStarted = false;
		resumePending = false;
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		activeController = mediaController = new AlarmMediaPlayerController(this, audioManager, new PlaybackListener());
	}
	/**
	 * The service can't be bound; it is only started.
	 */
	@Override
	public final IBinder onBind(final Intent intent) {
		return null;
	}
	@Override
	public final void onDestroy() {
		// Errors from unregistering, such as a receiver that was never registered, are ignored so
		// the rest of the cleanup still runs.
		try {
			if (ownScreenOffReceiver != null) {
				final BroadcastReceiver registered = ownScreenOffReceiver;
				ownScreenOffReceiver = null;
				if (screenOffReceiver == registered) {
					screenOffReceiver = null;
				}
				unregisterReceiver(registered);
			}
		} catch(final Exception x) {}
		alarmPlaying = false;
		// Another instance may have published its own controller since then, so the shared
		// reference is cleared only if it still points at this one.
		if (activeController == mediaController) {
			activeController = null;
		}
		if (mediaController != null) {
			final Handler handler = mediaController.playbackHandler;
			// compareAndSet makes the release happen only once. Pending main-thread callbacks for
			// this controller and everything queued on the playback handler are dropped, then
			// action 2 is posted at the front of the queue so the playback thread runs it next.
			if (mediaController.released.compareAndSet(false, true)) {
				mediaController.mainHandler.removeCallbacksAndMessages(mediaController.handlerToken);
				handler.removeCallbacksAndMessages(null);
				handler.postAtFrontOfQueue(new AlarmMediaPlayerController$2(mediaController, 2));
			}
			mediaController = null;
		}
		if (vibrator != null) vibrator.cancel();
		// Shared test status is reset so a test screen doesn't keep showing this alarm's messages.
		PlaybackNoticeState.noticeTitle = "";
		PlaybackNoticeState.noticeMessage = "";
		PlaybackNoticeState.active = false;
		PlaybackNoticeState.pending = false;
		PlaybackNoticeState.playbackNotice = AlarmPlaybackNotice.NONE;
		// Only the main klaxon takes part in the stop guard. The entry is cleared, under the
		// guard's lock, only if this instance's stopLock owns it, so destroying an old instance
		// can't clear an entry held by a newer one.
		if (getClass() == AlarmKlaxon.class) {
			final Object owner = stopLock;
			final AlarmKlaxonStopGuard.State state = AlarmKlaxonStopGuard.state;
			synchronized (state.lock) {
				if (state.entry != null && state.entry.pendingResult == owner) {
					state.entry = null;
				}
			}
		}
	}

	/**
	 * Runs once per start. It stops early if the foreground couldn't be entered or the session
	 * check fails. Otherwise it loads the alarm's settings, updates the foreground notification
	 * and starts sound and vibration.
	 */
	@Override
	public final void onStart(final Intent intent, final int startId) {
        if (Build.VERSION.SDK_INT >= 26 && !foregroundStarted) {
        	stopSelf(startId);
        	return;
        }
		try {
			// A null intent, or missing extras reaching bundle.get, throws inside this try and
			// ends in stopSelf.
			BaseBundle bundle = intent.getExtras();
			if (getClass() == AlarmKlaxon.class && bundle != null) {
				// For the main klaxon, an intent with extras must carry a session id. The stop
				// guard then decides, from the session id and alarm id and tied to this instance
				// through stopLock, whether this start goes ahead. When it refuses, onStart
				// returns without calling stopSelf.
				if (intent.getStringExtra(ALARM_KLAXON_SESSION_ID) == null) {
					stopSelf(startId);
					return;
				}
				if (!AlarmKlaxonStopGuard.state.ready(intent.getStringExtra(ALARM_KLAXON_SESSION_ID), intent.getStringExtra("alarmid"), stopLock, foregroundStarted, new services.ServiceParams(getApplicationContext()))) {
					return;
				}
			}
			alarmId = (String) bundle.get("alarmid");
		} catch (final Exception e) {
			SmartAlarmHelper.logDebugToFile(this,"OccurreExceptionKlaxon!!\t" +"alarmID:"+ alarmId);
			stopSelf();
			return;
		}
		// The test klaxon can take its output from alarmPreviewOutput; otherwise the alarm's
		// stored output decides between the alarm stream and the music stream.
		String alarmOutput = this instanceof AlarmTestKlaxon && intent.hasExtra("alarmPreviewOutput") ? intent.getStringExtra("alarmPreviewOutput") : AlarmAdvancedSettings.readOutput(preferences, alarmId);
		useAlarmStream = AlarmAdvancedSettings.useAlarmStream(preferences, alarmOutput);
		audioStream = useAlarmStream ? AudioManager.STREAM_ALARM : AudioManager.STREAM_MUSIC;
		// The ringer mode is captured before any playback starts, so later decisions and the
		// history use the mode in force when the alarm fired.
		originalRingerMode = audioManager.getRingerMode();
		String outbasemode = "";
		switch (originalRingerMode) {
		case AudioManager.RINGER_MODE_SILENT:
			outbasemode = "RINGER_MODE_SILENT";
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			outbasemode = "RINGER_MODE_VIBRATE";
			break;
		case AudioManager.RINGER_MODE_NORMAL:
			outbasemode = "RINGER_MODE_NORMAL";
			break;
		default:
			break;
		}
		SmartAlarmHelper.logDebugToFile(this,"OriginalRingerMode: "+ outbasemode);
        // Read only after audioStream is chosen, since it is that stream's volume;
        // createMediaRequest passes it on as originalStreamVolume.
        originalStreamVolume = audioManager.getStreamVolume(audioStream);
		delayedPlayback = preferences.getBoolean("keydelayalarmplayback", false);
		SmartAlarmHelper.logDebugToFile(this,"LaunchKlaxon\t" +"alarmID:"+ alarmId);
		PlaybackNoticeState.setNotice("", "");
		// From API 26 the notification is replaced with one for this alarm. The test klaxon's
		// notification opens AlarmTestActivity. The main klaxon's opens AlarmActivity, unless
		// keyprioritynoti is on or (from API 29) overlays aren't permitted; then only the plain
		// running notification is posted.
		if (Build.VERSION.SDK_INT >= 26) {
			if (getClass().getName().equals("jp.cytanex.SmartAlarm.AlarmTestKlaxon")) {
				final Context context = getApplicationContext();
				final String settingAlarmId = alarmId;
				context.getApplicationContext();
				final SharedPreferences readablePrefs = AlarmIdPreferences.forAlarm(PreferenceManager.getDefaultSharedPreferences(context), settingAlarmId);
				String label = layout.LayoutUtils.finishString(layout.LayoutUtils.readBooleanThenKey(readablePrefs, "keyenable", settingAlarmId, "keylabel", false), settingAlarmId, readablePrefs, "");
				// Reads the rest of the alarm's stored settings; the values are not used here
				readablePrefs.getString("keygroup"+settingAlarmId, "0");
				Uri alarmSound = Uri.parse(readablePrefs.getString("keyalarm"+settingAlarmId, "default"));
				AlarmSupport.getSavedName(layout.LayoutUtils.readInt(0, readablePrefs, "keyalarmsoundid", settingAlarmId), readablePrefs, settingAlarmId, alarmSound.toString());
				readablePrefs.getLong(layout.LayoutUtils.readBooleanNextKey(readablePrefs,
						layout.LayoutUtils.readBooleanNextKey(readablePrefs,
						layout.LayoutUtils.readBooleanNextKey(readablePrefs,
						layout.LayoutUtils.readBooleanNextKey(readablePrefs,
						layout.LayoutUtils.readBooleanNextKey(readablePrefs,
						layout.LayoutUtils.readBooleanNextKey(readablePrefs,
						layout.LayoutUtils.readBooleanNextKey(readablePrefs,
						layout.LayoutUtils.readBooleanNextKey(readablePrefs,
						layout.LayoutUtils.readBooleanNextKey(readablePrefs,
						layout.LayoutUtils.readBooleanNextKey(readablePrefs,
						StringUtils.readIntNextKey(readablePrefs,
						StringUtils.readIntNextKey(readablePrefs,
						StringUtils.readTimeNextKey(12, readablePrefs, StringUtils.readTimeNextKey(11, readablePrefs, StringUtils.joinKey("keyHour", settingAlarmId), "keyMinutes", settingAlarmId),
						"keyRepeat", settingAlarmId), 0, "keyExcludedWeekdays", settingAlarmId), 0, "keySpecified", settingAlarmId), "keySpecified2-", settingAlarmId,
						false), "keySpecified3-", settingAlarmId, false), "keySpecified4-", settingAlarmId, false), "keySpecified5-", settingAlarmId, false),
						"keySpecified6-", settingAlarmId, false), "keySpecified7-", settingAlarmId, false), "keySpecified8-", settingAlarmId, false),
						"keySpecified9-", settingAlarmId, false), "keySpecified10-", settingAlarmId, false), "keyeveryNdays", settingAlarmId, false), 0L);
				readablePrefs.getLong(layout.LayoutUtils.finishIntThenKey(layout.LayoutUtils.finishIntThenKey(StringUtils.finishBooleanThenKey(StringUtils.finishBooleanThenKey(layout.LayoutUtils.finishIntThenKey(layout.LayoutUtils.finishIntThenKey(layout.LayoutUtils.finishIntThenKey(new StringBuilder("keyeveryNdaysrepeat"),
						settingAlarmId, readablePrefs, 0, "keyNthdaysrepeat"), settingAlarmId, readablePrefs, 0, "keyNthweekdayrepeat"), settingAlarmId,
						readablePrefs, 0, "keyDeleteAfterDismiss"), settingAlarmId, readablePrefs, false, "keyRepeatPatternEnabled"), settingAlarmId,
						readablePrefs, false, "keyRepeatPatternDays"), settingAlarmId, readablePrefs, 0, "keyRepeatPatternLength"), settingAlarmId,
						readablePrefs, 0, "keyRepeatPatternStart").append(settingAlarmId).toString(), 0L);
				readablePrefs.getLong(layout.LayoutUtils.finishIntThenKey(layout.LayoutUtils.finishIntThenKey(layout.LayoutUtils.finishIntThenKey(
						layout.LayoutUtils.finishSoundThenKey(layout.LayoutUtils.finishSoundThenKey(layout.LayoutUtils.finishSoundThenKey(
						StringUtils.finishBooleanThenKey(
						layout.LayoutUtils.finishStringThenKey(layout.LayoutUtils.finishStringThenKey(layout.LayoutUtils.finishStringThenKey(
						StringUtils.finishBooleanThenKey(
						layout.LayoutUtils.finishStringThenKey(layout.LayoutUtils.finishStringThenKey(layout.LayoutUtils.finishStringThenKey(
						layout.LayoutUtils.finishStringThenKey(layout.LayoutUtils.finishStringThenKey(layout.LayoutUtils.finishStringThenKey(
						layout.LayoutUtils.finishStringThenKey(layout.LayoutUtils.finishStringThenKey(layout.LayoutUtils.finishStringThenKey(
						StringUtils.finishBooleanThenKey(layout.LayoutUtils.readIntThenKey(10,
						readablePrefs, "keyVolume", settingAlarmId, "keyfadein"), settingAlarmId, readablePrefs, false, "keyfadeinspeed"), settingAlarmId,
						readablePrefs, "0", "keyvibrate"), settingAlarmId, readablePrefs, "1", "keyvibratemode"), settingAlarmId, readablePrefs, "0",
						"keymanner"), settingAlarmId, readablePrefs, "1", "keyscreenlight"), settingAlarmId, readablePrefs, "0", "keyduration"), settingAlarmId,
						readablePrefs, "0", "keycustomduration"), settingAlarmId, readablePrefs, "0", "keystopbutton"), settingAlarmId, readablePrefs,
						"21", "keysnoozebutton"), settingAlarmId, readablePrefs, "0", "keysnooze"), settingAlarmId, readablePrefs, true,
						"keysnoozeinter"), settingAlarmId, readablePrefs, "5", "keycustomsnoozeinter"), settingAlarmId, readablePrefs, "0",
						"keysnoozetimes"), settingAlarmId, readablePrefs, "0", "keysnoozealarmsound"), settingAlarmId, readablePrefs, false,
						"keysnoozealarmsound1-"), settingAlarmId, readablePrefs, "default", "keysnoozealarmsound2-"), settingAlarmId, readablePrefs,
						"default", "keysnoozealarmsound3-"), settingAlarmId, readablePrefs, "default", "keyalarmsoundid1-"), settingAlarmId,
						readablePrefs, 0, "keyalarmsoundid2-"), settingAlarmId, readablePrefs, 0, "keyalarmsoundid3-"), settingAlarmId, readablePrefs,
						0, "keyTime").append(settingAlarmId).toString(), 0L);
				readablePrefs.getLong(StringUtils.finishBooleanThenKey(layout.LayoutUtils.finishIntThenKey(layout.LayoutUtils.readBooleanThenKey(readablePrefs, "keysnoozeflug", settingAlarmId, "snoozetimes", false),
						settingAlarmId, readablePrefs, 0, "alarmonofflock"), settingAlarmId, readablePrefs, false, "keyspecifyday").append(settingAlarmId)
						.toString(), 0L);
				readablePrefs.getBoolean(StringUtils.finishBooleanThenKey(StringUtils.finishBooleanThenKey(StringUtils.finishBooleanThenKey(StringUtils.finishBooleanThenKey(StringUtils.finishBooleanThenKey(
						StringUtils.finishBooleanThenKey(StringUtils.finishBooleanThenKey(StringUtils.finishBooleanThenKey(StringUtils.finishBooleanThenKey(StringUtils.finishBooleanThenKey(
						layout.LayoutUtils.readBooleanThenKey(readablePrefs,
						"keyspecifyeveryyearday", settingAlarmId, "skipalarm", false), settingAlarmId, readablePrefs, false, "keyonlyspecifieddays"),
						settingAlarmId, readablePrefs, false, "keyonlyspecifieddays2-"), settingAlarmId, readablePrefs, false,
						"keyonlyspecifieddays3-"), settingAlarmId, readablePrefs, false, "keyonlyspecifieddays4-"), settingAlarmId, readablePrefs,
						false, "keyonlyspecifieddays5-"), settingAlarmId, readablePrefs, false, "keyonlyspecifieddays6-"), settingAlarmId,
						readablePrefs, false, "keyonlyspecifieddays7-"), settingAlarmId, readablePrefs, false, "keyonlyspecifieddays8-"),
						settingAlarmId, readablePrefs, false, "keyonlyspecifieddays9-"), settingAlarmId, readablePrefs, false,
						"keyonlyspecifieddays10-").append(settingAlarmId).toString(), false);
				// These parseInt calls run outside the try above, so alarmId must be a decimal
				// integer here. Id -1 gets the simple-timer label, id 0 the preview label from
				// SetAlarm, and other ids keep their stored label. A null or empty label then
				// falls back to the quick-timer default for quick-timer ids and to the generic
				// alarm text otherwise.
				Integer.parseInt(settingAlarmId);
				final String currentAlarmId = this.alarmId;
				final int alarmNumber = Integer.parseInt(currentAlarmId);
				if (alarmNumber != -1) {
					if (alarmNumber == 0) {
						label = SetAlarm.editingLabel;
					}
				} else {
					label = context.getString(R.string.simple_timer);
				}
				if (label == null || label.length() == 0) {
					final int quickTimerId = Integer.parseInt(currentAlarmId);
					if (Alarms.isQuickTimerId(quickTimerId)) {
						label = Alarms.getQuickTimerDefaultLabel(context, quickTimerId);
					} else {
						label = context.getString(R.string.alarm_alarm_text);
					}
				}
				final String description = getString(R.string.alarm_notification_text);
				final Intent notificationIntent = new Intent(getApplicationContext(), AlarmTestActivity.class);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				final PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
				final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				final String appName = getString(R.string.notificaton_category);
				final NotificationChannel notificationChannel = notification.NotificationChannelHelper.createCategoryChannel(appName);
				notification.NotificationChannelHelper.applyCommonSettings(notificationChannel);
				notificationManager.createNotificationChannel(notificationChannel);
				final androidx.core.app.NotificationCompat.Builder notification = new androidx.core.app.NotificationCompat.Builder(this, "NOTIFICATION");
				notification.setContentIntent(contentIntent);
				notification.setSmallIcon(R.drawable.stat_notify_alarm);
				notification.setContentTitle(label);
				notification.setContentText(description);
				startForeground(11324, notification.build());
        	} else {
                SharedPreferences prefs = preferences;
            	boolean showAlarmActivity;
            	if (Build.VERSION.SDK_INT >= 29) {
            		// From API 29 a missing overlay permission has the same effect as
            		// keyprioritynoti.
            		showAlarmActivity = prefs.getBoolean("keyprioritynoti", false) || !Settings.canDrawOverlays(this);
            	} else {
            		showAlarmActivity = prefs.getBoolean("keyprioritynoti", false);
            	}
            	if (showAlarmActivity) {
   					final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
   					final NotificationChannel notificationChannel = notification.NotificationChannelHelper.createRunningChannel(getString(R.string.running_noti));
   					notification.NotificationChannelHelper.applyCommonSettings(notificationChannel);
   					notificationManager.createNotificationChannel(notificationChannel);
   					final androidx.core.app.NotificationCompat.Builder notification = new androidx.core.app.NotificationCompat.Builder(this, "RUNNING_NOTIFICATION");
   					notification.setSmallIcon(R.drawable.stat_notify_alarm);
   					startForeground(11324, notification.build());
            	} else {
            		final Context context = getApplicationContext();
            		final String settingAlarmId = alarmId;
                	context.getApplicationContext();
                	final SharedPreferences readablePrefs = AlarmIdPreferences.forAlarm(PreferenceManager.getDefaultSharedPreferences(context), settingAlarmId);
            		String label = layout.LayoutUtils.finishString(layout.LayoutUtils.readBooleanThenKey(readablePrefs, "keyenable", settingAlarmId, "keylabel", false), settingAlarmId, readablePrefs, "");
            		// Reads the rest of the alarm's stored settings; the values are not used here
            		readablePrefs.getString("keygroup"+settingAlarmId, "0");
            		Uri alarmSound = Uri.parse(readablePrefs.getString("keyalarm"+settingAlarmId, "default"));
            		AlarmSupport.getSavedName(layout.LayoutUtils.readInt(0, readablePrefs, "keyalarmsoundid", settingAlarmId), readablePrefs, settingAlarmId, alarmSound.toString());
            		readablePrefs.getLong(layout.LayoutUtils.readBooleanNextKey(readablePrefs,
            				layout.LayoutUtils.readBooleanNextKey(readablePrefs,
            				layout.LayoutUtils.readBooleanNextKey(readablePrefs,
            				layout.LayoutUtils.readBooleanNextKey(readablePrefs,
            				layout.LayoutUtils.readBooleanNextKey(readablePrefs,
            				layout.LayoutUtils.readBooleanNextKey(readablePrefs,
            				layout.LayoutUtils.readBooleanNextKey(readablePrefs,
            				layout.LayoutUtils.readBooleanNextKey(readablePrefs,
            				layout.LayoutUtils.readBooleanNextKey(readablePrefs,
            				layout.LayoutUtils.readBooleanNextKey(readablePrefs,
            				StringUtils.readIntNextKey(readablePrefs,
            				StringUtils.readIntNextKey(readablePrefs,
            				StringUtils.readTimeNextKey(12, readablePrefs,
            				StringUtils.readTimeNextKey(11, readablePrefs, StringUtils.joinKey("keyHour", settingAlarmId), "keyMinutes", settingAlarmId), "keyRepeat", settingAlarmId), 0,
            				"keyExcludedWeekdays", settingAlarmId), 0, "keySpecified", settingAlarmId), "keySpecified2-", settingAlarmId, false),
            				"keySpecified3-", settingAlarmId, false), "keySpecified4-", settingAlarmId, false), "keySpecified5-", settingAlarmId, false),
            				"keySpecified6-", settingAlarmId, false), "keySpecified7-", settingAlarmId, false), "keySpecified8-", settingAlarmId, false),
            				"keySpecified9-", settingAlarmId, false), "keySpecified10-", settingAlarmId, false), "keyeveryNdays", settingAlarmId, false), 0L);
            		readablePrefs.getLong(layout.LayoutUtils.finishIntThenKey(layout.LayoutUtils.finishIntThenKey(StringUtils.finishBooleanThenKey(StringUtils.finishBooleanThenKey(layout.LayoutUtils.finishIntThenKey(layout.LayoutUtils.finishIntThenKey(layout.LayoutUtils.finishIntThenKey(new StringBuilder("keyeveryNdaysrepeat"),
            				settingAlarmId, readablePrefs, 0, "keyNthdaysrepeat"), settingAlarmId, readablePrefs, 0, "keyNthweekdayrepeat"), settingAlarmId,
            				readablePrefs, 0, "keyDeleteAfterDismiss"), settingAlarmId, readablePrefs, false, "keyRepeatPatternEnabled"),
            				settingAlarmId, readablePrefs, false, "keyRepeatPatternDays"), settingAlarmId, readablePrefs, 0, "keyRepeatPatternLength"),
            				settingAlarmId, readablePrefs, 0, "keyRepeatPatternStart").append(settingAlarmId).toString(), 0L);
            		readablePrefs.getLong(layout.LayoutUtils.finishIntThenKey(layout.LayoutUtils.finishIntThenKey(layout.LayoutUtils.finishIntThenKey(
            				layout.LayoutUtils.finishSoundThenKey(layout.LayoutUtils.finishSoundThenKey(layout.LayoutUtils.finishSoundThenKey(
            				StringUtils.finishBooleanThenKey(
            				layout.LayoutUtils.finishStringThenKey(layout.LayoutUtils.finishStringThenKey(layout.LayoutUtils.finishStringThenKey(
            				StringUtils.finishBooleanThenKey(
            				layout.LayoutUtils.finishStringThenKey(layout.LayoutUtils.finishStringThenKey(layout.LayoutUtils.finishStringThenKey(
            				layout.LayoutUtils.finishStringThenKey(layout.LayoutUtils.finishStringThenKey(layout.LayoutUtils.finishStringThenKey(
            				layout.LayoutUtils.finishStringThenKey(layout.LayoutUtils.finishStringThenKey(layout.LayoutUtils.finishStringThenKey(
            				StringUtils.finishBooleanThenKey(layout.LayoutUtils.readIntThenKey(10,
            				readablePrefs, "keyVolume", settingAlarmId, "keyfadein"), settingAlarmId, readablePrefs, false, "keyfadeinspeed"), settingAlarmId,
            				readablePrefs, "0", "keyvibrate"), settingAlarmId, readablePrefs, "1", "keyvibratemode"), settingAlarmId, readablePrefs,
            				"0", "keymanner"), settingAlarmId, readablePrefs, "1", "keyscreenlight"), settingAlarmId, readablePrefs, "0",
            				"keyduration"), settingAlarmId, readablePrefs, "0", "keycustomduration"), settingAlarmId, readablePrefs, "0",
            				"keystopbutton"), settingAlarmId, readablePrefs, "21", "keysnoozebutton"), settingAlarmId, readablePrefs, "0",
            				"keysnooze"), settingAlarmId, readablePrefs, true, "keysnoozeinter"), settingAlarmId, readablePrefs, "5",
            				"keycustomsnoozeinter"), settingAlarmId, readablePrefs, "0", "keysnoozetimes"), settingAlarmId, readablePrefs, "0",
            				"keysnoozealarmsound"), settingAlarmId, readablePrefs, false, "keysnoozealarmsound1-"), settingAlarmId, readablePrefs,
            				"default", "keysnoozealarmsound2-"), settingAlarmId, readablePrefs, "default", "keysnoozealarmsound3-"), settingAlarmId,
            				readablePrefs, "default", "keyalarmsoundid1-"), settingAlarmId, readablePrefs, 0, "keyalarmsoundid2-"), settingAlarmId,
            				readablePrefs, 0, "keyalarmsoundid3-"), settingAlarmId, readablePrefs, 0, "keyTime").append(settingAlarmId).toString(),
            				0L);
            		readablePrefs.getLong(StringUtils.finishBooleanThenKey(layout.LayoutUtils.finishIntThenKey(layout.LayoutUtils.readBooleanThenKey(readablePrefs, "keysnoozeflug", settingAlarmId, "snoozetimes",
            				false), settingAlarmId, readablePrefs, 0, "alarmonofflock"), settingAlarmId, readablePrefs, false, "keyspecifyday")
            				.append(settingAlarmId).toString(), 0L);
            		readablePrefs.getBoolean(StringUtils.finishBooleanThenKey(StringUtils.finishBooleanThenKey(StringUtils.finishBooleanThenKey(StringUtils.finishBooleanThenKey(StringUtils.finishBooleanThenKey(
            				StringUtils.finishBooleanThenKey(StringUtils.finishBooleanThenKey(StringUtils.finishBooleanThenKey(StringUtils.finishBooleanThenKey(StringUtils.finishBooleanThenKey(
            				layout.LayoutUtils.readBooleanThenKey(readablePrefs,
            				"keyspecifyeveryyearday", settingAlarmId, "skipalarm", false), settingAlarmId, readablePrefs, false,
            				"keyonlyspecifieddays"), settingAlarmId, readablePrefs, false, "keyonlyspecifieddays2-"), settingAlarmId, readablePrefs,
            				false, "keyonlyspecifieddays3-"), settingAlarmId, readablePrefs, false, "keyonlyspecifieddays4-"), settingAlarmId,
            				readablePrefs, false, "keyonlyspecifieddays5-"), settingAlarmId, readablePrefs, false,
            				"keyonlyspecifieddays6-"), settingAlarmId, readablePrefs, false, "keyonlyspecifieddays7-"), settingAlarmId, readablePrefs,
            				false, "keyonlyspecifieddays8-"), settingAlarmId, readablePrefs, false, "keyonlyspecifieddays9-"), settingAlarmId,
            				readablePrefs, false, "keyonlyspecifieddays10-").append(settingAlarmId).toString(), false);
            		Integer.parseInt(settingAlarmId);
            		final String currentAlarmId = this.alarmId;
            		final int alarmNumber = Integer.parseInt(currentAlarmId);
            		if (alarmNumber != -1) {
            			if (alarmNumber == 0) {
            				label = SetAlarm.editingLabel;
            			}
            		} else {
            			label = context.getString(R.string.simple_timer);
            		}
            		if (label == null || label.length() == 0) {
            			final int quickTimerId = Integer.parseInt(currentAlarmId);
            			if (Alarms.isQuickTimerId(quickTimerId)) {
            				label = Alarms.getQuickTimerDefaultLabel(context, quickTimerId);
            			} else {
            				label = context.getString(R.string.alarm_alarm_text);
            			}
            		}
            		final String description = getString(R.string.alarm_notification_text);
            		final Intent notifIntent = new Intent(getApplicationContext(), AlarmActivity.class);
            		// The notification's intent carries the history extras, alarm id and session
            		// id of the starting intent, so the activity opened from it receives the same
            		// alarm and session.
            		AlarmHistoryRecorder.copy(intent, notifIntent);
            		notifIntent.putExtra("alarmid", this.alarmId);
            		notifIntent.putExtra(ALARM_KLAXON_SESSION_ID, intent.getStringExtra(ALARM_KLAXON_SESSION_ID));
            		notifIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            		final PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notifIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            		final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            		final String appName = getString(R.string.notificaton_category);
            		final NotificationChannel notificationChannel = notification.NotificationChannelHelper.createCategoryChannel(appName);
            		notification.NotificationChannelHelper.applyCommonSettings(notificationChannel);
            		notificationManager.createNotificationChannel(notificationChannel);
            		final androidx.core.app.NotificationCompat.Builder notification = new androidx.core.app.NotificationCompat.Builder(this, "NOTIFICATION");
            		notification.setContentIntent(contentIntent);
            		notification.setSmallIcon(R.drawable.stat_notify_alarm);
            		notification.setContentTitle(label);
            		notification.setContentText(description);
               		startForeground(11324, notification.build());
            	}
        	}
		}

		// Only the main klaxon keeps a copy of its intent; for the test klaxon originalIntent is
		// null, and that null goes on to the history recorder and the group capture.
		originalIntent = getClass() == AlarmKlaxon.class ? new Intent(intent) : null;
		// output must exist before createMediaRequest or playvib run, because both record facts
		// through it.
		output = AlarmHistoryRecorder.output(this, originalIntent, originalRingerMode);
		// Ids -1 and 10000 take their settings from SettingAlarm's cached values, and id 0 from
		// SetAlarm's, with 0 used for any numeric string that doesn't parse. Any other id loads
		// the stored Alarm, whose strings are parsed directly, so a non-numeric value throws from
		// onStart. Only the stored-alarm branch sets snoozeEnabled and the snooze sounds; for the
		// other ids they keep their previous values, which are false and null on a new instance.
		switch(Integer.parseInt(alarmId)){
		case -1:
		case 10000:
			alarmUri = Uri.parse(SettingAlarm.alarmUriCache);
			alarmUriSlot = SettingAlarm.alarmSoundIdCache;
			vibrateOption = SettingAlarm.vibrateOptionCache;
			vibrateMode = SettingAlarm.vibrateModeCache;
			alarmVolumeLevel = SettingAlarm.repeatCache;
			fadeInEnabled = SettingAlarm.fadeInCache;
			try {
				fadeInSeconds = Integer.parseInt(SettingAlarm.fadeInSecondsCache);
			} catch (Exception exception) {
				fadeInSeconds = 0;
			}
			silentModeOption = SettingAlarm.silentModeCache;
			streamVolume = setssoundVolume(alarmVolumeLevel);
			try {
				snoozeTimesSetting = Integer.parseInt(SettingAlarm.durationValue);
			} catch (Exception exception) {
				snoozeTimesSetting = 0;
			}
			try {
				snoozeSecondSetting = Integer.parseInt(SettingAlarm.customDurationValue);
			} catch (Exception exception) {
				snoozeSecondSetting = 0;
			}
			break;
		case 0:
			alarmUri = Uri.parse(SetAlarm.noValue);
			alarmUriSlot = SetAlarm.savedRingtoneSourceType;
			vibrateOption = SetAlarm.draftPhotoKey;
			vibrateMode = SetAlarm.volumeLabel;
			alarmVolumeLevel = SetAlarm.defaultSoundType;
			fadeInEnabled = SetAlarm.pendingChange;
			try {
				fadeInSeconds = Integer.parseInt(SetAlarm.pendingPhotoName);
			} catch (Exception exception) {
				fadeInSeconds = 0;
			}
			silentModeOption = SetAlarm.lastSoundName;
			streamVolume = setssoundVolume(alarmVolumeLevel);
			try {
				snoozeTimesSetting = Integer.parseInt(SetAlarm.duration);
			} catch (Exception exception) {
				snoozeTimesSetting = 0;
			}
			try {
				snoozeSecondSetting = Integer.parseInt(SetAlarm.customDuration);
			} catch (Exception exception) {
				snoozeSecondSetting = 0;
			}
			break;
		default:
			final String settingAlarmId = alarmId;
			final Context context = this;
			final Alarm alarm = new Alarm(context, settingAlarmId);
			alarmUri = alarm.alarmSound;
			alarmUriSlot = alarm.alarmSoundId;
			alarmVolumeLevel = alarm.volume.mDays;
			fadeInEnabled = alarm.fadeIn;
			fadeInSeconds = Integer.parseInt(alarm.fadeInSpeed);
			vibrateOption = alarm.vibrate;
			vibrateMode = alarm.vibrateMode;
			silentModeOption = alarm.manner;
			streamVolume = setssoundVolume(alarmVolumeLevel);
			snoozeTimesSetting = Integer.parseInt(alarm.duration);
			snoozeSecondSetting = Integer.parseInt(alarm.customDuration);
			snoozeEnabled = alarm.snoozeAlarmSound;
			snoozeUri = alarm.snoozeAlarmSound1;
			snoozeUri2 = alarm.snoozeAlarmSound2;
			snoozeUri3 = alarm.snoozeAlarmSound3;
			snoozeVolumeSlot1 = alarm.alarmSoundId1;
			snoozeVolumeSlot2 = alarm.alarmSoundId2;
			snoozeVolumeSlot3 = alarm.alarmSoundId3;
			AlarmSupport.capture(this, originalIntent, alarm, "PLAYBACK");
			break;
		}
		SmartAlarmHelper.logDebugToFile(this,"Volume in silent mode: " + ("3".equals(silentModeOption) ? "Play alarm" : "0".equals(silentModeOption) ? "Turn off silent mode and play alarm" : "2".equals(silentModeOption) ? "Turn off silent mode or vibrate mode and play alarm" : "1".equals(silentModeOption) ? "Don't play alarm" : "4".equals(silentModeOption) ? "Play alarm when the headphones are plugged in" : ""));
		if (getClass() == AlarmKlaxon.class) {
			AlarmHistoryRecorder.started(this, intent);
		}
		// In silent or vibrate mode, sound plays for options 0, 2 and 3, and for option 4 only
		// while wired or Bluetooth A2DP headphones are on. Otherwise the suppression is recorded
		// and a status message is set. In normal mode sound always plays. alarmPlaying is set
		// before start so resumeAlarm can resume playback.
		switch (originalRingerMode) {
		case AudioManager.RINGER_MODE_SILENT:
		case AudioManager.RINGER_MODE_VIBRATE:
			if ("0".equals(silentModeOption) || "2".equals(silentModeOption) || "3".equals(silentModeOption)) {
				if (mediaController != null) {
					alarmPlaying = true;
					mediaController.start(createMediaRequest(false));
				}
			} else if ("4".equals(silentModeOption) && (audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn())) {
				// Headphone playback always uses the music stream, so the stream's original volume
				// and the scaled streamVolume are read again for it before the request is built.
				useAlarmStream = false;
				audioStream = AudioManager.STREAM_MUSIC;
				originalStreamVolume = audioManager.getStreamVolume(audioStream);
				streamVolume = setssoundVolume(alarmVolumeLevel);
				if (mediaController != null) {
					alarmPlaying = true;
					mediaController.start(createMediaRequest(false));
				}
			} else {
					// The last argument is 1 when the suppression comes from option 4 with no
					// headphones connected.
					output.record(AlarmHistoryOutput.Fact.AUDIO_SUPPRESSED, originalRingerMode, "4".equals(silentModeOption) ? 1 : 0);
					if (originalRingerMode == AudioManager.RINGER_MODE_SILENT) {
						PlaybackNoticeState.setNotice(getString(R.string.silent_mode_alarm_message), "");
					} else if (originalRingerMode == AudioManager.RINGER_MODE_VIBRATE) {
						PlaybackNoticeState.setNotice(getString(R.string.vibrate_mode_alarm_message), "");
					}
				// A snoozeTimesSetting of -1 still starts a fallback request while sound is
				// suppressed. alarmPlaying stays false for it, so resumeAlarm won't post to the
				// controller.
				if (snoozeTimesSetting == -1 && mediaController != null) {
					mediaController.start(createMediaRequest(true));
				}
			}
			break;
		case AudioManager.RINGER_MODE_NORMAL:
			if (mediaController != null) {
				alarmPlaying = true;
				mediaController.start(createMediaRequest(false));
			}
			break;
		default:
			break;
		}
		// Vibration is decided separately from sound. With the normal ringer, options 0, 2 and 5
		// vibrate; in silent mode, 0 and 1; in vibrate mode, 0, 1, 4 and 5. Any other option
		// records VIBRATION_OFF with the ringer mode, and ringer values outside these three do
		// neither.
		switch (originalRingerMode) {
		case AudioManager.RINGER_MODE_NORMAL:
			if (!("0".equals(vibrateOption) || "2".equals(vibrateOption) || "5".equals(vibrateOption))) {
				output.record(AlarmHistoryOutput.Fact.VIBRATION_OFF, originalRingerMode, 0);
			} else {
				playvib(this, output);
			}
			break;
		case AudioManager.RINGER_MODE_SILENT:
			if (!("0".equals(vibrateOption) || "1".equals(vibrateOption))) {
				output.record(AlarmHistoryOutput.Fact.VIBRATION_OFF, originalRingerMode, 0);
			} else {
				playvib(this, output);
			}
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			if (!("0".equals(vibrateOption) || "1".equals(vibrateOption) || "4".equals(vibrateOption) || "5".equals(vibrateOption))) {output.record(AlarmHistoryOutput.Fact.VIBRATION_OFF, originalRingerMode, 0);
			} else {
				playvib(this, output);
			}
			break;
		default:
			break;
		}
		// The receiver is static and created once, so later starts reuse the same object; each
		// instance keeps the one it registered, and onDestroy unregisters that one.
		if (screenOffReceiver == null) screenOffReceiver = new ScreenOffServiceReceiver();
		if (ownScreenOffReceiver == null) ownScreenOffReceiver = screenOffReceiver;
		IntentFilter screenOffFilter = new IntentFilter("android.intent.action.SCREEN_OFF");
		registerReceiver(ownScreenOffReceiver, screenOffFilter);
	}
	/**
	 * Scales the 0 to 20 level to the current audioStream's maximum with rounding: level 10 on a
	 * 15-step stream gives round(7.5) = 8, and level 0 gives 0. It also refreshes the static
	 * audioManager.
	 */
	private int setssoundVolume(final int setVolume) {
    	audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
    	float percent;
    	percent = setVolume / (float) 20;
    	int tempVol = Math.round(percent * audioManager.getStreamMaxVolume(audioStream)) ;
    	return tempVol;	
	}
	/**
	 * Alarm-usage attributes sent with vibration on API 32 and below.
	 */
	public static final AudioAttributes vibrationAttributes = (new AudioAttributes.Builder()).setUsage(AudioAttributes.USAGE_ALARM).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
	/**
	 * Timings in milliseconds, matched element by element with the amplitude arrays below, whose
	 * zeros are the gaps. Short gives 500 ms pulses with 500 ms gaps, long gives 200 ms pulses
	 * with 1800 ms gaps, and medium gives a 60 ms double pulse followed by a 1200 ms gap.
	 */
	public static final long[] vibratePatternShort = new long[] {500, 500, 500, 500};
	public static final long[] vibratePatternLong = new long[] {200, 1800, 200, 1800};
	public static final long[] vibratePatternMedium = new long[] {60, 300, 60, 1200};
    /**
     * Legacy patterns for API 29 and below: the leading 500 is the initial wait, after which on
     * and off durations alternate.
     */
    public static final long[] vibratePatternRepeatLong = new long[] {500, 200, 1800, 200, 1800};
    public static final long[] vibratePatternRepeatMedium = new long[] {500, 60, 300, 60, 1200};
    /**
     * Amplitudes run from 0 to 255, with 255 the strongest; the zeros line up with the gap entries
     * of the timing arrays.
     */
    public static final int[] vibrateAmplitudesStrong = new int[] {255, 0, 255, 0};
    public static final int[] vibrateAmplitudesMedium = new int[] {125, 0, 125, 0};
    public static final int[] vibrateAmplitudesWeak = new int[] {50, 0, 50, 0};
	/**
	 * Extra holding the session id that the stop guard checks and that is copied into the alarm
	 * notification's intent.
	 */
	private static final String ALARM_KLAXON_SESSION_ID = "alarm_klaxon_session_id";
	/**
	 * Initial nonLinearFadeInitialVolume and nonLinearFadeEndVolume of every request. A fallback request keeps it for both,
	 * and a normal request keeps it for nonLinearFadeInitialVolume.
	 */
	private static final int CAN_PLAY = Integer.MIN_VALUE;
	/**
	 * Static so the static playvib and the screen-off receiver can reach them; each onCreate
	 * overwrites them.
	 */
	public static AudioManager audioManager;
	public static Vibrator vibrator;
	public SharedPreferences preferences;
	public int originalStreamVolume;
	public Uri alarmUri;
	public int alarmUriSlot;
	public String vibrateOption;
	/**
	 * Static because playvib reads it, so it holds the mode of the most recently started alarm.
	 */
	public static String vibrateMode;
	/**
	 * Level scaled to audioStream's maximum by setssoundVolume, used as the volume index on the
	 * music stream.
	 */
	public static int streamVolume;
	public boolean useAlarmStream;
	/**
	 * Controller of the latest instance, read by resumeAlarm; volatile so readers on other threads
	 * see the latest write.
	 */
	public static volatile AlarmMediaPlayerController activeController;
	/**
	 * Set only when a normal request starts; resumeAlarm resumes playback only while it is true.
	 */
	public static boolean alarmPlaying = false;
	/**
	 * Set by playvib and cleared on transient focus loss; every vibration restart checks it.
	 */
	public static boolean vibrationStarted = false;
	public int originalRingerMode;
	/**
	 * Written by SourceResolver for the sound it picked: 1 playlist, 2 artist, 3 album, 4 and 5
	 * folder and 6 direct each use a helper; other values play the URI as it is.
	 */
	public int sourceKind = 0;

	/**
	 * Only a failed startForeground in onCreate clears it.
	 */
	public boolean foregroundStarted = true;
	/**
	 * Set when a transient focus loss cuts vibration; a later focus gain or resumeAlarm restarts
	 * the vibration and clears the flag.
	 */
	public static boolean resumePending = false;
    public static BroadcastReceiver screenOffReceiver = null;
    private BroadcastReceiver ownScreenOffReceiver = null;
	public String silentModeOption = null;
	public Uri sourceUri;
	/**
	 * Static copy of keydelayalarmplayback, read on every onStart before any request is built.
	 */
	public static boolean delayedPlayback = false;
	/**
	 * Registered in onStart for SCREEN_OFF. It uses only static state, so it needs no reference to
	 * the service.
	 */
	public static class ScreenOffServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Some devices stop vibrating when the screen turns off, so start it again
			if (vibrationStarted) {
				playvib(context, AlarmHistoryOutput.NONE);
			}
		}
	}
	public Uri snoozeUri;
	public Uri snoozeUri2;
	public Uri snoozeUri3;
	public int snoozeVolumeSlot1;
	public int snoozeVolumeSlot2;
	/**
	 * Set only from a stored alarm; SourceResolver picks a snooze sound only when it is true.
	 */
	public boolean snoozeEnabled;
	public boolean fadeInEnabled;
	/**
	 * A value of 0 makes the fade length come from the duration settings instead.
	 */
	public int fadeInSeconds;
	public int snoozeVolumeSlot3;
	/**
	 * Also sets the fade length when fadeInSeconds is 0. The value -2 defers to
	 * snoozeSecondSetting, and -1 starts the fallback request when sound is suppressed.
	 */
	public int snoozeTimesSetting;
	/**
	 * Numeric string, "0" until onStart reads the extra; SourceResolver reads the preference
	 * "snoozetimes" + alarmId.
	 */
	public String alarmId = "0";
	/**
	 * Pauses, ducks or resumes playback and vibration on audio focus changes. It does nothing when
	 * the controller is gone and vibration hasn't started.
	 */
	private class FocusListener implements AudioManager.OnAudioFocusChangeListener {
		@Override
		public void onAudioFocusChange(int focusChange) {
			if (mediaController == null && vibrationStarted == false) {
				return;
			}
			switch (focusChange) {
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
					if (mediaController != null) {
						mediaController.pause(true);
					}
					if (vibrationStarted) {
						vibrator.cancel();
						vibrationStarted = false;
						resumePending = true;
					}
					break;
				// On a gain the controller is unpaused, and vibration cut by a focus loss is
				// restarted with history recording.
				case AudioManager.AUDIOFOCUS_GAIN:
					if (mediaController != null) {
						mediaController.pause(false);
					}
					if (resumePending) {
						playvib(AlarmKlaxon.this, output);
						resumePending = false;
					}
					break;
				// For the transient-gain values the controller is paused, and for
				// LOSS_TRANSIENT_CAN_DUCK it is ducked, but only when keypausemisic (default true)
				// is on.
				case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
				case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
					if (mediaController != null && preferences.getBoolean("keypausemisic", true)) {
						mediaController.pause(true);
					}
					break;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
					if (mediaController != null && preferences.getBoolean("keypausemisic", true)) {
						mediaController.duck(true);
					}
					break;
			}
		}
	}
	public final AudioManager.OnAudioFocusChangeListener focusChangeListener = new FocusListener();
	public AlarmHistoryOutput output = AlarmHistoryOutput.NONE;
	/**
	 * Identity of this instance in the stop guard: onStart registers it, and onDestroy clears only
	 * an entry it owns.
	 */
	public final Object stopLock =  new Object();
	public Intent originalIntent;
	/**
	 * Forwards controller notices to the shared test status; a null notice or null message leaves
	 * that part unchanged.
	 */
	private static class PlaybackListener implements AlarmMediaPlaybackListener {
		@Override
		public void onPlaybackNotice(
			final AlarmPlaybackNotice notice,
			final String message,
			final String detail
		) {
			if (notice != null) {
				PlaybackNoticeState.playbackNotice = notice;
			}
			if (message != null) {
				PlaybackNoticeState.setNotice(message, detail);
			}
		}
		@Override
		public void onStepDown(final float volume) {
			// Truncates to one decimal: 0.57 becomes (int) 5.7 = 5, shown as 0.5. The current
			// message is kept and only the detail changes.
			final String detail = "Current volume:" + (int) (volume * 10) / 10F;
			PlaybackNoticeState.setNotice(PlaybackNoticeState.noticeTitle, detail);
		}
	}
	public boolean playlistSourceUsed;
}
