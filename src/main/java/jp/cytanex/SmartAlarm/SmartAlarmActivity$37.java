/*
 * Long press on an alarm item opens the same item menu as the tap handler, with the views captured
 * at construction.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;
import android.widget.ImageView;

final class SmartAlarmActivity$37 implements View.OnLongClickListener {
   public final View targetView;
   public final View anchorView;
   public final ImageView icon;
   public final SmartAlarmActivity activity;

   public SmartAlarmActivity$37(SmartAlarmActivity activity, View targetView, View anchorView, ImageView icon) {
      this.targetView = targetView;
      this.anchorView = anchorView;
      this.icon = icon;
      this.activity = activity;
   }

   @Override
   public final boolean onLongClick(View view) {
      SmartAlarmActivity.showAlarmItemMenu(this.activity, this.targetView, this.anchorView, this.icon);
      // Returning true consumes the long press, so no ordinary click follows it.
      return true;
   }
}
