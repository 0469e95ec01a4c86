/*
 * Runnable that closes its dialog and switches off each enabled alarm whose lock flag is not set,
 * scanning ids 1 to 510 in the default SharedPreferences. Quick-timer ids are deleted through
 * Alarms.deleteAlarm. Other ids have two broadcast PendingIntents cancelled, a cancellation
 * recorded with AlarmHistoryRecorder, their notification removed and their snooze and time keys
 * cleared. All removals go through one editor committed after the loop. Then the status bar icon
 * is rechecked, the list rebuilt and a completion message shown.
 */
package jp.cytanex.SmartAlarm;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.alarm.ui2.DialogBuilder;
import app.layout.LayoutHelper;

final class SmartAlarmActivity$93
  implements Runnable
{
  public final DialogBuilder val$dialog;
  public final SmartAlarmActivity this$0;

  public SmartAlarmActivity$93(SmartAlarmActivity paramSmartAlarmActivity, DialogBuilder paramDialogBuilder)
  {
    this.val$dialog = paramDialogBuilder;
    this.this$0 = paramSmartAlarmActivity;
  }

  @Override
  public final void run()
  {
    this.val$dialog.dismiss();
    Context localContext = this.this$0.getApplicationContext();
    SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(localContext);
    SharedPreferences.Editor localEditor = localSharedPreferences.edit();
    // Ids start at 1 and the loop breaks once the id exceeds 510, so 510 is the last id checked.
    Integer localInteger = Integer.valueOf(1);
    while (true)
    {
      int i = localInteger.intValue();
      if (i > 510)
        break;
      // Only enabled alarms that are not locked are switched off
      if ((LayoutHelper.getBoolean("keyenable", localInteger, localSharedPreferences, false)) && (!LayoutHelper.getBoolean("alarmonofflock", localInteger, localSharedPreferences, false)))
      {
        // Removals are held in the editor; reads inside the loop still see the stored values until
        // the commit after the loop.
        localEditor.remove("keyenable" + localInteger);
        String str3 = String.valueOf(localInteger);
        // This runs for every alarm switched off, whether or not it is a quick timer.
        Alarm.enableskipalarm(Boolean.valueOf(false), str3, localContext);
        if (Alarms.isQuickTimerId(localInteger))
        {
          String str4 = String.valueOf(localInteger);
          Alarms.deleteAlarm(localContext, str4, "USER");
        }
        else
        {
          AlarmManager localAlarmManager = (AlarmManager)localContext.getSystemService("alarm");
          Context localContext2 = localContext.getApplicationContext();
          int j = localInteger.intValue();
          Intent localIntent1 = new Intent(localContext.getApplicationContext(), AlarmReceiver.class);
          // The request code is the alarm id itself, so the PendingIntent matches the one
          // registered for that alarm.
          PendingIntent localPendingIntent1 = PendingIntent.getBroadcast(localContext2, j, localIntent1, 201326592);
          Context localContext3 = localContext.getApplicationContext();
          // The second request code is the id plus 1000; id 7 gives 7 and 1007, and both are
          // cancelled below.
          int k = localInteger.intValue() + 1000;
          Intent localIntent2 = new Intent(localContext.getApplicationContext(), AlarmReceiver.class);
          PendingIntent localPendingIntent2 = PendingIntent.getBroadcast(localContext3, k, localIntent2, 201326592);
          localAlarmManager.cancel(localPendingIntent1);
          localAlarmManager.cancel(localPendingIntent2);
          AlarmHistoryRecorder.cancelled(localInteger, localContext, "ALL", "USER");
          NotificationManager localNotificationManager = (NotificationManager)localContext.getSystemService("notification");
          int m = localInteger.intValue();
          // The notification id equals the alarm id, so only this alarm's notification is removed.
          localNotificationManager.cancel(m);
          localEditor.remove("keysnoozeflug" + localInteger);
          localEditor.remove("snoozetimes" + localInteger);
          localEditor.remove("keyTime" + localInteger);
        }
      }
      localInteger = LayoutHelper.add(localInteger, 1);
    }
    // commit writes every removal at once and returns only after storing them, so the status bar
    // check and list rebuild run after the preferences change.
    localEditor.commit();
    Alarms.checkAlarmsforStatusBarIcon(localContext);
    SmartAlarmActivity localSmartAlarmActivity = this.this$0;
    Context localContext1 = this.this$0.getApplicationContext();
    localSmartAlarmActivity.updateList(localContext1);
    SmartAlarmActivity.showMessage(this.this$0, R.string.unlocked_alarms_disable_complete_message);
  }
}
