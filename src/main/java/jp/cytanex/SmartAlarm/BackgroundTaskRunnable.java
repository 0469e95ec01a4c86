/*
 * Multiplexes four separate jobs on the mode chosen at construction, casting target and extra to
 * the types each mode expects. Mode 0 derives a sort code from a sort dialog's settings and
 * delivers it with a consumer. Mode 1 runs an AlarmHistoryOperation with an action. Mode 2 records
 * a diagnostic message in two places. Any other mode checks exact-alarm permission, reschedules
 * all alarms and reports the outcome on the UI thread. Wrong types for a mode fail with a
 * ClassCastException inside run.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.function.Consumer;

import app.alarm.ui.PermissionResultRunnable;
import app.alarm.ui.SmartAlarmHelper;

// Runs one of several small tasks, chosen by mode.
public final class BackgroundTaskRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final Object extra;

    public BackgroundTaskRunnable(Object target, int mode, Object extra) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0: {
                AlarmListSortDialog owner = (AlarmListSortDialog) this.target;
                Consumer<Object> onResult = (Consumer<Object>) this.extra;
                AlarmListSortSettings settings = owner.settings;
                String result;
                // The code depends on the sort mode's ordinal plus a few flags. For example,
                // ordinal 1 with showNext true and showPast false yields "4". Ordinal 2 with
                // byName false yields "5". Ordinal 0 with reverse false, grouped true and
                // ascending false yields "1". Reordering the enum's constants changes which branch
                // a mode takes.
                switch (settings.sortMode.ordinal()) {
                    case 1:
                        result = settings.showNext ? (settings.showPast ? "6" : "4") : (settings.showPast ? "10" : "9");
                        break;
                    case 2:
                        result = settings.byName ? "7" : "5";
                        break;
                    default:
                        result = settings.reverse ? (settings.grouped ? "3" : "8") : (settings.grouped ? (settings.ascending ? "2" : "1") : "0");
                        break;
                }
                androidx.emoji2.text.b0.r(result, onResult);
                break;
            }
            case 1: {
                AlarmHistoryOperation owner = (AlarmHistoryOperation) this.target;
                Runnable action = (Runnable) this.extra;
                String[] items = AlarmTestActivity.STRING_ITEMS;
                AlarmHistoryOperation.run(owner, action);
                break;
            }
            case 2: {
                Context context = (Context) this.target;
                String message = (String) this.extra;
                try {
                    // Each target has its own try, so a failure writing the no-backup log does not
                    // prevent the debug log. The warning logs only the exception's class name, not
                    // the message text.
                    AlarmUpdateFailureLog.append(context.getNoBackupFilesDir(), message);
                } catch (IOException | RuntimeException failure) {
                    Log.w("AlarmUpdateFailureLog", "Diagnostic not saved: " + failure.getClass().getSimpleName());
                }
                try {
                    // RuntimeExceptions from the debug log are dropped here, so this step cannot
                    // end the task with an exception.
                    SmartAlarmHelper.logDebugToFile(context, message);
                } catch (RuntimeException failure) {
                }
                break;
            }
            default: {
                final SmartAlarmActivity owner = (SmartAlarmActivity) this.target;
                final Context context = (Context) this.extra;
                int filter = SmartAlarmActivity.filterMode;
                boolean restored = false;
                try {
                    if (AlarmEnvironmentStatus.areExactAlarmsAllowed(context)) {
                        SecureRandom random = Alarms.random;
                        SharedPreferences restoreState = context.getSharedPreferences("restore_runtime_state", 0);
                        // A pending restore flag selects update mode 2 and the restore trigger.
                        // Otherwise update mode 1 and the permission-granted trigger are used.
                        boolean restorePending = restoreState.getBoolean("restore_pending", false);
                        Alarms.updateAllalarms(
                                context,
                                restorePending ? 2 : 1,
                                null,
                                null,
                                restorePending
                                        ? AlarmUpdateDiagnostics$Trigger.RESTORE_AFTER_PERMISSION_GRANTED
                                        : AlarmUpdateDiagnostics$Trigger.EXACT_ALARM_PERMISSION_GRANTED);
                        Alarms.startAllResetTimer(context);
                        // The flag is removed only after the update and the reset timer both
                        // completed, so an exception leaves it set for a later attempt.
                        if (restorePending) {
                            restoreState.edit().remove("restore_pending").commit();
                        }
                        restored = true;
                    }
                } catch (RuntimeException failure) {
                    Log.e("SmartAlarm", "Failed to reschedule alarms after permission grant", failure);
                }
                // restored is true only when permission was allowed and every step completed
                // without exception. The result is posted to the UI thread in both cases.
                owner.runOnUiThread(new PermissionResultRunnable(owner, restored, 2));
                break;
            }
        }
    }
}
