/*
 * Runs one of several small follow-up actions, chosen by an integer code given at construction,
 * each on an object of a different type held in a single target field. Codes 0 to 6 each cast the
 * target to their own type and act on it. Any other code treats the target as a View and resets
 * it. Creators must pair each code with a target of the matching type.
 */
package jp.cytanex.SmartAlarm;

import android.content.Intent;
import android.preference.Preference;
import android.view.View;
import android.widget.ArrayAdapter;

final class SettingsActivity$30$2 implements Runnable {
    /**
     * Selects the branch in run; it must agree with the runtime type of target, or the cast in
     * that branch throws ClassCastException.
     */
    public final int action;
    public final Object target;

    public SettingsActivity$30$2(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        int action = this.action;
        Object target = this.target;
        switch (action) {
            case 0: {
                SettingsActivity activity = ((SettingsActivity$30) target).activity;
                Preference preference = activity.transferFromFreePreference;
                if (preference != null) {
                    preference.setEnabled(true);
                }
                // The preference is re-enabled before the failure message so the user can retry
                // the check after dismissing it.
                SettingsActivity.showTransferFailureDialog(activity, activity.getString(R.string.transfer_from_free_check_failure_message));
                return;
            }
            case 1:
                // Snooze and stop (codes 1 and 2) both refresh every alarm the same way and differ
                // only in the diagnostics trigger they record.
                Alarms.updateAllalarms(((AlarmDirectSnoozeReceiver) target).context, 0, null, null,
                        AlarmUpdateDiagnostics$Trigger.DIRECT_SNOOZE);
                return;
            case 2:
                Alarms.updateAllalarms(((AlarmDirectStopReceiver) target).context, 0, null, null,
                        AlarmUpdateDiagnostics$Trigger.DIRECT_STOP);
                return;
            case 3:
                AlarmMediaPlayerController.finishStopAfterBluetoothWait(((AlarmMediaPlayerController$2) target).controller);
                return;
            case 4: {
                // The target wraps a listener, which in turn holds the activity, so two casts are
                // needed to reach it.
                AlarmTestActivity activity = ((AlarmTestActivity$11) ((AlarmTestActivity$42) target).listener).activity;
                activity.refreshRequested = true;
                AlarmTestActivity.refreshTestState(activity);
                return;
            }
            case 5: {
                SmartAlarmActivity activity = ((SmartAlarmActivity$129) target).activity;
                // A list refresh is skipped once the activity is going away, and also when the
                // list is hidden or has no adapter.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ArrayAdapter adapter = activity.alarmListAdapter;
                    if (adapter != null && activity.listVisible) {
                        adapter.notifyDataSetChanged();
                    }
                }
                return;
            }
            case 6: {
                SmartAlarmActivity activity = ((StartupDialogTask) target).activity;
                Intent intent = new Intent(activity, SettingsActivity.class);
                intent.putExtra("jp.cytanex.SmartAlarm.extra.START_FREE_SETTINGS_TRANSFER", true);
                SmartAlarmActivity.startSettingsActivity(activity, intent);
                return;
            }
            // Any code outside 0 to 6 lands here, so the target must be a View; alpha and
            // translation are reset so that a later show starts from a resting state.
            default: {
                View view = (View) target;
                view.setVisibility(View.GONE);
                view.setAlpha(1.0f);
                view.setTranslationY(0.0f);
                return;
            }
        }
    }
}
