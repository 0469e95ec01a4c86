/*
 * Shows a dialog about background restrictions. The message text depends on the platform version.
 * It has a "later" button with no handler and an "open settings" button whose handler
 * SmartAlarmActivity$53$1 receives this runnable and the intent to launch.
 */
package jp.cytanex.SmartAlarm;

import android.content.Intent;
import android.os.Build;
import android.widget.TextView;

import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui.SmartAlarmHelper;
import app.alarm.ui.ThemeColors;

final class SmartAlarmActivity$53 implements Runnable
{
  public final SmartAlarmActivity activity;
  public final Intent intent;

  public SmartAlarmActivity$53(SmartAlarmActivity activity, Intent intent)
  {
    this.intent = intent;
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    int i;
    // Devices at API 31 or above get the current message; older ones get the legacy wording.
    if (Build.VERSION.SDK_INT >= 31) // Android 12
      i = R.string.permit_background_restricted_message;
    else
      i = R.string.permit_background_restricted_message_legacy;
    ThemeColors themeColors = new ThemeColors(ThemeColors.resolveTheme(this.activity));
    AlertDialogBuilder builder = new AlertDialogBuilder(this.activity, themeColors);
    builder.setTitle(this.activity.getString(R.string.permit_background_restricted_title));
    String str = this.activity.getString(i);
    TextView textView = SmartAlarmHelper.createMessageView(this.activity, themeColors);
    textView.setText(str);
    builder.setView(textView);
    // A null listener means this button has no action of its own.
    builder.setNeutralButton(this.activity.getString(R.string.setting_later_button), null);
    // The intent is handed to the handler and is launched only if the user picks this button.
    builder.setPositiveButton(this.activity.getString(R.string.open_settings), new SmartAlarmActivity$53$1(this, intent));
    builder.widthDp = 360;
    builder.marginDp = 48;
    SmartAlarmActivity.showAlertDialog(this.activity, builder);
  }
}
