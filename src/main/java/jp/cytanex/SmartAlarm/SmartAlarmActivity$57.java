/*
 * Shows the do-not-disturb access dialog: a message above a "don't show again" checkbox, both
 * inside a container, with an OK button. The OK handler SmartAlarmActivity$57$1 receives the
 * checkbox itself, so it reads the user's choice at the moment the button is pressed.
 */
package jp.cytanex.SmartAlarm;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui.SmartAlarmHelper;
import app.alarm.ui.ThemeColors;
import layout.LayoutUtils;

final class SmartAlarmActivity$57 implements Runnable
{
  public final SmartAlarmActivity activity;

  public SmartAlarmActivity$57(SmartAlarmActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    ThemeColors themeColors = new ThemeColors(ThemeColors.resolveTheme(this.activity));
    ViewGroup container = LayoutUtils.createLinearLayout(this.activity, 1);
    String str = this.activity.getString(R.string.dont_disturb_access_message);
    TextView textView = SmartAlarmHelper.createMessageView(this.activity, themeColors);
    textView.setText(str);
    // Fills the container's width and wraps its content's height.
    container.addView(textView, new LinearLayout.LayoutParams(-1, -2));
    CheckBox checkBox = new CheckBox(this.activity);
    // The checkbox is tinted and coloured from the same ThemeColors as the message so it matches
    // the dialog.
    SmartAlarmHelper.tintCheckBox(checkBox, themeColors);
    checkBox.setText(R.string.not_show_dialog_for_next);
    checkBox.setTextColor(themeColors.textColor);
    // It starts unchecked, so the dialog keeps appearing until the user opts out.
    checkBox.setChecked(false);
    checkBox.setGravity(19);
    // dpToPx converts density-independent units so the 8dp horizontal padding keeps its size
    // across screen densities.
    checkBox.setPadding(SmartAlarmHelper.dpToPx(this.activity, 8), 0, SmartAlarmHelper.dpToPx(this.activity, 8), 0);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
    // 22dp on both sides and 14dp below separate the checkbox from the dialog edge and the
    // buttons.
    layoutParams.setMargins(SmartAlarmHelper.dpToPx(this.activity, 22), 0, SmartAlarmHelper.dpToPx(this.activity, 22), SmartAlarmHelper.dpToPx(this.activity, 14));
    container.addView(checkBox, layoutParams);
    AlertDialogBuilder builder = new AlertDialogBuilder(this.activity, themeColors);
    builder.setTitle(this.activity.getString(R.string.mannermode));
    builder.setView(container);
    // The handler holds the checkbox, not its current value, because the box is still unchecked at
    // this point.
    builder.setPositiveButton(this.activity.getString(R.string.setting_ok_button), new SmartAlarmActivity$57$1(this, checkBox));
    builder.widthDp = 380;
    builder.marginDp = 38;
    SmartAlarmActivity.showAlertDialog(this.activity, builder);
  }
}
