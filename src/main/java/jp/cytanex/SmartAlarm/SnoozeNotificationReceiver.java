/*
 * Handles the "cancel_snooze" broadcast for the alarm whose id arrives as the "alarm_id" extra,
 * and chooses one of three outcomes. When Alarms.canChangeScheduledSnooze allows it,
 * SnoozeTimeChangeActivity opens. When the alarm's "keystopbutton" value is "0", "14" or "21", the
 * snooze is cancelled here. In every other case SnoozeCancelActivity opens. Other actions do
 * nothing.
 */
package jp.cytanex.SmartAlarm;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import app.layout.LayoutHelper;
import app.alarm.ui2.SettingsUtils;
import app.alarm.ui2.ToastHelper;

public class SnoozeNotificationReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		Intent nextIntent;
		if ("cancel_snooze".equals(intent.getAction())) {
			String alarmID = (String) intent.getExtras().get("alarm_id");
			if (Alarms.canChangeScheduledSnooze(context)) {
				nextIntent = new Intent(context.getApplicationContext(), SnoozeTimeChangeActivity.class);
				nextIntent.putExtra("alarmid", alarmID);
				// The countdown flag is true only when the snooze time change mode equals 2.
				nextIntent.putExtra("show_snooze_countdown", Alarms.getSnoozeTimeChangeMode(context) == 2);
				// NEW_TASK is needed because a receiver's context is not an Activity.
				nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(nextIntent);
				return;
			}
			String presscount = LayoutHelper.getAlarmString("keystopbutton", alarmID, settings, "0");
			// An unset "keystopbutton" defaults to "0", so alarms without that setting take this
			// direct path.
			if ("0".equals(presscount) || "14".equals(presscount) || "21".equals(presscount)) {
				Alarms.checkandsetNextAlert(context, alarmID);
				SettingsUtils.appendLogToFile(context, "alarmID:" + alarmID);
				NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// The alarm id is also the notification id, so it must parse as an int.
				notificationManager.cancel(Integer.parseInt(alarmID));
				Toast toast = Toast.makeText(context, context.getString(R.string.snooze_cancel_message), Toast.LENGTH_LONG);
				ToastHelper.showToast(toast);
				toast.show();
				return;
			}
			nextIntent = new Intent(context.getApplicationContext(), SnoozeCancelActivity.class);
			nextIntent.putExtra("alarmid", alarmID);
			nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(nextIntent);
		}
	}
}
