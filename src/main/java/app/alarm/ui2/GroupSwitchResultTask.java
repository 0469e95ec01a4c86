/*
 * Applies the outcome of a group switch operation. It stores the updated group in the item holder,
 * clears its checked flag, refreshes the GroupSwitch adapter and shows a toast that reports
 * success or failure.
 */
package app.alarm.ui2;

import android.widget.Toast;

import jp.cytanex.SmartAlarm.GroupSwitch;
import jp.cytanex.SmartAlarm.R;

public final class GroupSwitchResultTask implements Runnable {

    public final ItemHolder switchState;
    public final LayoutBounds updatedGroup;
    public final boolean succeeded;
    public final boolean enabled;
    public final androidx.lifecycle.o0_2 activityRef;

    public GroupSwitchResultTask(androidx.lifecycle.o0_2 activityRef, ItemHolder switchState,
                                 LayoutBounds updatedGroup, boolean succeeded, boolean enabled) {
        this.switchState = switchState;
        this.updatedGroup = updatedGroup;
        this.succeeded = succeeded;
        this.enabled = enabled;
        this.activityRef = activityRef;
    }

    @Override
    public final void run() {
        // The holder is updated before the finishing check, so it reflects the result even when
        // the activity is closing and no UI work follows.
        switchState.payload = updatedGroup;
        switchState.checked = false;
        GroupSwitch activity = (GroupSwitch) activityRef.e;
        if (activity.isFinishing()) return;
        activity.adapter.notifyDataSetChanged();
        String message;
        if (succeeded) {
            int modeString;
            // switchMode picks the action text: 2 for skip, 3 for lock, anything else for on/off.
            // Each has an enabled form and a cancelled form.
            switch (activity.switchMode) {
                case 2:
                    modeString = enabled ? R.string.group_skip : R.string.cancel_skip;
                    break;
                case 3:
                    modeString = enabled ? R.string.lock : R.string.cancel_lock;
                    break;
                default:
                    modeString = enabled ? R.string.group_switch_on : R.string.group_switch_off;
                    break;
            }
            String groupName = switchState.title;
            String completedMessage = activity.getString(R.string.group_switch_complete_message, groupName, activity.getString(modeString));
            Toast currentToast = activity.toast;
            // Any earlier toast is cancelled and replaced in activity.toast, so rapid results show
            // only the latest message. Failure messages stay up with LENGTH_LONG.
            if (currentToast != null) {
                currentToast.cancel();
            }
            activity.toast = Toast.makeText(activity.getApplicationContext(), completedMessage, Toast.LENGTH_SHORT);
            activity.toast.show();
            return;
        }
        message = activity.getString(R.string.group_switch_failed_message);
        Toast currentToast = activity.toast;
        if (currentToast != null) {
            currentToast.cancel();
        }
        activity.toast = Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG);
        activity.toast.show();
    }
}
