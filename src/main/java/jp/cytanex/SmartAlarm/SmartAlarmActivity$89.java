/*
 * Click listener that keeps an integer given at construction and reads it on click.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;

final class SmartAlarmActivity$89
  implements View.OnClickListener
{
  public final int val$id;

  public SmartAlarmActivity$89(int paramInt)
  {
    this.val$id = paramInt;
  }

  @Override
  public final void onClick(View paramView)
  {
    int i = this.val$id;
  }
}
