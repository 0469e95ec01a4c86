/*
 * Handles the stop button of the reboot alarm notification by clearing the first-trigger state,
 * the scheduled alarm and the ringing flag, then stopping RebootRingingService and removing its
 * notification.
 */
package jp.cytanex.SmartAlarm;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.alarm.ui2.SettingsUtils;

public class RebootStopReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent == null) return;
		String action = intent.getAction();
		// Any other action is ignored, so only the stop PendingIntent triggers the cleanup.
		if (!"REBOOT_ALARM_STOP".equals(action)) return;
		// Clear first-trigger state and cancel the scheduled alarm
		SettingsUtils.clearRebootFirstTrigger(context);
		SettingsUtils.cancelRebootAlarm(context);
		// Clear persisted ringing state
		SettingsUtils.setRebootRinging(context, false);
		// Best-effort stop of the ringing service and cancel the foreground notification
		try {
			Intent stopSvc = new Intent(context, RebootRingingService.class);
			context.stopService(stopSvc);
			Log.d("RebootStopReceiver", "StopReceiver stopService ok");
		} catch (Throwable t) {
			Log.w("RebootStopReceiver", "StopReceiver stopService failed", t);
		}
		try {
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if (nm != null) {
				// Must match the id RebootRingingService passes to startForeground; cancelling
				// removes the notification if stopping the service did not.
				int notifId = 910002;
				nm.cancel(notifId);
			}
		} catch (Throwable ignored) {}
	}
}
