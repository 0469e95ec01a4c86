/*
 * Delete button of an alarm row. It closes any open swipe row, then asks for confirmation before
 * deleting the item captured at construction.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;

final class SmartAlarmActivity$3 implements View.OnClickListener {
   public final SmartAlarmActivity$IntentItem item;
   public final SmartAlarmActivity activity;

   public SmartAlarmActivity$3(SmartAlarmActivity activity, SmartAlarmActivity$IntentItem item) {
      this.item = item;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      SmartAlarmActivity activity = this.activity;
      activity.closeOpenSwipeRow(true);
      activity.showDeleteAlarmConfirmation(this.item);
   }
}
