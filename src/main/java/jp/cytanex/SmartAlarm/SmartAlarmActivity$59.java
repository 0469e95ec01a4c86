/*
 * Animation frame listener that widens or narrows emptyView. On each frame the animated value
 * becomes the view's width.
 */
package jp.cytanex.SmartAlarm;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

final class SmartAlarmActivity$59 implements ValueAnimator.AnimatorUpdateListener
{
  public final SmartAlarmActivity activity;

  public SmartAlarmActivity$59(SmartAlarmActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animator)
  {
    ViewGroup.LayoutParams layoutParams = this.activity.emptyView.getLayoutParams();
    // The cast requires an animator built from int values.
    layoutParams.width = ((Integer)animator.getAnimatedValue()).intValue();
    // Assigning the params again makes the view apply the new width.
    activity.emptyView.setLayoutParams(layoutParams);
  }
}
