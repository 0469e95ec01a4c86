/*
 * Runnable handed to the group picker by SmartAlarmActivity$85. When run, it records choice 101 in
 * slot 0 of the selection array and applies that choice to the option views.
 */
package jp.cytanex.SmartAlarm;

import android.widget.TextView;

import app.alarm.ui2.DialogTheme;

final class SmartAlarmActivity$85$1
  implements Runnable
{
  public final int[] val$selection;
  public final TextView[] val$views;
  public final DialogTheme val$group;
  public final SmartAlarmActivity$85 this$1;

  public SmartAlarmActivity$85$1(SmartAlarmActivity$85 param85, int[] paramArrayOfInt, TextView[] paramArrayOfTextView, DialogTheme paramDialogTheme)
  {
    this.val$selection = paramArrayOfInt;
    this.val$views = paramArrayOfTextView;
    this.val$group = paramDialogTheme;
    this.this$1 = param85;
  }

  @Override
  public final void run()
  {
    this.val$selection[0] = 101;
    // The activity is reached through the enclosing listener's this$0, since this object keeps
    // only that listener.
    SmartAlarmActivity.applyGroupChoice(this.this$1.this$0, this.val$views, this.val$group, 101);
  }
}
