/*
 * Runnable that flips a two-state selection and redraws a group dialog. Slot 0 of the array goes
 * from 1 to 0, or from any other value to 1. rebuildGroupDialog then rebuilds the dialog contents,
 * with the layout, scroll view, dialog, theme and names passed through unchanged.
 */
package jp.cytanex.SmartAlarm;

import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.alarm.ui2.DialogBuilder;
import app.alarm.ui2.DialogTheme;

final class SmartAlarmActivity$97
  implements Runnable
{
  public final int[] val$selection;
  public final LinearLayout val$container;
  public final ScrollView val$contents;
  public final DialogTheme val$group;
  public final DialogBuilder val$dialog;
  public final CharSequence[] val$names;
  public final SmartAlarmActivity this$0;

  /**
   * Parameters come in a different order from the fields: layout, scroll view, activity, dialog,
   * theme, selection, names; callers must keep this order.
   */
  public SmartAlarmActivity$97(LinearLayout paramLinearLayout, ScrollView paramScrollView, SmartAlarmActivity paramSmartAlarmActivity, DialogBuilder paramDialogBuilder, DialogTheme paramDialogTheme, int[] paramArrayOfInt, CharSequence[] paramArrayOfCharSequence)
  {
    this.val$selection = paramArrayOfInt;
    this.val$container = paramLinearLayout;
    this.val$contents = paramScrollView;
    this.val$group = paramDialogTheme;
    this.val$dialog = paramDialogBuilder;
    this.val$names = paramArrayOfCharSequence;
    this.this$0 = paramSmartAlarmActivity;
  }

  @Override
  public final void run()
  {
    // Toggle the selection between 0 and 1
    int i = this.val$selection[0] == 1 ? 0 : 1;
    // The new value is stored before the rebuild; the same array goes to rebuildGroupDialog, which
    // can read it from slot 0.
    this.val$selection[0] = i;
    LinearLayout localLinearLayout = this.val$container;
    ScrollView localScrollView = this.val$contents;
    SmartAlarmActivity localSmartAlarmActivity = this.this$0;
    DialogBuilder localDialogBuilder = this.val$dialog;
    DialogTheme localDialogTheme = this.val$group;
    int[] arrayOfInt = this.val$selection;
    CharSequence[] arrayOfCharSequence = this.val$names;
    SmartAlarmActivity.rebuildGroupDialog(localLinearLayout, localScrollView, localSmartAlarmActivity, localDialogBuilder, localDialogTheme, arrayOfInt, arrayOfCharSequence);
  }
}
