/*
 * Runs when a startup dialog is dismissed: it first runs the optional follow-up action, then
 * clears the activity's active flag. Unless another startup dialog is already pending, it asks the
 * activity to post the next one, which chains startup dialogs one after another.
 */
package jp.cytanex.SmartAlarm;

import android.content.DialogInterface;

final class SmartAlarmActivity$46 implements DialogInterface.OnDismissListener
{
  public final SmartAlarmActivity activity;
  public final Runnable dismissAction;

  public SmartAlarmActivity$46(SmartAlarmActivity activity, Runnable dismissAction)
  {
    this.dismissAction = dismissAction;
    this.activity = activity;
  }

  @Override
  public final void onDismiss(DialogInterface dialog)
  {
    // The action may be null, in which case only the activity state is updated.
    if (this.dismissAction != null)
      this.dismissAction.run();
    SmartAlarmActivity activity = this.activity;
    activity.active = false;
    if (!activity.startupDialogPending)
      activity.postShowNextStartupDialog();
  }
}
