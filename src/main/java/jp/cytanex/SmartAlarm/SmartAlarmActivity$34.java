/*
 * Applies a search scope picked in a dialog.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;

import app.alarm.ui2.DialogBuilder;

final class SmartAlarmActivity$34 implements View.OnClickListener {
   public final int scope;
   public final DialogBuilder dialog;
   public final SmartAlarmActivity activity;

   public SmartAlarmActivity$34(int scope, SmartAlarmActivity activity, DialogBuilder dialog) {
      this.scope = scope;
      this.dialog = dialog;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      int scope = this.scope;
      SmartAlarmActivity activity = this.activity;
      // The scope is stored first so the button update and the new filter both read it. The dialog
      // is then dismissed and focus goes back to the search input.
      activity.searchScope = scope;
      activity.updateAlarmSearchScopeButton();
      activity.applyAlarmListFilter(true);
      this.dialog.dismiss();
      activity.searchInput.requestFocus();
   }
}
