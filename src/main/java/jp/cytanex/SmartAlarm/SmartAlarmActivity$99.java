/*
 * Runnable that dismisses the captured dialog, then passes the captured activity and the value 2
 * to a static activity helper.
 */
package jp.cytanex.SmartAlarm;

import app.alarm.ui2.DialogBuilder;

final class SmartAlarmActivity$99
  implements Runnable
{
  public final DialogBuilder val$dialog;
  public final SmartAlarmActivity this$0;

  public SmartAlarmActivity$99(SmartAlarmActivity paramSmartAlarmActivity, DialogBuilder paramDialogBuilder)
  {
    this.val$dialog = paramDialogBuilder;
    this.this$0 = paramSmartAlarmActivity;
  }

  @Override
  public final void run()
  {
    this.val$dialog.dismiss();
    // Reached only after dismiss returns without throwing.
    SmartAlarmActivity._access$14100(this.this$0, 2);
  }
}
