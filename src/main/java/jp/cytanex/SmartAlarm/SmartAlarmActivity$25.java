/*
 * Keeps a view selected exactly while it has focus, so its selected look follows focus.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;

final class SmartAlarmActivity$25 implements View.OnFocusChangeListener {
   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      view.setSelected(hasFocus);
   }

   public SmartAlarmActivity$25() {
   }
}
