package jp.cytanex.SmartAlarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Schedules one system alarm clock entry used after reboot; fire and show intents use fixed
 * request codes so later calls replace or cancel the same entry.
 */
public final class RebootAlarmScheduler {

	private static final String TAG = "RebootAlarmScheduler";

	private static final int REQ_FIRE = 910001;
	private static final int REQ_SHOW = 910003;

	private RebootAlarmScheduler() {
	}

	private static PendingIntent buildFirePi(Context context) {
		Intent i = new Intent(context, RebootAlarmReceiver.class)
				.setAction("REBOOT_ALARM_FIRE");

		// FLAG_UPDATE_CURRENT with the same request code and action means rescheduling overwrites
		// the existing alarm instead of adding a second.
		int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

		return PendingIntent.getBroadcast(context, REQ_FIRE, i, flags);
	}

	private static PendingIntent buildShowPi(Context context) {
		Intent i = new Intent(context, RebootAlarmActivity.class);

		int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

		return PendingIntent.getActivity(context, REQ_SHOW, i, flags);
	}

	/**
	 * @param triggerAtMillis
	 *            System.currentTimeMillis() の時刻(ms)
	 */
	public static void scheduleRebootAlarm(Context context, long triggerAtMillis) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (am == null) {
			return;
		}

		PendingIntent fire = buildFirePi(context);
		PendingIntent show = buildShowPi(context);

		// 予定時刻を読みやすい形式でログに残す
		{
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(triggerAtMillis);
			String at = DateFormat
					.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.JAPAN)
					.format(c.getTime());
			Log.d(TAG, "Scheduler schedule: at=" + at);
		}

		try {
			// setAlarmClock fires exactly even in idle mode and shows the show intent as the
			// upcoming alarm in system UI.
			am.setAlarmClock(new AlarmManager.AlarmClockInfo(triggerAtMillis, show), fire);
			Log.d(TAG, "Scheduler schedule: setAlarmClock ok");
		} catch (Throwable t) {
			// 例外時はログだけ残す
			Log.w(TAG, "Scheduler schedule: setAlarmClock failed", t);
		}
	}

	public static void cancelRebootAlarm(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (am == null) {
			return;
		}

		// Rebuilding the fire intent with identical parameters yields a matching PendingIntent,
		// which is what cancel needs to find the entry.
		PendingIntent fire = buildFirePi(context);
		Log.d(TAG, "Scheduler cancel");
		try {
			am.cancel(fire);
			Log.d(TAG, "Scheduler cancel ok");
		} catch (Throwable t) {
			Log.w(TAG, "Scheduler cancel failed", t);
		}
	}
}
