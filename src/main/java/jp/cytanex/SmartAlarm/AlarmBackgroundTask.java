/*
 * Runs one of three jobs chosen by kind, with its inputs carried in the three untyped fields. Kind
 * 0 reads the alarm history and posts a kind-1 task to the main thread's looper. Kind 1 passes
 * that snapshot to the detail dialog. Any other kind clears the current alarm's saved settings,
 * then reloads the settings screen and closes the dialog.
 */
package jp.cytanex.SmartAlarm;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import app.alarm.ui2.DialogBuilder;

import app.log.AppLog;

public final class AlarmBackgroundTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Builds the kind-1 task that kind 0 posts: the snapshot goes in first and the dialog
     * reference in second, matching the casts in the kind-1 case.
     */
    public AlarmBackgroundTask(
            WeakReference<AlarmHistoryDetailDialog> dialogRef,
            AlarmHistorySnapshot snapshot,
            String key) {
        kind = 1;
        second = dialogRef;
        first = snapshot;
        third = key;
    }

    public AlarmBackgroundTask(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> {
                AlarmHistoryStore history = (AlarmHistoryStore) first;
                WeakReference<AlarmHistoryDetailDialog> dialogRef =
                        (WeakReference<AlarmHistoryDetailDialog>) second;
                String key = (String) third;
                AlarmHistorySnapshot snapshot = null;
                // A failed read is swallowed, so the dialog still gets an update, with a null
                // snapshot.
                try {
                    snapshot = history.read();
                } catch (RuntimeException ignored) {
                }
                new Handler(Looper.getMainLooper())
                        .post(new AlarmBackgroundTask(dialogRef, snapshot, key));
            }
            case 1 -> AlarmHistoryDetailDialog.updateDetail(
                    (WeakReference<AlarmHistoryDetailDialog>) second,
                    (AlarmHistorySnapshot) first,
                    (String) third);
            default -> {
                SettingAlarm activity = (SettingAlarm) first;
                TextView status = (TextView) second;
                DialogBuilder dialog = (DialogBuilder) third;
                SharedPreferences store = activity.prefs;
                int alarmId = activity.alarmPrefId;
                // An unsupported id is logged and nothing is removed.
                if (!AlarmSettingsDefaults.supportsId(alarmId)) {
                    AppLog.reportError("Invalid settings ID: "
                            + alarmId);
                    return;
                }
                boolean quickTimer = Alarms.isQuickTimerId(alarmId);
                SharedPreferences.Editor editor = store.edit();
                // Each stored value is keyed by base key plus alarm id, so key k for alarm 3 is
                // stored as "k3". A quick timer keeps its repeat keys.
                for (String key : AlarmSettingsDefaults.preferenceKeys) {
                    if (!quickTimer
                            || !AlarmSettingsDefaults.repeatKeys.contains(key)) {
                        editor.remove(key + alarmId);
                    }
                }
                // commit writes synchronously and returns false on failure; the error is shown and
                // the dialog stays open with nothing reloaded.
                if (!editor.commit()) {
                    status.setText(R.string.alarm_settings_reset_error);
                    return;
                }
                // Reload from the cleared preferences before refreshing summaries and copying into
                // fields, so both see the reset values.
                activity.loadAlarmSettings(String.valueOf(activity.alarmPrefId));
                activity.refreshSummaries();
                activity.saveToFields();
                dialog.dismiss();
            }
        }
    }
}
