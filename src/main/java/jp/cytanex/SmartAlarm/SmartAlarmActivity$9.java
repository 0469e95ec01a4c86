package jp.cytanex.SmartAlarm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TimePicker;

import app.alarm.ui.AlertDialogBuilder;

/**
 * Confirm-button handler of a time-picker dialog. It reads the chosen hour and minute, closes the
 * dialog, resets the activity's dialog state and hands the time with the label and icon view to
 * showDirectTime.
 */
final class SmartAlarmActivity$9 implements View.OnClickListener
{
  public final TimePicker timePicker;
  public final AlertDialogBuilder dialog;
  public final String alarmLabel;
  public final ImageView iconView;
  public final SmartAlarmActivity activity;

  public SmartAlarmActivity$9(SmartAlarmActivity activity, TimePicker timePicker, AlertDialogBuilder dialog, String alarmLabel, ImageView iconView)
  {
    this.timePicker = timePicker;
    this.dialog = dialog;
    this.alarmLabel = alarmLabel;
    this.iconView = iconView;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // Clearing focus commits any value still being typed into a picker field before it is read.
    this.timePicker.clearFocus();
    // getCurrentHour gives 0 to 23 whatever the display format.
    int hour = this.timePicker.getCurrentHour();
    int minute = this.timePicker.getCurrentMinute();
    // The dialog is closed and the state reset before showDirectTime, so the next screen starts
    // from a clean state.
    dialog.dismiss();
    SmartAlarmActivity.resetDialogState(this.activity, true);
    this.activity.showDirectTime(this.alarmLabel, hour, minute, this.iconView);
  }
}
