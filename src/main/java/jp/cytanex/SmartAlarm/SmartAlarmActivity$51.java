/*
 * Selects the search scope at the index captured at construction, passing it to selectSearchScope.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;

final class SmartAlarmActivity$51 implements View.OnClickListener {
   public final int index;
   public final SmartAlarmActivity activity;

   public SmartAlarmActivity$51(SmartAlarmActivity activity, int index) {
      this.index = index;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      SmartAlarmActivity.selectSearchScope(this.activity, this.index);
   }
}
