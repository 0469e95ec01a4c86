/*
 * Click listener that opens a group picker. It passes the checked flags, names,
 * AlarmListGroupChoices and the current selection to showGroupPicker. It also passes a
 * SmartAlarmActivity$85$1 callback that sets the selection to 101 when run.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;
import android.widget.TextView;

import app.alarm.ui2.DialogTheme;

final class SmartAlarmActivity$85
  implements View.OnClickListener
{
  public final boolean[] val$checked;
  public final CharSequence[] val$names;
  public final AlarmListGroupChoices val$choices;
  public final int[] val$selection;
  public final TextView[] val$views;
  public final DialogTheme val$group;
  public final SmartAlarmActivity this$0;

  public SmartAlarmActivity$85(SmartAlarmActivity paramSmartAlarmActivity, boolean[] paramArrayOfBoolean, CharSequence[] paramArrayOfCharSequence, AlarmListGroupChoices paramAlarmListGroupChoices, int[] paramArrayOfInt, TextView[] paramArrayOfTextView, DialogTheme paramDialogTheme)
  {
    this.val$checked = paramArrayOfBoolean;
    this.val$names = paramArrayOfCharSequence;
    this.val$choices = paramAlarmListGroupChoices;
    this.val$selection = paramArrayOfInt;
    this.val$views = paramArrayOfTextView;
    this.val$group = paramDialogTheme;
    this.this$0 = paramSmartAlarmActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    // The selection is read before the picker opens, so the picker gets the value current at the
    // click; the callback may overwrite slot 0 later.
    int i = this.val$selection[0];
    // The callback gets this listener's own selection array, views and group, so its write of 101
    // lands in the same slot read above.
    SmartAlarmActivity$85$1 localRunnable = new SmartAlarmActivity$85$1(this, this.val$selection, this.val$views, this.val$group);
    SmartAlarmActivity.showGroupPicker(this.this$0, this.val$checked, this.val$names, this.val$choices, i, localRunnable);
  }
}
