package jp.cytanex.SmartAlarm;

import android.view.View;
import android.widget.TextView;

import app.alarm.ui.SmartAlarmHelper;
import app.alarm.ui.ThemeColors;

/**
 * Click handler for one row of a multi-choice list. It flips that row's entry in the shared state
 * array and repaints the row's background to match.
 */
final class SmartAlarmActivity$90 implements View.OnClickListener
{
  public final boolean[] checkedStates;
  public final int index;
  public final TextView textView;
  public final ThemeColors dialogStyle;
  public final SmartAlarmActivity activity;

  public SmartAlarmActivity$90(SmartAlarmActivity activity, boolean[] checkedStates, int index, TextView textView, ThemeColors dialogStyle)
  {
    this.checkedStates = checkedStates;
    this.index = index;
    this.textView = textView;
    this.dialogStyle = dialogStyle;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // XOR with true toggles the entry, and the new value is kept for the repaint.
    boolean checked = this.checkedStates[this.index] ^= true;
    int i = SmartAlarmActivity.filterMode;
    // Only the background changes; the row view itself is kept.
    SmartAlarmHelper.applyRowBackground(this.activity, this.textView, this.dialogStyle, checked);
  }
}
