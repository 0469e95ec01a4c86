/*
 * Handles editor actions on the search field by hiding the soft keyboard when the user presses
 * Done.
 */
package jp.cytanex.SmartAlarm;

import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import insets.WindowInsetsControllerApi23;
import insets.WindowInsetsControllerApi26;
import insets.WindowInsetsControllerApi30;
import insets.WindowInsetsControllerApi35;

final class SmartAlarmActivity$30 implements TextView.OnEditorActionListener {
   public final SmartAlarmActivity activity;

   public SmartAlarmActivity$30(SmartAlarmActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      // 6 is IME_ACTION_DONE. The action is consumed by returning true, while other actions return
      // false and get default handling.
      if (actionId == 6) {
         SmartAlarmActivity activity = this.activity;
         // Without a search input there is nothing to hide, but Done is still consumed.
         if (activity.searchInput != null) {
            Window window = activity.getWindow();
            EditText searchInput = activity.searchInput;
            androidx.fragment.app.v_2 host = new androidx.fragment.app.v_2((View) searchInput);
            // Picks the window insets controller class for the running SDK level and asks it to
            // hide the soft keyboard for the search input.
            int sdk = Build.VERSION.SDK_INT;
            (sdk >= 35 ? new WindowInsetsControllerApi35(window, host, 1)
                  : sdk >= 30 ? new WindowInsetsControllerApi30(window, host, 1)
                  : sdk >= 26 ? new WindowInsetsControllerApi26(window, host, 0)
                  : sdk >= 23 ? new WindowInsetsControllerApi23(window, host, 0)
                  : new WindowInsetsControllerApi30(window, host, 0)).hideIme();
         }

         return true;
      } else {
         return false;
      }
   }
}
