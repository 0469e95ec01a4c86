/*
 * Click listener that closes the dialog it was built with and then calls the activity's
 * _access$12600 with the argument 2.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;

import app.alarm.ui2.DialogBuilder;

final class SmartAlarmActivity$69
  implements View.OnClickListener
{
  public final DialogBuilder val$dialog;
  public final SmartAlarmActivity this$0;

  public SmartAlarmActivity$69(SmartAlarmActivity paramSmartAlarmActivity, DialogBuilder paramDialogBuilder)
  {
    this.val$dialog = paramDialogBuilder;
    this.this$0 = paramSmartAlarmActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    // The dialog is dismissed before the follow-up call runs.
    this.val$dialog.dismiss();
    SmartAlarmActivity._access$12600(this.this$0, 2);
  }
}
