/*
 * Finishes a footer width animation. It pins emptyView to its final width, then shows or hides the
 * extra footer actions and refreshes the footer state. It enables the cancel and delete buttons
 * only when the footer is not collapsed and updates the button backgrounds. It finally clears the
 * activity's reference to the running animator.
 */
package jp.cytanex.SmartAlarm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

final class SmartAlarmActivity$60 extends AnimatorListenerAdapter
{
  public final boolean collapsed;
  public final SmartAlarmActivity activity;
  public final int expectedToken;
  public final int targetWidth;

  public SmartAlarmActivity$60(SmartAlarmActivity activity, int expectedToken, int targetWidth, boolean collapsed)
  {
    this.expectedToken = expectedToken;
    this.targetWidth = targetWidth;
    this.collapsed = collapsed;
    this.activity = activity;
  }

  @Override
  public final void onAnimationEnd(Animator animator)
  {
    SmartAlarmActivity activity = this.activity;
    // A newer animation has started in the meantime
    if (this.expectedToken != activity.destroyCount)
      return;
    ViewGroup.LayoutParams layoutParams = activity.emptyView.getLayoutParams();
    // Setting the exact target width leaves the final size independent of the last animated frame.
    layoutParams.width = this.targetWidth;
    activity.emptyView.setLayoutParams(layoutParams);
    // collapsed passes 8 and expanded passes 0.
    activity.setFooterExtraActionsVisibility(this.collapsed ? 8 : 0);
    SmartAlarmActivity.updateFooterState(activity);
    boolean enabled = !this.collapsed;
    // Cancel and delete are usable only while the footer is expanded.
    activity.cancelButton.setEnabled(enabled);
    activity.deleteButton.setEnabled(enabled);
    activity.applyFooterActionButtonBackgrounds(this.collapsed);
    // Cleared last, once the footer has reached its final state.
    activity.footerAnimator = null;
  }
}
