/*
 * Negative-button handler of the update dialog. It only stores the
 * SHOW_DIALOG_FOR_CHECK_LATEST_VERSION flag when the checkbox is ticked and starts nothing else.
 */
package jp.cytanex.SmartAlarm;

import android.widget.CheckBox;

final class SmartAlarmActivity$58$2 implements Runnable
{
  public final CheckBox checkBox;
  public final SmartAlarmActivity$58 parentListener;

  public SmartAlarmActivity$58$2(SmartAlarmActivity$58 parentListener, CheckBox checkBox)
  {
    this.checkBox = checkBox;
    this.parentListener = parentListener;
  }

  @Override
  public final void run()
  {
    // The box is read at click time, so the user's latest choice is used.
    boolean bool = this.checkBox.isChecked();
    int i;
    if (bool)
    {
      parentListener.activity.preferences.edit().putBoolean("SHOW_DIALOG_FOR_CHECK_LATEST_VERSION", true).apply();
    }
    else
    {
      i = SmartAlarmActivity.filterMode;
    }
  }
}
