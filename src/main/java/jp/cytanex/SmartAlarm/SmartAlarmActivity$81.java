/*
 * Click listener for one option of a group selector: it records choice 0 in slot 0 of the
 * selection array and has applyGroupChoice update the option views and theme for that choice.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;
import android.widget.TextView;

import app.alarm.ui2.DialogTheme;

final class SmartAlarmActivity$81
  implements View.OnClickListener
{
  public final int[] val$selection;
  public final TextView[] val$views;
  public final DialogTheme val$group;
  public final SmartAlarmActivity this$0;

  public SmartAlarmActivity$81(SmartAlarmActivity paramSmartAlarmActivity, int[] paramArrayOfInt, TextView[] paramArrayOfTextView, DialogTheme paramDialogTheme)
  {
    this.val$selection = paramArrayOfInt;
    this.val$views = paramArrayOfTextView;
    this.val$group = paramDialogTheme;
    this.this$0 = paramSmartAlarmActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    // The one-element array lets the value written here outlive this call; whoever holds the same
    // array can read the choice back from slot 0.
    this.val$selection[0] = 0;
    SmartAlarmActivity.applyGroupChoice(this.this$0, this.val$views, this.val$group, 0);
  }
}
