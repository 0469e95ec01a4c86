/*
 * Shows the app-update dialog: a message and a "don't show again" checkbox inside a container,
 * with a negative and a positive button. Both handlers, SmartAlarmActivity$58$2 and
 * SmartAlarmActivity$58$1, receive this runnable and the same checkbox instance. Each reads the
 * box when pressed and records the opt-out flag in the activity's preferences, and only the
 * positive handler goes on to open the store page.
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

final class SmartAlarmActivity$58 implements Runnable
{
  public final SmartAlarmActivity activity;

  public SmartAlarmActivity$58(SmartAlarmActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    ThemeColors themeColors = new ThemeColors(ThemeColors.resolveTheme(this.activity));
    ViewGroup container = LayoutUtils.createLinearLayout(this.activity, 1);
    String str = this.activity.getString(R.string.noti_app_update_message);
    TextView textView = SmartAlarmHelper.createMessageView(this.activity, themeColors);
    textView.setText(str);
    // Full width, wrapped height.
    container.addView(textView, new LinearLayout.LayoutParams(-1, -2));
    CheckBox checkBox = new CheckBox(this.activity);
    SmartAlarmHelper.tintCheckBox(checkBox, themeColors);
    checkBox.setText(R.string.not_show_dialog_for_next);
    checkBox.setTextColor(themeColors.textColor);
    // Unchecked by default, so declining without ticking leaves the stored flag untouched.
    checkBox.setChecked(false);
    checkBox.setGravity(19);
    // 8dp horizontal padding, converted to pixels for the current density.
    checkBox.setPadding(SmartAlarmHelper.dpToPx(this.activity, 8), 0, SmartAlarmHelper.dpToPx(this.activity, 8), 0);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
    // Same 22dp side and 14dp bottom margins as the other checkbox dialogs.
    layoutParams.setMargins(SmartAlarmHelper.dpToPx(this.activity, 22), 0, SmartAlarmHelper.dpToPx(this.activity, 22), SmartAlarmHelper.dpToPx(this.activity, 14));
    container.addView(checkBox, layoutParams);
    AlertDialogBuilder builder = new AlertDialogBuilder(this.activity, themeColors);
    builder.setTitle(this.activity.getString(R.string.noti_app_update_title));
    builder.setView(container);
    // Both buttons share one CheckBox, so whichever is pressed sees the same state.
    builder.setNegativeButton(this.activity.getString(R.string.negative_button_message), new SmartAlarmActivity$58$2(this, checkBox));
    builder.setPositiveButton(this.activity.getString(R.string.positive_button_message), new SmartAlarmActivity$58$1(this, checkBox));
    // Width and margin must be set before showAlertDialog builds the dialog.
    builder.widthDp = 380;
    builder.marginDp = 38;
    SmartAlarmActivity.showAlertDialog(this.activity, builder);
  }
}
