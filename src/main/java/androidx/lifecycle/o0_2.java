/*
 * Worker of the group switch screen, merged by the shrinker into androidx.lifecycle: applies the
 * switch, skip or lock to the group of the tapped row off the UI thread, counts the group's
 * alarms again and hands the result (with whether it worked) to GroupSwitchResultTask on the UI
 * thread. e is the screen the task belongs to.
 */
package androidx.lifecycle;

import android.util.Log;

import app.alarm.ui2.GroupSwitchResultTask;
import app.alarm.ui2.ItemHolder;
import app.alarm.ui2.LayoutBounds;
import jp.cytanex.SmartAlarm.GroupSwitch;

public final class o0_2 implements Runnable {
    public final Object e;
    public final ItemHolder item;
    public final boolean enabled;

    public o0_2(GroupSwitch activity, ItemHolder item, boolean enabled) {
        this.e = activity;
        this.item = item;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        GroupSwitch activity = (GroupSwitch) e;
        boolean succeeded;
        try {
            GroupSwitch.applyGroupSwitch(activity, item.position, enabled);
            succeeded = true;
        } catch (RuntimeException exception) {
            Log.e("GroupSwitch", "Failed to change the group's alarms", exception);
            succeeded = false;
        }
        LayoutBounds counts = activity.countGroupAlarms(item.position);
        activity.runOnUiThread(new GroupSwitchResultTask(this, item, counts, succeeded, enabled));
    }
}
