/*
 * Watches the search text, storing the current query on the activity and updating the clear
 * button.
 */
package jp.cytanex.SmartAlarm;

import android.text.Editable;
import android.text.TextWatcher;

final class SmartAlarmActivity$29 implements TextWatcher {
   public final SmartAlarmActivity activity;

   public SmartAlarmActivity$29(SmartAlarmActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      String query;
      // A null Editable is treated as an empty query.
      if (editable == null) {
         query = "";
      } else {
         query = editable.toString();
      }

      SmartAlarmActivity activity = this.activity;
      activity.searchQuery = query;
      int visibility;
      // GONE (8) hides the clear button when the query is empty, and VISIBLE (0) shows it
      // otherwise.
      if (query.length() == 0) {
         visibility = 8;
      } else {
         visibility = 0;
      }

      activity.alarmSearchClearButton.setVisibility(visibility);
      // The query is always stored, but the list is filtered again only while search mode is
      // active.
      if (activity.searchMode) {
         activity.applyAlarmListFilter(true);
      }
   }

   @Override
   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence text, int start, int before, int count) {
   }
}
