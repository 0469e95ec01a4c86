/*
 * Shows an information dialog whose title and message come from the two resource ids, with a
 * single OK button. The OK handler SmartAlarmActivity$52$1 is given this runnable and the stored
 * intent, so any action on that intent happens only after the user confirms.
 */
package jp.cytanex.SmartAlarm;

import android.content.Intent;
import android.widget.TextView;

import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui.SmartAlarmHelper;
import app.alarm.ui.ThemeColors;

final class SmartAlarmActivity$52 implements Runnable
{
  public final SmartAlarmActivity activity;
  public final Intent intent;
  public final int messageResId;
  public final int titleResId;

  public SmartAlarmActivity$52(SmartAlarmActivity activity, int titleResId, int messageResId, Intent intent)
  {
    this.titleResId = titleResId;
    this.messageResId = messageResId;
    this.intent = intent;
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    // Colours are resolved each time the runnable runs, so the dialog follows the theme active at
    // that moment.
    ThemeColors themeColors = new ThemeColors(ThemeColors.resolveTheme(this.activity));
    AlertDialogBuilder builder = new AlertDialogBuilder(this.activity, themeColors);
    builder.setTitle(this.activity.getString(this.titleResId));
    String str = this.activity.getString(this.messageResId);
    TextView textView = SmartAlarmHelper.createMessageView(this.activity, themeColors);
    textView.setText(str);
    builder.setView(textView);
    builder.setPositiveButton(this.activity.getString(R.string.setting_ok_button), new SmartAlarmActivity$52$1(this, intent));
    // Size and margin must be set before showAlertDialog builds the dialog.
    builder.widthDp = 320;
    builder.marginDp = 64;
    SmartAlarmActivity.showAlertDialog(this.activity, builder);
  }
}
