package jp.cytanex.SmartAlarm;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.alarm.ui.SmartAlarmHelper;
import app.alarm.ui.ThemeColors;

/**
 * Click handler that flips a check state held in the one-element array shared with the dialog
 * code. It then replaces the displayed check view with a new one drawn for the new state.
 */
final class SmartAlarmActivity$80 implements View.OnClickListener
{
  public final boolean[] checkedStates;
  public final SmartAlarmActivity activity;
  public final ThemeColors dialogStyle;
  public final LinearLayout container;
  public final TextView[] textViews;
  public final LinearLayout.LayoutParams layoutParams;

  public SmartAlarmActivity$80(SmartAlarmActivity activity, boolean[] checkedStates, LinearLayout container, TextView[] textViews, ThemeColors dialogStyle, LinearLayout.LayoutParams layoutParams)
  {
    this.checkedStates = checkedStates;
    this.container = container;
    this.textViews = textViews;
    this.dialogStyle = dialogStyle;
    this.layoutParams = layoutParams;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // The array is used as a mutable holder that the creating code can also read.
    this.checkedStates[0] ^= true;
    // The old view is removed, and the new one is added at the end of the container with the same
    // layout params, keeping the array pointing at the view on screen.
    this.container.removeView(this.textViews[0]);
    this.textViews[0] = SmartAlarmHelper.createCheckView(activity, this.dialogStyle, this.checkedStates[0]);
    this.container.addView(this.textViews[0], this.layoutParams);
  }
}
