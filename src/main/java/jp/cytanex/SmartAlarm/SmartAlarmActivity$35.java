/*
 * Tap on an alarm item control opens the item menu, passing the target view, anchor view and icon
 * captured when the row was set up.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;
import android.widget.ImageView;

final class SmartAlarmActivity$35 implements View.OnClickListener {
   public final View targetView;
   public final View anchorView;
   public final ImageView icon;
   public final SmartAlarmActivity activity;

   public SmartAlarmActivity$35(SmartAlarmActivity activity, View targetView, View anchorView, ImageView icon) {
      this.targetView = targetView;
      this.anchorView = anchorView;
      this.icon = icon;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      SmartAlarmActivity.showAlarmItemMenu(this.activity, this.targetView, this.anchorView, this.icon);
   }
}
