/*
 * Bridges time change events to the main alarm activity and reports when that activity can be
 * treated as idle.
 */
package app.alarm.ui2;

import jp.cytanex.SmartAlarm.AlarmGoing;
import jp.cytanex.SmartAlarm.SmartAlarmActivity;

public final class SmartAlarmCallback implements TimeChangeCallback {
   public final SmartAlarmActivity activity;

   public SmartAlarmCallback(SmartAlarmActivity activity) {
      this.activity = activity;
   }

   public boolean isIdle() {
      SmartAlarmActivity activity = this.activity;
      // True only when every condition holds at once: resumed, neither active nor busy, no queued
      // or open dialog, a non-empty alarm list and both AlarmGoing lookups null.
      return activity.resumed && !activity.active && activity.startupDialogQueue.isEmpty() && !activity.busy
            && activity.activeDialog == null && !activity.isAlarmListEmpty && AlarmGoing.getAlarmGoing() == null
            && AlarmGoing.getAlarmScreenGoing() == null;
   }

   @Override
   public void onTimeChanged(int hour, int minute, boolean fromUser, boolean save) {
      SmartAlarmActivity.applyTimeChange(this.activity, hour, minute, fromUser, save);
   }
}
