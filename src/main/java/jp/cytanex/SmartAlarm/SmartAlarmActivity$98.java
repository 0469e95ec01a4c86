package jp.cytanex.SmartAlarm;

import android.content.Intent;

import app.alarm.ui.AlertDialogBuilder;

/**
 * Closes the given dialog and opens DeleteAlarmsActivity with the extra "alarmid" set to 2.
 */
final class SmartAlarmActivity$98 implements Runnable
{
  public final AlertDialogBuilder dialog;
  public final SmartAlarmActivity activity;

  public SmartAlarmActivity$98(SmartAlarmActivity activity, AlertDialogBuilder dialog)
  {
    this.dialog = dialog;
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    dialog.dismiss();
    int i = SmartAlarmActivity.filterMode;
    // The application context is enough to build the component for an explicit intent;
    // startActivity is called on the activity.
    Intent intent = new Intent(activity.getApplicationContext(), DeleteAlarmsActivity.class);
    intent.putExtra("alarmid", 2);
    activity.startActivity(intent);
  }
}
