/*
 * Serves AlarmTimeShiftDialog for DeleteAlarmsActivity: read hands over the selected ids, show
 * puts up a long toast, and onShifted shows a short toast with the success and failure counts and
 * then closes the activity.
 */
package jp.cytanex.SmartAlarm;

import android.widget.Toast;

import java.util.ArrayList;

public final class DeleteAlarmsCallbacks implements AlarmTimeShiftDialog$TargetSource, AlarmTimeShiftDialog$MessageSink, AlarmTimeShiftDialog$Completion {
    public final DeleteAlarmsActivity activity;

    public DeleteAlarmsCallbacks(DeleteAlarmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public ArrayList read() {
        // Returns a new list so the dialog's copy stays separate from the activity's selection.
        return new ArrayList<>(this.activity.selectedIds);
    }

    @Override
    public void show(String result) {
        Toast.makeText(this.activity, result, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onShifted(int successCount, int failureCount) {
        Toast.makeText(this.activity, AlarmSupport.resultMessage(this.activity, successCount, failureCount), Toast.LENGTH_SHORT).show();
        this.activity.finish();
    }
}
