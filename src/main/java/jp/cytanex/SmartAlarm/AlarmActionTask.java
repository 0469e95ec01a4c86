/*
 * Runs one of three alarm actions chosen by kind, and the untyped ref, payload and label fields
 * mean something different for each kind. Kind 0 reads a history snapshot and posts it to the main
 * looper as a kind 1 task. Kind 1 passes that snapshot to the history detail dialog. Any other
 * kind resets the current alarm's settings and refreshes the settings screen.
 */
package jp.cytanex.SmartAlarm;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import app.tasks.Logger;
import app.alarm.ui.AlertDialogBuilder;

public final class AlarmActionTask implements Runnable {
    public final int kind;
    public final Object ref;
    public final Object payload;
    public final Object label;

    /**
     * Builds the kind 1 task that delivers a snapshot, possibly null, to the dialog held by the
     * weak reference.
     */
    public AlarmActionTask(WeakReference<AlarmHistoryDetailDialog> dialogRef, AlarmHistorySnapshot snapshot,
            String exportName) {
        this.kind = 1;
        this.ref = dialogRef;
        this.payload = snapshot;
        this.label = exportName;
    }

    /**
     * Arguments come in the order payload, ref, label, kind, which differs from the field order.
     */
    public AlarmActionTask(Object payload, Object ref, Object label, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.ref = ref;
        this.label = label;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object ref = this.ref;
        Object payload = this.payload;
        Object label = this.label;
        switch (kind) {
            case 0: {
                AlarmHistoryStore store = (AlarmHistoryStore) payload;
                WeakReference<AlarmHistoryDetailDialog> dialogRef = (WeakReference<AlarmHistoryDetailDialog>) ref;
                String exportName = (String) label;
                AlarmHistorySnapshot snapshot = null;
                try {
                    // A failed read leaves snapshot null, and that null is still posted, so the
                    // dialog always receives a result.
                    snapshot = store.read();
                } catch (RuntimeException ignored) {
                }
                new Handler(Looper.getMainLooper()).post(new AlarmActionTask(dialogRef, snapshot, exportName));
                return;
            }
            case 1:
                AlarmHistoryDetailDialog.showSnapshot((WeakReference<AlarmHistoryDetailDialog>) ref,
                        (AlarmHistorySnapshot) payload, (String) label);
                return;
            default:
                SettingAlarm activity = (SettingAlarm) payload;
                TextView savedDetailsText = (TextView) ref;
                AlertDialogBuilder dialog = (AlertDialogBuilder) label;
                // Read before any keys are removed, so the old photo name is still known when
                // deciding whether that photo can be deleted.
                String previousPhotoName = AlarmAdvancedSettings.readBackground(activity.preferences,
                        String.valueOf(activity.alarmPrefId));
                SharedPreferences prefs = activity.preferences;
                int id = activity.alarmPrefId;
                if (!AlarmSettingsDefaults.supportsId(id)) {
                    Logger.log("Invalid settings ID: " + id);
                    return;
                }
                boolean quickTimer = Alarms.isQuickTimerId(id);
                SharedPreferences.Editor editor = prefs.edit();
                String[] settingKeys = AlarmSettingsDefaults.preferenceKeys;
                // Clears every key of preferenceKeys with the id appended, so for id 3 a
                // base key K becomes K3. Quick-timer ids keep the keys listed in repeatKeys.
                for (int i = 0; i < settingKeys.length; i++) {
                    String baseKey = settingKeys[i];
                    if (quickTimer && AlarmSettingsDefaults.repeatKeys.contains(baseKey)) {
                        continue;
                    }
                    editor.remove(baseKey + id);
                }
                // commit is synchronous, so the reload below sees the removed values. On failure
                // an error is shown and the dialog stays open.
                if (!editor.commit()) {
                    savedDetailsText.setText(R.string.alarm_settings_reset_error);
                    return;
                }

                activity.loadAlarmSettings(String.valueOf(activity.alarmPrefId));
                activity.refreshSummaries();
                activity.saveToFields();
                AlarmAdvancedSettings.deleteSavedPhotoIfUnused(activity, activity.preferences, previousPhotoName);
                activity.updateSummaries();
                dialog.dismiss();
        }
    }
}
