/*
 * Runs the group action stored in ids[2]. The array is read at click time and needs at least three
 * elements.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;

final class SmartAlarmActivity$44 implements View.OnClickListener {
   public final int[] ids;
   public final SmartAlarmActivity activity;

   public SmartAlarmActivity$44(SmartAlarmActivity activity, int[] ids) {
      this.ids = ids;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      SmartAlarmActivity.runGroupAction(this.activity, this.ids[2]);
   }
}
