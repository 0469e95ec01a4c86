/*
 * Marks initial setup as completed in preferences, written asynchronously with apply, when created
 * with initialSetup true; otherwise running it does nothing.
 */
package jp.cytanex.SmartAlarm;

final class SmartAlarmActivity$50 implements Runnable {
   public final boolean initialSetup;
   public final SmartAlarmActivity activity;

   public SmartAlarmActivity$50(SmartAlarmActivity activity, boolean initialSetup) {
      this.initialSetup = initialSetup;
      this.activity = activity;
   }

   @Override
   public final void run() {
      if (this.initialSetup) {
         this.activity.preferences.edit().putBoolean("initial_setup_completed", true).apply();
      }
   }
}
