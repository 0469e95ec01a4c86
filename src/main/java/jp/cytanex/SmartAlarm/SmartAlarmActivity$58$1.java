/*
 * Positive-button handler of the update dialog in SmartAlarmActivity$58. If the checkbox is
 * ticked, it stores SHOW_DIALOG_FOR_CHECK_LATEST_VERSION as true. It then always opens the store
 * page for this package through startIntentSafely.
 */
package jp.cytanex.SmartAlarm;

import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;

final class SmartAlarmActivity$58$1 implements Runnable
{
  public final CheckBox checkBox;
  public final SmartAlarmActivity$58 parentListener;

  public SmartAlarmActivity$58$1(SmartAlarmActivity$58 parentListener, CheckBox checkBox)
  {
    this.checkBox = checkBox;
    this.parentListener = parentListener;
  }

  @Override
  public final void run()
  {
    SmartAlarmActivity activity = parentListener.activity;
    int i;
    if (checkBox.isChecked())
    {
      // apply() writes asynchronously, so the store launch below is not delayed.
      activity.preferences.edit().putBoolean("SHOW_DIALOG_FOR_CHECK_LATEST_VERSION", true).apply();
    }
    else
    {
      i = SmartAlarmActivity.filterMode;
    }

    // Runs whether or not the box is ticked.
    SmartAlarmActivity.startIntentSafely(activity, new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=jp.cytanex.SmartAlarm")));
  }
}
