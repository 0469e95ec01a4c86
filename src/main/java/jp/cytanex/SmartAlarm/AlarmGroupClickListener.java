/*
 * Turns a tap on a group card into one of four actions picked by actionType: 0 opens the group
 * menu, 1 and 2 call toggleGroup with true and false, and any other value expands or collapses the
 * group. The adapter supplies the listener that holds the activity, and the summary supplies the
 * group id.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;

public final class AlarmGroupClickListener implements View.OnClickListener {
    public final int actionType;
    public final AlarmGroupCardAdapter adapter;
    public final AlarmGroupSummary summary;

    public AlarmGroupClickListener(AlarmGroupCardAdapter adapter, AlarmGroupSummary summary, int actionType) {
        this.actionType = actionType;
        this.adapter = adapter;
        this.summary = summary;
    }

    @Override
    public final void onClick(View view) {
        switch (actionType) {
            case 0: {
                // Case 0 reads ContinuousShiftListener1, while cases 1 and 2 read
                // ContinuousShiftListener.
                GroupCardListener listener = adapter.ContinuousShiftListener1;
                int groupId = summary.groupId;
                SmartAlarmActivity.openGroupMenu(listener.activity, groupId);
                return;
            }
            case 1: {
                GroupCardListener listener = adapter.ContinuousShiftListener;
                int groupId = summary.groupId;
                SmartAlarmActivity.toggleGroup(listener.activity, groupId, true);
                return;
            }
            case 2: {
                GroupCardListener listener = adapter.ContinuousShiftListener;
                int groupId = summary.groupId;
                SmartAlarmActivity.toggleGroup(listener.activity, groupId, false);
                return;
            }
            default: {
                // グループの展開/折りたたみを切り替える
                SmartAlarmActivity.ExpandToggleListener listener = adapter.ContinuousShiftListener2;
                int groupId = summary.groupId;
                SmartAlarmActivity activity = (SmartAlarmActivity) listener.result;
                // The open swipe row is closed and the scroll position saved before the filter
                // rebuilds the list, then the position is restored after it.
                activity.closeOpenSwipeRow(false);
                activity.saveAlarmListScrollPosition();
                // remove reports whether the id was present; when it was not, it is added, so each
                // tap flips the group's membership.
                if (!activity.expandedGroupIds.remove(groupId)) {
                    activity.expandedGroupIds.add(groupId);
                }
                activity.applyAlarmListFilter(false);
                activity.restoreAlarmListScrollPosition();
                return;
            }
        }
    }
}
