/*
 * Handles two buttons of the delete alarms screen. Kind 0 opens the time-shift dialog for the
 * selected alarms or closes the screen, and any other kind opens the sort dialog.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;

import app.alarm.ui.DeleteAlarmsSortListener;

public final class DeleteAlarmsClickListener implements View.OnClickListener {
    public final DeleteAlarmsActivity activity;
    public final int kind;
    public DeleteAlarmsClickListener(DeleteAlarmsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
  int daysOfTheWeek = DeleteAlarmsActivity.mode;
  DeleteAlarmsActivity activity = this.activity;
  // Only action type 4 opens the time-shift dialog, and only with at least one alarm selected;
  // with nothing selected the click does nothing. Every other action type finishes the activity.
  if (daysOfTheWeek == 4) {
    if (!activity.selectedIds.isEmpty()) {
                // Each callback role gets its own DeleteAlarmsTimeShiftCallbacks instance; the
                // instances share only the activity.
                AlarmSupport.show(
                  activity,
                  new DeleteAlarmsTimeShiftCallbacks(activity),
                  null,
                  false,
                  new DeleteAlarmsTimeShiftCallbacks(activity),
                  new DeleteAlarmsTimeShiftCallbacks(activity)
                );
    }
  } else {
    activity.finish();
  }
  break;
}
            default: {
DeleteAlarmsActivity activity = this.activity;
// The sort dialog opens on the current sortKey.
AlarmListSortDialog.show(activity, activity.sortKey, new DeleteAlarmsSortListener(activity, 0));
            }
        }
    }
}
