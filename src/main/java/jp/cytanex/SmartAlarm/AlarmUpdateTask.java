/*
 * Runs one update pass over alarm ids 1 to 510, calling Alarms.updateAlarmDiagnostics for each id
 * with the same preferences, diagnostics, trigger, changed and skipped lists and log. While an id
 * is processed it is published in the AlarmUpdateBatch.currentAlarmId thread-local. A settings
 * failure that belongs to that id is reported and the loop goes on. The first such failure is
 * rethrown once every id has been tried. Post-processing and the status bar icon check run only
 * when no failure was recorded.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import app.alarm.ui2.SettingsUtils;

public final class AlarmUpdateTask implements Runnable {

    public final Context context;
    public final int updateId;
    public final AlarmUpdateDiagnostics diagnostics;
    public final AlarmUpdateDiagnostics$Trigger trigger;
    public final ArrayList changedAlarms;
    public final ArrayList skippedAlarms;
    public final StringBuilder log;

    public AlarmUpdateTask(
            Context context,
            int updateId,
            AlarmUpdateDiagnostics diagnostics,
            AlarmUpdateDiagnostics$Trigger trigger,
            ArrayList changedAlarms,
            ArrayList skippedAlarms,
            StringBuilder log
    ) {
        this.context = context;
        this.updateId = updateId;
        this.diagnostics = diagnostics;
        this.trigger = trigger;
        this.changedAlarms = changedAlarms;
        this.skippedAlarms = skippedAlarms;
        this.log = log;
    }

    @Override
    public void run() {
        Context context1 = context;
        int updateId1 = updateId;
        AlarmUpdateDiagnostics diagnostics1 = diagnostics;
        AlarmUpdateDiagnostics$Trigger trigger1 = trigger;
        ArrayList changedAlarms1 = changedAlarms;
        ArrayList skippedAlarms1 = skippedAlarms;
        StringBuilder log1 = log;
        SettingsUtils.appendLogToFile(context1, "updateID:" + updateId1);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context1);
        ThreadLocal<Integer> currentAlarmId = AlarmUpdateBatch.currentAlarmId;
        AlarmIdSettingException rememberedFailure = null;
        // Both bounds are inclusive, so exactly 510 ids are visited in ascending order, and every
        // id gets a call whether or not an alarm is stored under it.
        for (int alarmId = 1; alarmId <= 510; alarmId++) {
            // The id being updated is published for the duration of the call and restored afterwards.
            Integer previousAlarmId = currentAlarmId.get();
            currentAlarmId.set(alarmId);
            try {
                Alarms.updateAlarmDiagnostics(
                        diagnostics1,
                        preferences,
                        context1,
                        updateId1,
                        trigger1,
                        changedAlarms1,
                        skippedAlarms1,
                        log1,
                        alarmId
                );
            } catch (AlarmIdSettingException alarmFailure) {
                // A failure is tolerated only if it names the id being processed and its key
                // belongs to that alarm. Any other failure propagates at once, the remaining ids
                // are skipped, and the finally block still restores the thread-local.
                if (alarmFailure.alarmId != alarmId
                        || !AlarmIdPreferences.isAlarmKey(alarmFailure.key, alarmId)) {
                    throw alarmFailure;
                }
                // Only the first tolerated failure is kept for the rethrow. Later ones are passed
                // to localFailure but are otherwise dropped.
                if (rememberedFailure == null) {
                    rememberedFailure = alarmFailure;
                }
                // A RuntimeException from the reporting call is swallowed, so a reporting problem
                // cannot stop the remaining ids from being updated.
                try {
                    diagnostics1.localFailure(alarmFailure);
                } catch (RuntimeException ignored) {
                }
            } finally {
                // If the thread had no value before, the entry is removed instead of being set to
                // null, leaving the thread-local exactly as it was found.
                if (previousAlarmId == null) {
                    currentAlarmId.remove();
                } else {
                    currentAlarmId.set(previousAlarmId);
                }
            }
        }
        // The flag is written before the rethrow, so diagnostics records the outcome whether or
        // not the pass completes normally.
        diagnostics1.localFailureSeen = rememberedFailure != null;
        if (rememberedFailure != null) {
            throw rememberedFailure;
        }
        // These lines are reached only when no failure was recorded, so a failed pass leaves the
        // stage and current id as the loop last set them.
        diagnostics1.currentAlarmId = 0;
        diagnostics1.stage = AlarmUpdateDiagnostics$Stage.POST_PROCESS;
        Alarms.checkAlarmsforStatusBarIcon(context1);
    }
}
