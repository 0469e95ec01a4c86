/*
 * Runs one update pass over every alarm slot from 1 to 510. It logs the update id to file, then
 * calls Alarms.updateAlarmDiagnostics for each slot with the shared preferences, diagnostics, trigger,
 * id lists and log. A per-thread current alarm id is set around each call and restored afterwards,
 * so code inside the call can see which slot is in progress. Ownership failures for the slot being
 * updated are recorded and the loop continues. After all slots the first such failure is rethrown,
 * and only a clean pass reaches post-processing and the status bar icon check.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import app.alarm.ui.SmartAlarmHelper;

public final class AlarmUpdateAllTask implements Runnable {

    public final Context context;
    public final int updateId;
    public final AlarmUpdateDiagnostics diagnostics;
    public final AlarmUpdateDiagnostics$Trigger trigger;
    public final ArrayList alarmIds;
    public final ArrayList failedIds;
    public final StringBuilder log;

    public AlarmUpdateAllTask(Context context, int updateId, AlarmUpdateDiagnostics diagnostics, AlarmUpdateDiagnostics$Trigger trigger, ArrayList alarmIds, ArrayList failedIds, StringBuilder log) {
        this.context = context;
        this.updateId = updateId;
        this.diagnostics = diagnostics;
        this.trigger = trigger;
        this.alarmIds = alarmIds;
        this.failedIds = failedIds;
        this.log = log;
    }

    @Override
    public final void run() {
        AlarmUpdateDiagnostics$Trigger trigger = this.trigger;
        ArrayList alarmIds = this.alarmIds;
        ArrayList failedIds = this.failedIds;
        StringBuilder log = this.log;
        int updateID = this.updateId;
        String updateId = "updateID:" + updateID;
        Context context = this.context;
        SmartAlarmHelper.logDebugToFile(context, updateId);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        ThreadLocal<Integer> currentAlarmId = AlarmUpdateBatch.currentAlarmId;
        AlarmIdSettingException firstFailure = null;
        // Slots are fixed at 1..510 inclusive; slot 0 is never updated here.
        for (int alarmId = 1; alarmId <= 510; alarmId++) {
            // The previous value is saved so that a nested run restores the caller's id instead of
            // clearing it.
            Integer parentAlarmId = currentAlarmId.get();
            currentAlarmId.set(alarmId);
            try {
                Alarms.updateAlarmDiagnostics(diagnostics, sp, context, updateID, trigger, alarmIds, failedIds, log, alarmId);
            } catch (AlarmIdSettingException exception) {
                // Only a failure whose alarm id and key both belong to this slot is absorbed. A
                // failure naming slot 12 while slot 5 runs propagates at once and ends the loop,
                // with the finally block still restoring the thread-local.
                if (exception.alarmId != alarmId || !AlarmIdPreferences.isAlarmKey(exception.key, alarmId)) {
                    throw exception;
                }
                if (firstFailure == null) {
                    firstFailure = exception;
                }
                // A fault inside diagnostics.localFailure is swallowed, so the exception rethrown
                // later stays the recorded one.
                try {
                    diagnostics.localFailure(exception);
                } catch (RuntimeException diagnosticsBug) {
                    // Preserve the exact original local alarm-key ownership failure.
                }
            } finally {
                if (parentAlarmId == null) {
                    currentAlarmId.remove();
                } else {
                    currentAlarmId.set(parentAlarmId);
                }
            }
        }
        // Set from the recorded failure before any rethrow, so the diagnostics reflect the pass
        // even when it ends by throwing.
        diagnostics.localFailureSeen = firstFailure != null;
        if (firstFailure != null) {
            throw firstFailure;
        }
        // Reached only when no slot failed; the diagnostics move to post-processing with no
        // current alarm before the status bar check.
        diagnostics.currentAlarmId = 0;
        diagnostics.stage = AlarmUpdateDiagnostics$Stage.POST_PROCESS;
        Alarms.checkAlarmsforStatusBarIcon(context);
    }
}
