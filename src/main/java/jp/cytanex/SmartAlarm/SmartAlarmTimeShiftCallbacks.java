/*
 * Routes time-shift dialog messages and the final result to static helpers of the main alarm
 * activity; it holds no state besides that activity.
 */
package jp.cytanex.SmartAlarm;

public final class SmartAlarmTimeShiftCallbacks implements AlarmTimeShiftDialog$MessageSink, AlarmTimeShiftDialog$Completion {
    public final SmartAlarmActivity activity;
    public SmartAlarmTimeShiftCallbacks(SmartAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void show(String message) {
        SmartAlarmActivity.showActionMessage(activity, message);
    }

    @Override
    public void onShifted(int changed, int groups) {
        // The second count is passed through unchanged to showActionResultAndRefresh.
        SmartAlarmActivity.showActionResultAndRefresh(activity, changed, groups);
    }
}
