/*
 * Runnable that closes its dialog and calls Alarms.desableAllalarms with the source "USER". It
 * then rebuilds the activity's list and shows the all_disable_complete_message string.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;

import app.alarm.ui2.DialogBuilder;

final class SmartAlarmActivity$92
  implements Runnable
{
  public final DialogBuilder val$dialog;
  public final SmartAlarmActivity this$0;

  public SmartAlarmActivity$92(SmartAlarmActivity paramSmartAlarmActivity, DialogBuilder paramDialogBuilder)
  {
    this.val$dialog = paramDialogBuilder;
    this.this$0 = paramSmartAlarmActivity;
  }

  @Override
  public final void run()
  {
    this.val$dialog.dismiss();
    Context localContext = this.this$0.getApplicationContext();
    Alarms.desableAllalarms(localContext, "USER");
    SmartAlarmActivity localSmartAlarmActivity = this.this$0;
    Context localContext1 = this.this$0.getApplicationContext();
    // The list is rebuilt only after the alarms change, so it reflects their new state before the
    // message appears.
    localSmartAlarmActivity.updateList(localContext1);
    SmartAlarmActivity.showMessage(this.this$0, R.string.all_disable_complete_message);
  }
}
