/*
 * Runs one of four deferred actions chosen by kind. Each action casts primary and secondary to the
 * types it expects, so the creator must pair the kind with matching objects or a
 * ClassCastException follows. The actions are: turning sort settings into a sort key, running a
 * history operation, writing a failure message to two logs, and rescheduling alarms once exact
 * alarms are allowed before reporting the result on the UI thread.
 */
package jp.cytanex.SmartAlarm;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.function.Consumer;

import app.alarm.ui2.CalendarImportResultTask;
import ui.UiHelper;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object primary;
    public final Object secondary;

    public TaskRunnable(Object primary, int kind, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void run() {
        Object primary = this.primary;
        Object secondary = this.secondary;
        // Kind 0 expects an AlarmListSortDialog and a Consumer, kind 1 an AlarmHistoryOperation
        // and a Runnable, and kind 2 a Context and a String. Any other kind expects a
        // SmartAlarmActivity and a Context.
        switch (kind) {
            case 0:
                AlarmListSortDialog alarmListSortDialog = (AlarmListSortDialog) primary;
                AlarmListSortSettings alarmListSortSettings = alarmListSortDialog.settings;
                String sortKey;
                switch (alarmListSortSettings.basis.ordinal()) {
                    default:
                        // Basis ordinal 0, and any ordinal other than 1 or 2, lands here. For
                        // example, nextTime false, onFirst true and nonRepeatingFirst true gives
                        // "2".
                        sortKey = alarmListSortSettings.nextTime ? (alarmListSortSettings.onFirst ? "3" : "8") : (alarmListSortSettings.onFirst ? (alarmListSortSettings.nonRepeatingFirst ? "2" : "1") : "0");
                        break;
                    case 1:
                        // Example: groupNameBasis false with groupOnFirst true gives "10".
                        sortKey = alarmListSortSettings.groupNameBasis ? (alarmListSortSettings.groupOnFirst ? "6" : "4") : (alarmListSortSettings.groupOnFirst ? "10" : "9");
                        break;
                    case 2:
                        sortKey = alarmListSortSettings.nameOnFirst ? "7" : "5";
                        break;
                }
                androidx.emoji2.text.b0.r(sortKey, (Consumer) secondary);
                return;
            case 1:
                AlarmHistoryOperation alarmHistoryOperation = (AlarmHistoryOperation) primary;
                Runnable runnable = (Runnable) secondary;
                String[] testItems = AlarmTestActivity.STRING_ITEMS;
                AlarmHistoryOperation.run(alarmHistoryOperation, runnable);
                return;
            case 2:
                Context context = (Context) primary;
                String message = (String) secondary;
                // The two log writes are tried separately, so a failure in the first does not stop
                // the second.
                try {
                    AlarmUpdateFailureLog.append(context.getNoBackupFilesDir(), message);
                } catch (IOException | RuntimeException e) {
                    // Only the exception's class name is logged, not the message being saved.
                    Log.w("AlarmUpdateFailureLog", "Diagnostic not saved: " + e.getClass().getSimpleName());
                }
                try {
                    UiHelper.appendLogToFile(context, message);
                } catch (RuntimeException ignored) {
                }
                return;
            default:
                Activity activity = (SmartAlarmActivity) primary;
                Context context2 = (Context) secondary;
                int i = SmartAlarmActivity.activeGroupFilter;
                boolean rescheduled = false;
                try {
                    // When exact alarms are not allowed, nothing is rescheduled and rescheduled
                    // stays false.
                    if (AlarmEnvironmentStatus.areExactAlarmsAllowed(context2)) {
                        SecureRandom random = Alarms.random;
                        // A pending restore selects update mode 2 with the restore trigger;
                        // otherwise mode 1 is used with the permission-granted trigger.
                        boolean restorePending = context2.getSharedPreferences("restore_runtime_state", 0)
                                .getBoolean("restore_pending", false);
                        Alarms.updateAllalarms(context2, restorePending ? 2 : 1, null, null,
                                restorePending ? AlarmUpdateDiagnostics$Trigger.RESTORE_AFTER_PERMISSION_GRANTED
                                        : AlarmUpdateDiagnostics$Trigger.EXACT_ALARM_PERMISSION_GRANTED);
                        Alarms.startAllResetTimer(context2);
                        // The flag is removed only after the update and timer start return, so a
                        // RuntimeException from them leaves it set for the next attempt. commit
                        // writes it synchronously.
                        if (restorePending) {
                            context2.getSharedPreferences("restore_runtime_state", 0).edit()
                                    .remove("restore_pending").commit();
                        }
                        rescheduled = true;
                    }
                } catch (RuntimeException e) {
                    Log.e("SmartAlarm", "Failed to reschedule alarms after permission grant", e);
                }
                // The result is posted to the UI thread in every case, carrying whether
                // rescheduling finished without an exception.
                activity.runOnUiThread(new CalendarImportResultTask(activity, rescheduled, 1));
        }
    }
}
