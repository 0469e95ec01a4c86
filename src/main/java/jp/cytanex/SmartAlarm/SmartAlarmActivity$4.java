/*
 * Choice in the alarm action dialog. It closes the dialog, then runs the chosen action for the
 * captured item and alarm.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;

import java.util.Map;

import app.alarm.ui2.DialogBuilder;

final class SmartAlarmActivity$4 implements View.OnClickListener {
   public final DialogBuilder dialog;
   public final Map.Entry entry;
   public final SmartAlarmActivity$IntentItem item;
   public final Alarm alarm;
   public final SmartAlarmActivity activity;

   public SmartAlarmActivity$4(SmartAlarmActivity activity, DialogBuilder dialog, Map.Entry entry, SmartAlarmActivity$IntentItem item, Alarm alarm) {
      this.dialog = dialog;
      this.entry = entry;
      this.item = item;
      this.alarm = alarm;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.dismiss();
      // The entry key must be an Integer, otherwise the cast throws and no action runs.
      int action = (Integer) this.entry.getKey();
      SmartAlarmActivity.handleAlarmAction(this.activity, action, this.item, this.alarm);
   }
}
