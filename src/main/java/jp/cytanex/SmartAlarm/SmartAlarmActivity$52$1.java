/*
 * Starts the captured intent through startIntentSafely, using the activity read from the outer
 * listener at run time.
 */
package jp.cytanex.SmartAlarm;

import android.content.Intent;

final class SmartAlarmActivity$52$1 implements Runnable {
   public final Intent intent;
   public final SmartAlarmActivity$52 outer;

   public SmartAlarmActivity$52$1(SmartAlarmActivity$52 outer, Intent intent) {
      this.intent = intent;
      this.outer = outer;
   }

   @Override
   public final void run() {
      SmartAlarmActivity.startIntentSafely(this.outer.activity, this.intent);
   }
}
