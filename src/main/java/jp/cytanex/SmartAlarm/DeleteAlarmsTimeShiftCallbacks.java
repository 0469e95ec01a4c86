/*
 * Connects the time-shift dialog to the delete-alarms screen, acting as its target source, message
 * sink and completion callback at once.
 */
package jp.cytanex.SmartAlarm;

import android.widget.Toast;

import java.util.ArrayList;

public final class DeleteAlarmsTimeShiftCallbacks implements AlarmTimeShiftDialog$TargetSource, AlarmTimeShiftDialog$MessageSink, AlarmTimeShiftDialog$Completion {
    public final DeleteAlarmsActivity activity;
    public DeleteAlarmsTimeShiftCallbacks(DeleteAlarmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void show(String message) {
        int daysOfTheWeek = DeleteAlarmsActivity.mode;
        // Messages appear as a long toast over the activity.
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onShifted(int changed, int skipped) {
        int daysOfTheWeek = DeleteAlarmsActivity.mode;
        Toast.makeText(
                activity,
                AlarmSupport.resultMessage(activity, changed, skipped),
                Toast.LENGTH_SHORT
        ).show();
        // Closes the screen after the short result toast is shown, so the shift's outcome is
        // visible as the activity finishes.
        activity.finish();
    }

    @Override
    public ArrayList read() {
        int daysOfTheWeek = DeleteAlarmsActivity.mode;
        // Returns a copy, so later changes to the selection do not alter the list the dialog works
        // on.
        return new ArrayList(activity.selectedIds);
    }
}
