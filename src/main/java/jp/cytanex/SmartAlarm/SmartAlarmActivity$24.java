/*
 * Click listener whose behaviour depends on the action code given at construction. The codes cover
 * entering or leaving alarm search, clearing the search box, opening the scope or alarm menu,
 * launching the quick timer or settings screens, and resetting startup state.
 */
package jp.cytanex.SmartAlarm;

import android.content.Intent;
import android.view.View;

final class SmartAlarmActivity$24 implements View.OnClickListener {
   public final int action;
   public final SmartAlarmActivity activity;

   public SmartAlarmActivity$24(SmartAlarmActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      SmartAlarmActivity activity = this.activity;
      // Codes 0 to 7 have their own branch. Any other code resets the startup state with false.
      switch(action) {
         case 0:
            SmartAlarmActivity.enterAlarmSearchMode(activity);
            break;
         case 1:
            activity.exitAlarmSearchMode();
            break;
         case 2:
            // Empties the query and puts the cursor back in the field so the user can type again
            // straight away.
            activity.searchInput.setText("");
            activity.searchInput.requestFocus();
            break;
         case 3:
            SmartAlarmActivity.showAlarmSearchScopeMenu(activity);
            break;
         case 4:
            activity.showAlarmMenu();
            break;
         case 5: {
            int filter = SmartAlarmActivity.activeGroupFilter;
            activity.startActivity(new Intent(activity.getApplicationContext(), QuickTimerActivity.class));
            break;
         }
         case 6: {
            int filter = SmartAlarmActivity.activeGroupFilter;
            activity.startActivity(new Intent(activity.getApplicationContext(), SettingsActivity.class));
            break;
         }
         case 7:
            // Passes the inverse of alarmListChanged, so the flag is true only when the alarm list
            // has not changed.
            SmartAlarmActivity.resetStartupState(activity, !activity.alarmListChanged);
            break;
         default:
            SmartAlarmActivity.resetStartupState(activity, false);
      }
   }
}
